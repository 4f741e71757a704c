package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import app.bralatra.viewmodel.ConnectViewModel;

public abstract class AlarmEditBindingBase extends ViewDataBinding {
    public final AlarmSettingsButtonBinding createGroupButton;
    public final AppCompatEditText codeEdit;
    public final AppCompatTextView codeLabel;
    public final AppCompatImageView copyIcon;
    public final AppCompatTextView copyLabel;
    public final AppCompatEditText labelEdit;
    public final AppCompatTextView labelEditLabel;
    public final LinearLayoutCompat panel;
    public final AppCompatTextView panelLabel;
    public final AlarmSettingsButtonBinding resetButton;
    public final AppCompatImageView shareIcon;
    public final AppCompatTextView shareLabelText;
    public final AlarmSettingsButtonBinding shareButton;
    public final AppCompatImageView firstIcon;
    public final AlarmSettingsButtonBinding switchView;
    public ConnectViewModel viewModel;

    /**
     * Parameters come in a different order from the field declarations. Callers pass them by
     * position, so swapping two of the same type still compiles but wires the wrong view or
     * button.
     */
    public AlarmEditBindingBase(final Object bindingComponent, final View view, final AlarmSettingsButtonBinding shareButton, final AppCompatImageView firstIcon, final AppCompatEditText codeEdit, final AppCompatTextView codeLabel, final AppCompatImageView shareIcon, final AppCompatTextView copyLabel, final AppCompatTextView panelLabel, final AppCompatTextView labelEditLabel, final AlarmSettingsButtonBinding resetButton, final AppCompatImageView copyIcon, final AppCompatTextView shareLabelText, final LinearLayoutCompat panel, final AlarmSettingsButtonBinding switchView, final AlarmSettingsButtonBinding createGroupButton, final AppCompatEditText labelEdit) {
        // Reserves 14 local field slots for observable fields tracked by the subclass.
        super(bindingComponent, view, 14);
        this.shareButton = shareButton;
        this.firstIcon = firstIcon;
        this.codeEdit = codeEdit;
        this.codeLabel = codeLabel;
        this.shareIcon = shareIcon;
        this.copyLabel = copyLabel;
        this.panelLabel = panelLabel;
        this.labelEditLabel = labelEditLabel;
        this.resetButton = resetButton;
        this.copyIcon = copyIcon;
        this.shareLabelText = shareLabelText;
        this.panel = panel;
        this.switchView = switchView;
        this.createGroupButton = createGroupButton;
        this.labelEdit = labelEdit;
    }

    /**
     * Subclasses receive the ConnectViewModel here. The viewModel field above holds it.
     */
    public abstract void setAlarmSettings(final ConnectViewModel viewModel);
}
