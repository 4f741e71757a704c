/*
 * Switches the two edge overlays on and off from the list's scroll state each time RecyclerView
 * reports a scroll.
 */
package app.bralatra.transition;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of the list screens: the overlay at the top of the list shows only while the
 * list can scroll further up, the one at the bottom only while it can scroll further down.
 */
public final class ListScrollListener extends RecyclerView.OnScrollListener {
    public final View overlayTop;
    public final View overlayBottom;

    public ListScrollListener(View overlayTop, View overlayBottom) {
        this.overlayTop = overlayTop;
        this.overlayBottom = overlayBottom;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A screen without one of the overlays passes null for it.
        if (overlayTop != null) {
            // -1 asks whether the list can scroll up. INVISIBLE rather than GONE keeps the
            // overlay's space, so the layout does not shift.
            overlayTop.setVisibility(recyclerView.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (overlayBottom != null) {
            // 1 asks whether the list can scroll down, so the bottom overlay hides at the list's
            // end.
            overlayBottom.setVisibility(recyclerView.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
