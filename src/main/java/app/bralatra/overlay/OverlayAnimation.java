/*
 * Shows a view in a parent's ViewGroupOverlay for the length of a transition. addToOverlay puts
 * the view into the overlay. removeFromOverlay and onTransitionEnd take it out again, and the end
 * handler also clears the marker view's saved-overlay tag and unregisters itself from the
 * listener.
 */
package app.bralatra.overlay;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

import app.bralatra.lite.R;

import androidx.transition.ViewGroupOverlayApi18;

public final class OverlayAnimation extends TransitionBase
{
    public final OverlayAnimator animator;
    public final ViewGroup parent;
    public final View view;
    public final View markerView;

    public OverlayAnimation(OverlayAnimator animator, ViewGroup parent, View view, View markerView)
    {
        this.animator = animator;
        this.parent = parent;
        this.view = view;
        this.markerView = markerView;
    }

    @Override
    public final void removeFromOverlay()
    {
        new ViewGroupOverlayApi18(parent).remove(view);
    }

    @Override
    public final void addToOverlay()
    {
        // A view can have only one parent, so it is added to the overlay only while it is
        // detached.
        if (view.getParent() == null)
        {
            ViewGroupOverlayApi18 cv = new ViewGroupOverlayApi18(parent);
            ((ViewGroupOverlay) cv.overlay).add(view);
        }
        else
            // the view is attached somewhere else already, so the animation cannot go on
            animator.cancel();
    }

    @Override
    public final void onTransitionEnd(TransitionListener listener)
    {
        markerView.setTag(R.id.save_overlay_view, null);
        new ViewGroupOverlayApi18(parent).remove(view);
        listener.removeListener(this);
    }
}
