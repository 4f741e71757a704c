/*
 * Stores a name text view, two further references typed as Object, and a NestedViewModel field.
 * Two constructors fill the same fields: one lets the caller choose the number of observable
 * slots, and the other fixes it at four and takes an included BadgeNameBaseBinding and
 * ImagePairBinding.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.bralatra.viewmodel.NestedViewModel;

public abstract class DialogBindingBase extends ViewDataBinding {
    public final Object data;
    public final AppCompatTextView nameView;
    public final Object statusView;
    public NestedViewModel viewModel;

    public DialogBindingBase(final Object bindingComponent, final View view, final int localFieldCount, final Object data, final AppCompatTextView nameView, final AppCompatTextView statusView) {
        super(bindingComponent, view, localFieldCount);
        this.data = data;
        this.nameView = nameView;
        this.statusView = statusView;
    }

    /**
     * The parameter order differs from the other constructor, with statusView before nameView, so
     * arguments must be matched by type and not by position.
     */
    public DialogBindingBase(final Object bindingComponent, final View view, final BadgeNameBaseBinding data, final ImagePairBinding statusView, final AppCompatTextView nameView) {
        super(bindingComponent, view, 4);
        this.data = data;
        this.statusView = statusView;
        this.nameView = nameView;
    }
}
