/*
 * Holds a public text string and leaves setText abstract; with no observable slots, subclasses
 * decide how text reaches views.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class TextBindingBase extends ViewDataBinding
{
    public String text;

    public TextBindingBase(final Object bindingComponent, final View view) {
        super(bindingComponent, view, 0);
    }

    public abstract void setText(final String text);
}
