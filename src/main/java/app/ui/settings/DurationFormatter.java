/*
 * Turns a duration in seconds into display text. It uses minutes when the minute count is whole,
 * has one decimal or is a quarter, and seconds otherwise. A null seconds field gives an empty
 * string.
 */
package app.ui.settings;


import app.bralatra.lite.R;

public final class DurationFormatter {
    public Integer seconds = null;

    @Override
    public String toString() {
        String resolved = null;
        boolean isInteger = false;
        java.lang.Integer field = this.seconds;
        if (field != null) {
            int value = field;
            // Float division, so 90 seconds gives 1.5 rather than 1.
            float minutes2 = value / 60.0f;
            float f = 1;
            // Whole minutes, e.g. 120 seconds gives 2.0, and the integer cast prints it as "2
            // min".
            boolean z = minutes2 % f == 0.0f;
            StringBuilder tmp = new StringBuilder();
            if (z) {
                tmp.append((int) minutes2);
                tmp.append(' ');
                tmp.append((CharSequence) androidx.activity.ResStringKt.resString(R.string.common_min));
                resolved = tmp.toString();
            } else {
                // One decimal place, e.g. 90 seconds gives 1.5, which prints as "1.5 min".
                boolean tenthOfMinute = (10 * minutes2) % f == 0.0f;

                if (tenthOfMinute) {
                    // just one fractional digit
                    tmp.append(minutes2);
                    tmp.append(' ');
                    tmp.append((CharSequence) androidx.activity.ResStringKt.resString(R.string.common_min));
                    resolved = tmp.toString();
                } else {
                    // Quarter minutes not caught above, e.g. 45 seconds gives 0.75, which prints
                    // as "0.75 min".
                    if ((4 * minutes2) % f == 0.0f) {
                        isInteger = true;
                    }
                    if (isInteger) {
                        // whole quarter of a minute
                        tmp.append(minutes2);
                        tmp.append(' ');
                        tmp.append((CharSequence) androidx.activity.ResStringKt.resString(R.string.common_min));
                        resolved = tmp.toString();
                    } else {
                        // Anything else, e.g. 50 seconds (0.833… minutes), is shown as "50" plus
                        // the seconds unit.
                        resolved = ((java.lang.Object) value) + " " + androidx.activity.ResStringKt.resString(R.string.common_sec);
                    }
                }
            }
        }

        if (resolved == null) resolved = "";
        return resolved;
    }
}
