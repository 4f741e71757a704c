/*
 * Static helpers used around lists and times. They build the phone-specific system message, move a
 * timestamp by days and configure a RecyclerView's layout manager and adapter. They also convert
 * Firestore timestamps and hour-minute pairs to milliseconds or Calendars, and pick view model
 * creation extras. The time helpers use the default time zone of Calendar.getInstance(), and
 * nextOccurrenceMillis also applies TimeConstants.offsetMillis.
 */
package app.bralatra.sysmessage;

import app.bralatra.engine.SysMessageListProvider;
import app.bralatra.lite.R;
import app.bralatra.navigation.TimeConstants;
import app.bralatra.recycler.BindingListAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.activity.AppUtils;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.firebase.Timestamp;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.List;

/**
 * A holder of view helpers.
 */
public class ViewUtils {
    public static final int[] nameAttrs = new int[]{android.R.attr.name};
    public static final int[] nameAttrsAlt = new int[]{android.R.attr.name};
    public static final int[] navHostAttrs = new int[]{R.attr.defaultNavHost};
    public static final ViewUtils INSTANCE = new ViewUtils();

    /**
     * Builds a dismissible item with action code 4, so its button tries these intents in order.
     * The id is "phonespec-" plus the first intent's component class, e.g. "phonespec-a.b.C", or
     * just "phonespec-" when the list is empty or that intent has no component.
     */
    public static final SysMessageListProvider.SysMessageItem makePhoneSpecMessage(List<Intent> intents) {
        Intrinsics.checkNotNullParameter(intents, "intents");
        StringBuilder builder = new StringBuilder().append("phonespec-");
        Intent intent = (Intent)CollectionsKt.firstOrNull(intents);
        ComponentName component;
        String className;
        if(intent != null && (component = intent.getComponent()) != null) {
            className = component.getClassName();
        } else {
            className = null;
        }
        String id = builder.append(className == null ? "" : className).toString();
        String message = AppUtils.getString(R.string.msg_phonespec);
        String title = AppUtils.getString(R.string.msg_phonespectitle);
        String actionText = AppUtils.getString(R.string.common_settings);

        return new SysMessageListProvider.SysMessageItem(id, message, title, true, 4, actionText, intents);
    }

    /**
     * Adds calendar days in the default time zone, so across a daylight-saving change the
     * wall-clock time is kept rather than adding exactly 24 hours per day; negative days move
     * backwards.
     */
    public static final long addDays(long millis, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(millis);
        cal.add(Calendar.DATE, days);
        return cal.getTimeInMillis();
    }

    /**
     * Does nothing when data is null. A layout manager already on the view is kept; otherwise
     * FLEXBOX or GRID creates that kind, and any other value of layoutManagerType creates a linear
     * one.
     */
    public static final void setupRecyclerView(RecyclerView $this$setupRecyclerView, List data, RecyclerView.Adapter adapter, String layoutManagerType, String orientation, Integer spanCount, Boolean fixedSize) {
        Intrinsics.checkNotNullParameter($this$setupRecyclerView, "<this>");
        if(data == null) return;
        // Only an explicit TRUE changes fixed size; null or false leave the view's setting as it
        // is.
        if(Intrinsics.areEqual(fixedSize, Boolean.TRUE)) $this$setupRecyclerView.setHasFixedSize(true);
        $this$setupRecyclerView.setItemViewCacheSize(20);
        RecyclerView.LayoutManager layManager = $this$setupRecyclerView.getLayoutManager();
        if(layManager == null) {
            if(Intrinsics.areEqual(layoutManagerType, "FLEXBOX")) {
                layManager = new FlexboxLayoutManager($this$setupRecyclerView.getContext());
            } else if(Intrinsics.areEqual(layoutManagerType, "GRID")) {
                Context context = $this$setupRecyclerView.getContext();
                // A null or non-positive span count becomes 1, so 0 gives a one-column grid.
                int spanCountInt = Math.max(1, spanCount != null ? spanCount.intValue() : 0);
                layManager = new GridLayoutManager(context, spanCountInt);
            } else {
                // Any orientation other than "HORIZONTAL", including null, gives a vertical list.
                Context context = $this$setupRecyclerView.getContext();
                // 1 = vertical, 0 = horizontal
                int orientationValue = !Intrinsics.areEqual(orientation, "HORIZONTAL") ? 1 : 0;
                layManager = new LinearLayoutManager(context, orientationValue, false);
            }
        }
        $this$setupRecyclerView.setLayoutManager(layManager);
        // The span count also updates an existing grid manager, clamped to at least 1; other
        // managers ignore it.
        if(spanCount != null) {
            RecyclerView.LayoutManager currentManager = $this$setupRecyclerView.getLayoutManager();
            GridLayoutManager gridManager;
            if(currentManager instanceof GridLayoutManager) {
                gridManager = (GridLayoutManager)currentManager;
            } else {
                gridManager = null;
            }
            if(gridManager != null) {
                gridManager.setSpanCount(Math.max(1, spanCount.intValue()));
            }
        }
        // The passed adapter is installed only when the view has none, so later calls keep the
        // first adapter and only feed it new data.
        if($this$setupRecyclerView.getAdapter() == null && adapter != null)
            $this$setupRecyclerView.setAdapter(adapter);

        RecyclerView.Adapter currentAdapter = $this$setupRecyclerView.getAdapter();
        BindingListAdapter bindingAdapter;
        if(currentAdapter instanceof BindingListAdapter) {
            bindingAdapter = (BindingListAdapter)currentAdapter;
        } else {
            bindingAdapter = null;
        }
        if(bindingAdapter != null) {
            bindingAdapter.recyclerViewRef = AppUtils.createRef($this$setupRecyclerView);
            // A copy of data is stored and submitted, so later changes to the caller's list don't
            // alter what the adapter holds.
            List items = CollectionsKt.toList(data);
            bindingAdapter.items = items;
            bindingAdapter.submitList(items);
        }
    }

