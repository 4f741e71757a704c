/*
 * List row that heads a partner's section. Its uid is the fixed key "00050", its group key is the
 * partner's puid, and its content hash follows the partner's name.
 */
package alarmlist;

import app.bralatra.lite.R;
import app.bralatra.viewmodel.PartnerViewModel;
import profile.Profile;

public final class PartnerHeaderItem extends ListItemViewModel {
public final String key;
public final Profile partner;

@Override
public final int getContentHash() {
   String var10000 = this.partner.getName();
   // A null name is treated as empty, so it hashes the same as an empty name instead of throwing.
   if (var10000 == null) {
      var10000 = "";
   }

   return var10000.hashCode();
}

@Override
public final String getUid() {
   return this.key;
}

@Override
public final String getGroupKey() {
   // Rows for the same partner share this group key.
   return this.partner.getPuid();
}

@Override
public final int getLayoutId() {
   return R.layout.item_partner_header;
}

@Override
public final void refresh() {
}

@Override
public final void onDetached() {
}

   public PartnerHeaderItem(PartnerViewModel root, Profile partner) {
      super(root);
      this.partner = partner;
      this.key = "00050";
   }
}
