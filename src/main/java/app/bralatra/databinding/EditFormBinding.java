package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import alarmlist.PartnerMembersHeaderItem;

/**
 * Abstract holder for a form with four button rows, a name field, a note field and an included
 * row, plus the header variable.
 */
public abstract class EditFormBinding extends ViewDataBinding {
    public final AlarmSettingsButtonBinding firstInput;
    public final AlarmSettingsButtonBinding secondInput;
    public final AlarmSettingsButtonBinding thirdInput;
    public final AlarmSettingsButtonBinding fourthInput;
    public final AppCompatEditText nameEdit;
    public final ItemBaseBinding includedRow;
    public final AppCompatEditText noteEdit;
    public EditFormBinding(Object _bindingComponent, View _root, AlarmSettingsButtonBinding firstInput, AlarmSettingsButtonBinding secondInput, AlarmSettingsButtonBinding thirdInput, AlarmSettingsButtonBinding fourthInput, AppCompatEditText nameEdit, ItemBaseBinding includedRow, AppCompatEditText noteEdit) {
        // 14 is the number of observable field slots a subclass may register through
        // updateRegistration.
        super(_bindingComponent, _root, 14);
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.nameEdit = nameEdit;
        this.includedRow = includedRow;
        this.noteEdit = noteEdit;
    }
    public PartnerMembersHeaderItem header;
}
