/*
 * RecyclerView whose own touch handling is replaced by passing each touch event to its parent
 * view's onTouchEvent, so the list itself does not respond to touches.
 */
package app.bralatra.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;

public final class UnclickableRecyclerView extends RecyclerView {

    public UnclickableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap();
    }

    // Hands touches to the parent view instead of handling them here
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        ViewParent parent = getParent();
        View container;
        // A parent that is not a View gets nothing, and the event is reported as unhandled.
        if ((container = (parent instanceof View) ? (View) parent : null) != null)
            return container.onTouchEvent(event);
        else
            return false;
    }

}
