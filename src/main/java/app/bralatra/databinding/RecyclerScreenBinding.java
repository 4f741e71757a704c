/*
 * Holds the views of a list screen (header, footer, empty text and RecyclerView) together with an
 * AlarmHistoryViewModel. A subclass implements setItem to bind them.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import alarmhistory.AlarmHistoryViewModel;

public abstract class RecyclerScreenBinding extends ViewDataBinding {
    public final AppCompatTextView footerText;
    public final RecyclerView list;
    public final AppCompatTextView headerText;
    public final AppCompatTextView emptyText;
    /**
     * Null until setItem is called.
     */
    public AlarmHistoryViewModel item;

    public RecyclerScreenBinding(final Object o, final View view, final AppCompatTextView emptyText, final RecyclerView list, final AppCompatTextView headerText, final AppCompatTextView footerText) {
        // Reserves one listener slot in ViewDataBinding for the subclass's observable.
        super(o, view, 1);
        this.emptyText = emptyText;
        this.list = list;
        this.headerText = headerText;
        this.footerText = footerText;
    }

    public abstract void setItem(final AlarmHistoryViewModel item);
}
