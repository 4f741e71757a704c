/*
 * Holds fifteen view and included-binding references for one layout, plus a ConnectViewModel
 * field: two edit texts, three image views, five text views, a linear layout and four included
 * ImagePairBindings. A concrete subclass finds the views and passes them to the constructor. Every
 * reference is final and set exactly once there, so callers can read the views directly without
 * further lookups. How a new model reaches those views is left to the subclass through the
 * abstract setViewModel.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import app.bralatra.viewmodel.ConnectViewModel;

public abstract class AlarmEditBindingBase extends ViewDataBinding {
    public final ImagePairBinding createGroupView;
    public final AppCompatImageView connectIconView;
    public final AppCompatEditText connectCodeEdit;
    public final AppCompatTextView copyButtonView;
    public final AppCompatImageView shareButtonView;
    public final AppCompatTextView resetButtonView;
    public final AppCompatTextView sendTitleView;
    public final AppCompatTextView myLinkView;
    public final ImagePairBinding myCodeButtonView;
    public final AppCompatImageView firstButtonBinding;
    public final AppCompatTextView connectButtonView;
    public final LinearLayoutCompat bottomSpaceView;
    public final ImagePairBinding copyButtonBinding;
    public final ImagePairBinding shareButtonBinding;
    public final AppCompatEditText saveButton;
    /**
     * Unlike the view references, this field is not final and starts as null.
     */
    public ConnectViewModel viewModel;

    public AlarmEditBindingBase(final Object bindingComponent, final View view, final ImagePairBinding createGroupView, final AppCompatImageView connectIconView, final AppCompatEditText connectCodeEdit, final AppCompatTextView copyButtonView, final AppCompatImageView shareButtonView, final AppCompatTextView resetButtonView, final AppCompatTextView sendTitleView, final AppCompatTextView myLinkView, final ImagePairBinding myCodeButtonView, final AppCompatImageView firstButtonBinding, final AppCompatTextView connectButtonView, final LinearLayoutCompat bottomSpaceView, final ImagePairBinding copyButtonBinding, final ImagePairBinding shareButtonBinding, final AppCompatEditText saveButton) {
        // The 14 handed to ViewDataBinding reserves that many observable-registration slots for
        // the subclass's updateRegistration calls.
        super(bindingComponent, view, 14);
        this.createGroupView = createGroupView;
        this.connectIconView = connectIconView;
        this.connectCodeEdit = connectCodeEdit;
        this.copyButtonView = copyButtonView;
        this.shareButtonView = shareButtonView;
        this.resetButtonView = resetButtonView;
        this.sendTitleView = sendTitleView;
        this.myLinkView = myLinkView;
        this.myCodeButtonView = myCodeButtonView;
        this.firstButtonBinding = firstButtonBinding;
        this.connectButtonView = connectButtonView;
        this.bottomSpaceView = bottomSpaceView;
        this.copyButtonBinding = copyButtonBinding;
        this.shareButtonBinding = shareButtonBinding;
        this.saveButton = saveButton;
    }

    /**
     * Declared without a body, so each concrete binding supplies its own way of storing the model
     * and applying it to the views.
     */
    public abstract void setViewModel(final ConnectViewModel viewModel);
}
