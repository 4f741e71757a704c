/*
 * List row that heads a group of alarms with a relative-day title. The constructor works out all
 * three keys from the group key, a timestamp and whether the row sits in history. refresh and
 * onDetached do nothing, because the row holds no live state.
 */
package alarmlist;

import app.bralatra.datetime.DateLabelFormatter;
import app.bralatra.lite.R;
import app.bralatra.viewmodel.WTViewModelBase;
import kotlin.jvm.internal.Intrinsics;

public final class AlarmTitleItem extends ListItemViewModel {
public final String groupKey;
public final String hashKey;
public final String key;

@Override
public final int getContentHash() {
   // The content hash follows the day-title text, so the row counts as changed only when that
   // label changes.
   return this.hashKey.hashCode();
}

@Override
public final String getGroupKey() {
   return this.groupKey;
}

@Override
public final int getLayoutId() {
   return R.layout.item_alarmtitle;
}

@Override
public final String getUid() {
   return this.key;
}

@Override
public final void refresh() {
}

@Override
public final void onDetached() {
}

public AlarmTitleItem(WTViewModelBase root, String hypoDayidGroupKey, long time, boolean history) {
   super(root);
   this.groupKey = hypoDayidGroupKey;
   // A group key of exactly "0" sets aGroup. That flag feeds the title formatter and adds a "0"
   // prefix to the uid.
   boolean aGroup = Intrinsics.areEqual(hypoDayidGroupKey, "0");
   this.hashKey = DateLabelFormatter.instance.toRelativeDayTitle(time, aGroup);
   // History rows are keyed by reversed time, so later times give smaller numbers. For example,
   // time 1000 gives "h-9223372036854774807". Other rows use the group key instead: group "0"
   // gives "a-0", and the prefix then makes the key "0a-0".
   String postFix = history ? "h-" + (Long.MAX_VALUE - time) : "a-" + hypoDayidGroupKey;
   this.key = (aGroup ? "0" : "") + postFix;
}
}
