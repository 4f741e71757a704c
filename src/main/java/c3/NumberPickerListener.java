/*
 * Forwards each value change to the stored function, passing only the new value boxed as an
 * Integer; the old value is ignored.
 */
package c3;

import android.widget.NumberPicker;

import kotlin.jvm.functions.Function1;

public final class NumberPickerListener implements NumberPicker.OnValueChangeListener {
    public final Function1 handler;

    public NumberPickerListener(Function1 function1) {
        this.handler = function1;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        this.handler.invoke(Integer.valueOf(newVal));
    }
}
