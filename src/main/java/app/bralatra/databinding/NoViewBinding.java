/*
 * Abstract binding base for layouts with no observed fields, passing zero observer slots.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class NoViewBinding extends ViewDataBinding
{
    public NoViewBinding(final Object o, final View view) {
        super(o, view, 0);
    }
}
