/*
 * Passes the component, root, empty text, list, header and footer to RecyclerScreenBinding in that
 * order and adds nothing else. Swapping two of the three text views would still compile.
 */
package app.bralatra.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding of dialog_history_details; HistoryDetailsBinding binds it. Its views and the
 * history view model are those of RecyclerScreenBinding.
 */
public abstract class HistoryDetailsBaseBinding extends RecyclerScreenBinding {
    public HistoryDetailsBaseBinding(final Object o, final View view, final AppCompatTextView emptyText, final RecyclerView list, final AppCompatTextView headerText, final AppCompatTextView footerText) {
        super(o, view, emptyText, list, headerText, footerText);
    }
}
