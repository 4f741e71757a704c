/*
 * Holds a duration in seconds and converts it to and from a shown unit of minutes or seconds. The
 * unit starts as minutes when the initial value is a multiple of 60; a null initial value counts
 * as 0 and so also starts in minutes.
 */
package app.ui.settings;

public final class DurationValue {
    public int value;
    public boolean inMinutes;

    public DurationValue(java.lang.Integer initial) {
        this.value = (initial != null ? initial : 0);
        this.inMinutes = this.value % 60 == 0;
    }

    public final int getValue() {
        return (int) ((float) this.value / (inMinutes ? 60.0f : 1.0f));
    }

    public final void setValue(int value) {
        // Clamped to at least one second.
        this.value = Math.max(1, value * (inMinutes ? 60 : 1));
    }

    /** the duration in seconds */
    public final int getSeconds() {
        return this.value;
    }

    public final void setSeconds(int seconds) {
        this.value = seconds;
    }

    /** the duration in the shown unit (minutes when inMinutes is set), the same as getValue */
    public final int getDisplayValue() {
        return getValue();
    }

    public final void setInMinutes(boolean value) {
        this.inMinutes = value;
        this.setValue(this.getValue());
        // E.g. 30 seconds switched to minutes: getValue gives 0 and setValue stores 1, which still
        // reads as 0 minutes, so it is raised to 60.
        if (inMinutes && this.getValue() == 0) {
            this.value = 60;
        }
    }
}
