/*
 * Fixed header row over a partner's member list. Its uid and group key are both "0", and its
 * content hash is the constant 0. So the list sees it as the same, never-changing row.
 */
package alarmlist;

import app.bralatra.lite.R;
import app.bralatra.viewmodel.PartnerViewModel;
import app.bralatra.viewmodel.WTViewModelBase;

public final class PartnerMembersHeaderItem extends ListItemViewModel {

   @Override
   public final int getContentHash() {
      // A constant hash means a diff never sees this header's content as changed.
      return 0;
   }

   public PartnerMembersHeaderItem(PartnerViewModel root) {
      super(root);
   }

   @Override
   public final String getUid() {
      return "0";
   }

   @Override
   public final String getGroupKey() {
      return "0";
   }

   @Override
   public final int getLayoutId() {
      return R.layout.item_partner_members_header;
   }

   @Override
   public final void refresh() {
   }
}
