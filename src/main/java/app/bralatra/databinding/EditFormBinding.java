/*
 * Holds final references, set once in the constructor, to the form's four included button
 * bindings, two edit fields and an included badge binding, plus a PartnerMembersHeaderItem field.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import alarmlist.PartnerMembersHeaderItem;

/**
 * Abstract holder for a form with four button rows, a name field, a note field and an included
 * row, plus the viewModel variable.
 */
public abstract class EditFormBinding extends ViewDataBinding {
    public final ImagePairBinding addContactButton;
    public final ImagePairBinding resetCodeButton;
    public final ImagePairBinding copyLinkButton;
    public final ImagePairBinding shareLinkButton;
    public final AppCompatEditText noteEdit;
    public final ItemBaseBinding nameBadge;
    public final AppCompatEditText firstInput;
    public EditFormBinding(Object _bindingComponent, View _root, ImagePairBinding addContactButton, ImagePairBinding resetCodeButton, ImagePairBinding copyLinkButton, ImagePairBinding shareLinkButton, AppCompatEditText noteEdit, ItemBaseBinding nameBadge, AppCompatEditText firstInput) {
        // Reserves fourteen observable-field slots for subclasses that register observables.
        super(_bindingComponent, _root, 14);
        this.addContactButton = addContactButton;
        this.resetCodeButton = resetCodeButton;
        this.copyLinkButton = copyLinkButton;
        this.shareLinkButton = shareLinkButton;
        this.noteEdit = noteEdit;
        this.nameBadge = nameBadge;
        this.firstInput = firstInput;
    }
    /**
     * No abstract setter is declared here, unlike the other base bindings, so subclasses decide
     * how this field is assigned.
     */
    public PartnerMembersHeaderItem viewModel;
}
