/*
 * Declares the views and view-model slot that an alarm list item binding exposes: title, info,
 * extra, label and subtitle texts, two icons, a response list and an included button binding. The
 * constructor only stores the views it is handed and reserves two local observable-field slots in
 * ViewDataBinding; a subclass supplies the binding logic.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import alarmlist.AlarmListItemViewModel;

import app.bralatra.view.custom.UnclickableRecyclerView;

public abstract class AlarmSettingsBindingBase extends ViewDataBinding {
    public final AppCompatTextView titleView;
    public final UnclickableRecyclerView responseList;
    public final AppCompatTextView infoView;

    public final AppCompatTextView extraView;
    public final AppCompatImageView infoIcon;
    public final AppCompatImageView extraIcon;
    public  final AppCompatTextView labelView;
    public final AppCompatTextView subtitleView;
    public final ItemAlarmSettingsButtonBinding buttonLayout;

    /**
     * Nothing in this class observes this field or schedules a rebind when it changes.
     */
    public AlarmListItemViewModel mViewModel;

    /**
     * The parameter order differs from the field order. _first, _second and _third go to
     * extraView, labelView and subtitleView, and callers must pass views in exactly this
     * order.
     */
    public AlarmSettingsBindingBase(Object _bindingComponent, View _root, AppCompatTextView _nameView, UnclickableRecyclerView _recyclerView, ItemAlarmSettingsButtonBinding _buttonLayout, AppCompatImageView _iconView, AppCompatTextView _textView, AppCompatImageView _secondIconView, AppCompatTextView _first, AppCompatTextView _second, AppCompatTextView _third)
    {
        super(_bindingComponent, _root, 2);
        this.titleView = _nameView;
        this.responseList = _recyclerView;
        this.buttonLayout = _buttonLayout;
        this.infoIcon = _iconView;
        this.infoView = _textView;
        this.extraIcon = _secondIconView;
        this.extraView = _first;
        this.labelView = _second;
        this.subtitleView = _third;
    }
}
