/*
 * View model for one system message row in the settings list. The constructor fixes every display
 * flag from the action code and from whether the message code is already in the stored set of
 * dismissed ids. It also builds a dismiss button and an action button whose click handlers call
 * back into this object. dismiss only adds the code to that stored set and asks
 * SysMessageListProvider to check its conditions again; the flags on this instance stay as they
 * were built.
 */
package app.bralatra.sysmessage;

import app.ui.settings.SettingItemViewModel;
import app.bralatra.engine.PreferenceHelper;
import app.bralatra.engine.StringBuilderUtils;
import app.bralatra.engine.SysMessageListProvider;
import app.bralatra.viewmodel.NestedViewModel;
import app.bralatra.viewmodel.SettingsViewModel;

import android.content.Intent;

import androidx.activity.AppUtils;
import androidx.databinding.ObservableField;

import app.bralatra.lite.R;

import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import profile.ProfileRepository;

import firebase.AnalyticsLogger;
import firebase.Authentication;

import java.lang.ref.WeakReference;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class SysMessageItemViewModel extends NestedViewModel<SettingsViewModel> {
    public final String msgCode;
    public final String message;
    public final String title;
    public final boolean dismissed;
    public final boolean dismissible;
    public final ObservableField<String> dateText;
    public final int action;
    public final List<Intent> intents;
    public final boolean showAction;
    public final boolean showDismissButton;
    public final boolean showDate;
    public final int backgroundRes;
    public final SettingItemViewModel dismissButton;
    public final SettingItemViewModel actionButton;

    public final void dismiss(String caller) {
        // Non-dismissible messages are left untouched: nothing is logged or stored and no recheck
        // runs.
        if(!this.dismissible) return;

        AnalyticsLogger.INSTANCE.logEventWithValue("wta_sysmsg_dismiss_" + caller, this.msgCode);
        StringBuilderUtils.appendAndLog
                (new StringBuilder().append("SysMessageItemViewModel dismissed (" + caller + "): "), this.msgCode, AnalyticsLogger.INSTANCE);
        PreferenceHelper appPreferences = PreferenceHelper.INSTANCE;
        Set<String> set = appPreferences.getDeviceSyncedIds();
        String str = this.msgCode;
        // A new set sized for one more entry keeps the stored order and appends the code; a code
        // already present leaves the contents unchanged.
        LinkedHashSet<String> updated = new LinkedHashSet<>(MapsKt.mapCapacity(set.size() + 1));
        updated.addAll(set);
        updated.add(str);
        appPreferences.setDeviceSyncedIds(updated);
        // The recheck runs even when the code was already stored.
        SysMessageListProvider.INSTANCE.startCheckConditions();
    }

    /**
     * title and intents may be null; a null msgCode, message, actionMessage or root throws.
     */
    public SysMessageItemViewModel(String msgCode, String message, String title, boolean dismissible, int action, String actionMessage, List intents, SettingsViewModel root) {
        super(AppUtils.createRef(root));
        Intrinsics.checkNotNullParameter(msgCode, "msgCode");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(actionMessage, "actionMessage");
        Intrinsics.checkNotNullParameter((Object)root, "root");
        this.msgCode = msgCode;
        this.message = message;
        this.title = title;
        this.dismissible = dismissible;
        this.action = action;
        this.intents = intents;
        PreferenceHelper prefs = PreferenceHelper.INSTANCE;
        this.dismissed = prefs.getDeviceSyncedIds().contains(this.msgCode);
        // Action 6 is the only code that hides the action button. Action 5 is the only code that
        // shows the date field, filled with the cached name of the device user; other codes leave
        // it empty.
        this.showAction = this.action != 6;
        this.showDismissButton = !this.dismissed && this.dismissible;
        boolean isRename = false;
        if(this.action == 5) {
            isRename = true;
        }

        this.showDate = isRename;
        String deviceName = "";
        if(this.showDate) {
            deviceName = ProfileRepository.Companion.getNameFromCache(Authentication.INSTANCE.getDeviceUser());
        }

        this.dateText = new ObservableField<>(deviceName);
        int background;
        if(this.dismissed) {
            background = R.drawable.bg_sysmsg_dismissed;
        } else {
            background = R.drawable.bg_sysmsg_unread;
        }

        this.backgroundRes = background;
        // Each button gets its own weak reference to root, so the buttons don't keep the settings
        // view model alive.
        WeakReference rootRef = new WeakReference<>(root);
        DismissClickHandler dismissHandler = new DismissClickHandler(this);
        Integer dismissIcon = Integer.valueOf(R.drawable.ic_round_mark_email_read_24);
        this.dismissButton = new SettingItemViewModel(rootRef, "sysmsgDismiss", null, null, dismissIcon, dismissHandler, null, null, false, 460);

        WeakReference actionRootRef = new WeakReference<>(root);
        // Locale.ROOT keeps the lowercasing independent of the device language, so "SETTINGS"
        // gives "settings" even under a Turkish locale.
        String actionText = actionMessage.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(actionText, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        ActionClickHandler actionHandler = new ActionClickHandler(this);
        this.actionButton = new SettingItemViewModel(actionRootRef, "sysmsgAction", null, actionText, null, actionHandler, null, null, false, 468);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sysmsg;
    }

    @Override
    public String getUid() {
        return this.msgCode;
    }

    @Override
    public int getContentHash() {
        // Joins the code and the flag before hashing, e.g. "abc" and true hash as "abctrue", so a
        // message built as dismissed gets a different content hash.
        int hash = (this.msgCode + this.dismissed).hashCode();
        return hash;
    }

    @Override
    public void refresh() {
    }
}
