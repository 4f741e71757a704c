/*
 * Base type for the history screen binding. It holds the three navigation image buttons, the
 * history RecyclerView, two layouts and an included badge binding as final fields fixed at
 * construction, plus the HistoryListViewModel variable. A subclass supplies the views and
 * implements setHistoryViewModel to store the model and schedule a rebind.
 */
package app.bralatra.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import alarmlist.HistoryListViewModel;

public abstract class AbstractHistoryBinding extends ViewDataBinding {

    public final AppCompatImageButton alarmsButton;
    public final AppCompatImageButton partnersButton;
    public final AppCompatImageButton settingsButton;
    public final RecyclerView historyList;
    public final RelativeLayout historyLayout;
    public final ConstraintLayout rootLayout;
    public final BadgeBaseBinding badgeItemBinding;

    public HistoryListViewModel historyViewModel;

    public AbstractHistoryBinding(Object component, View rootView, AppCompatImageButton alarmsButton, AppCompatImageButton partnersButton, AppCompatImageButton settingsButton, RecyclerView historyList, RelativeLayout historyLayout, ConstraintLayout rootLayout, BadgeBaseBinding badgeItemBinding) {
        // Reserves five observable slots; the implementing binding registers its LiveData,
        // ObservableBoolean and included badge binding under indexes 0 to 4.
        super(component, rootView, 5);
        this.alarmsButton = alarmsButton;
        this.partnersButton = partnersButton;
        this.settingsButton = settingsButton;
        this.historyList = historyList;
        this.historyLayout = historyLayout;
        this.rootLayout = rootLayout;
        this.badgeItemBinding = badgeItemBinding;
    }

    public abstract void setHistoryViewModel(HistoryListViewModel viewModel);

}
