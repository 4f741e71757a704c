package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import alarmlist.AlarmListItemViewModel;

import app.bralatra.view.custom.UnclickableRecyclerView;

/**
 * This base holds the views of an alarm summary row and has two observable slots.
 */
public abstract class AlarmSettingsBindingBase extends ViewDataBinding {
    public final AppCompatTextView nameView;
    public final UnclickableRecyclerView recyclerView;
    public final AppCompatTextView textView;

    public final AppCompatTextView firstTextView;
    public final AppCompatImageView iconView;
    public final AppCompatImageView secondIconView;
    public  final AppCompatTextView secondTextView;
    public final AppCompatTextView thirdTextView;
    public final ItemAlarmSettingsButtonBinding buttonLayout;

    public AlarmListItemViewModel summaryView;

    /**
     * The parameter order differs from the field order. _first, _second and _third go to
     * firstTextView, secondTextView and thirdTextView, and callers must pass views in exactly this
     * order.
     */
    public AlarmSettingsBindingBase(Object _bindingComponent, View _root, AppCompatTextView _nameView, UnclickableRecyclerView _recyclerView, ItemAlarmSettingsButtonBinding _buttonLayout, AppCompatImageView _iconView, AppCompatTextView _textView, AppCompatImageView _secondIconView, AppCompatTextView _first, AppCompatTextView _second, AppCompatTextView _third)
    {
        super(_bindingComponent, _root, 2);
        this.nameView = _nameView;
        this.recyclerView = _recyclerView;
        this.buttonLayout = _buttonLayout;
        this.iconView = _iconView;
        this.textView = _textView;
        this.secondIconView = _secondIconView;
        this.firstTextView = _first;
        this.secondTextView = _second;
        this.thirdTextView = _third;
    }
}