    public static final long toMillis(Timestamp tstamp) {
        Intrinsics.checkNotNullParameter(tstamp, "<this>");
        // Sub-millisecond nanoseconds are dropped, e.g. 12 s and 345,678,901 ns give 12,345 ms.
        return tstamp.getSeconds() * 1000L + (long)tstamp.getNanoseconds() / 1000000L;
    }

    public static final Calendar toCalendar(Pair time, long base) {
        Intrinsics.checkNotNullParameter(time, "<this>");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(base);
        // Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so a base of
        // 15:42:10.500 with (7, 30) gives 07:30:00.000 of the same day.
        cal.set(11, ((Number)time.getFirst()).intValue());
        cal.set(12, ((Number)time.getSecond()).intValue());
        cal.set(13, 0);
        cal.set(14, 0);
        return cal;
    }

    public static final long nextOccurrenceMillis(Pair time) {
        Intrinsics.checkNotNullParameter(time, "<this>");
        long now = System.currentTimeMillis();
        TimeConstants timeConstants = TimeConstants.INSTANCE;
        // No day is added, so the result is today's hour and minute even when that time has
        // passed; (7, 30) at 09:00 gives 07:30 of the same day.
        Calendar cal = toCalendar(time, now + TimeConstants.offsetMillis);
        return cal.getTimeInMillis();
    }

    public static final CreationExtras getCreationExtras(ViewModelStoreOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        CreationExtras extras;
        // Owners without a default factory get empty extras instead of an error.
        if(owner instanceof HasDefaultViewModelProviderFactory) {
            extras = ((HasDefaultViewModelProviderFactory)owner).getDefaultViewModelCreationExtras();
            Intrinsics.checkNotNullExpressionValue(extras, "{\n        owner.defaultV\u2026ModelCreationExtras\n    }");
        } else {
            extras = CreationExtras.Empty.INSTANCE;
        }
        return extras;
    }

    /**
     * Always leaves the RecyclerView with no item animator, so list changes apply without
     * animation.
     */
    public static final void disableItemAnimations(RecyclerView set) {
        Boolean set2 = false;
        Intrinsics.checkNotNullParameter(set, "<this>");
        if(Intrinsics.areEqual(set2, true))
            set.setItemAnimator(new DefaultItemAnimator());
        if(Intrinsics.areEqual(set2, false))
            set.setItemAnimator(null);
    }

    public static final Pair toTimeOfDay(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Returns the hour of day (0 to 23) and the minute in the default time zone, the inverse
        // of the hour and minute part of toCalendar.
        return new Pair(cal.get(11), cal.get(12));
    }

    public void select(int position) {
        throw null;
    }

    public void setEnabled(boolean enabled) {}

    public void setVisible(boolean visible) {}

    public void reset() {
        throw null;
    }
}
