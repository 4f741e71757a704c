/*
 * Filter that forwards its work to a host cast to SuggestionsAdapter. performFiltering runs the
 * adapter's query for the typed text and returns the cursor with its row count, publishResults
 * hands a new cursor to the adapter, and convertResultToString asks the adapter for a row's text.
 */
package app.search;

import android.database.Cursor;
import android.util.Log;
import android.widget.Filter;

import androidx.appcompat.widget.SuggestionsAdapter;

import java.util.Objects;

public final class SuggestionFilter extends Filter {
    /**
     * Must be a SuggestionsAdapter, since each method casts it; any other implementation fails
     * with ClassCastException.
     */
    public SuggestionsHost host;

    public SuggestionFilter(SuggestionsHost host) {
        this.host = host;
    }

    @Override
    public final CharSequence convertResultToString(Object obj) {
        SuggestionsHost adapter = host;
        Cursor cursor = (Cursor) obj;
        return ((SuggestionsAdapter) adapter).d(cursor);
    }

    @Override
    public final FilterResults performFiltering(CharSequence sequence) {
        SuggestionsAdapter adapter = (SuggestionsAdapter) host;
        Objects.requireNonNull(adapter);
        // A null constraint is queried as the empty string.
        String query = sequence == null ? "" : sequence.toString();
        Cursor runQuery = null;
        // Only query while the search view is actually shown
        if (adapter.A.getVisibility() == 0 && adapter.A.getWindowVisibility() == 0) {
            try {
                runQuery = adapter.h(adapter.B, query);
                if (runQuery != null) {
                    // Calling getCount inside the try means a failure while reading the cursor is
                    // logged and turned into no results.
                    runQuery.getCount();
                }
            } catch (RuntimeException e) {
                Log.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                runQuery = null;
            }
        }
        FilterResults filterResults = new FilterResults();
        if (runQuery != null) {
            filterResults.count = runQuery.getCount();
            filterResults.values = runQuery;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence sequence, FilterResults filterResults) {
        SuggestionsHost hostLocal = host;
        Cursor oldCursor = ((androidx.cursoradapter.widget.CursorAdapter) hostLocal).c;
        Object obj = filterResults.values;
        // A null result or the cursor already held is skipped, so a failed or empty query leaves
        // the shown suggestions unchanged.
        if (obj != null && obj != oldCursor) {
            Cursor cursor = (Cursor) obj;
            ((SuggestionsAdapter) hostLocal).c(cursor);
        }
    }

    public interface SuggestionsHost {}
}
