/*
 * Click action for the auto-snooze row: it sets the owner's auto-snooze seconds to zero or back to
 * a remembered value, rebuilds the owner's interval and redraws.
 */
package app.ui.settings;

import app.bralatra.engine.PreferenceHelper;

public final class AutoSnoozeToggle  extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final SnoozeViewModel owner;
    public final boolean enabled;

    public AutoSnoozeToggle(boolean enabled, SnoozeViewModel owner){
        super(0);
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        // When auto-snooze is on, zero turns it off; otherwise the stored last value, 60 by
        // default, turns it back on.
        int seconds = enabled ? 0 : ((Number) PreferenceHelper.EncryptedPrefs.INSTANCE.get("lastAutoSnoozeSec", 60)).intValue();
        owner.snoozeSettings.setAutosnoozesec(seconds);
        owner.autoSnoozeInterval = new DurationValue(seconds);
        owner.updateUI();
        return kotlin.Unit.INSTANCE;
    }
}
