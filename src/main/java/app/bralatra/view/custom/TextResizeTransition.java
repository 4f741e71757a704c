/*
 * Animates a TextView's text size during a transition. The framework calls captureStartValues on
 * the leaving view and captureEndValues on the entering one, and each stores getTextSize in pixels
 * under one key. createAnimator then builds a ValueAnimator between the two sizes that resizes the
 * entering view on every frame. Views that are not TextViews store nothing, so they get no
 * animator.
 */
package app.bralatra.view.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.transition.Transition;
import android.transition.TransitionValues;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shared-element transition part that animates a TextView's text size from its size in the
 * leaving screen to its size in the entering one (e.g. the alarm time growing from the list item
 * into the editor).
 */
public final class TextResizeTransition extends Transition {
    private static final String TEXT_SIZE = "app.bralatra:TextResizeTransition:textsize";
    private static final String[] PROPERTIES = {TEXT_SIZE};

    @Override
    public String[] getTransitionProperties() {
        return PROPERTIES;
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        captureValues(transitionValues);
    }

    private void captureValues(TransitionValues transitionValues) {
        if (transitionValues.view instanceof TextView) {
            transitionValues.values.put(TEXT_SIZE, ((TextView) transitionValues.view).getTextSize());
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        // Returning null means no animation: a view missing from either scene, or an entering view
        // that is not a TextView, keeps its own size.
        if (startValues == null || endValues == null || !(endValues.view instanceof TextView)) {
            return null;
        }
        Float startSize = (Float) startValues.values.get(TEXT_SIZE);
        Float endSize = (Float) endValues.values.get(TEXT_SIZE);
        // Equal sizes also give no animator, e.g. 48f to 48f px, so unchanged text is not animated
        // at all.
        if (startSize == null || endSize == null || startSize.floatValue() == endSize.floatValue()) {
            return null;
        }
        // The entering view is set back to the start size before the animator exists, so it shows
        // the old size until the first frame instead of its end size.
        final TextView view = (TextView) endValues.view;
        // Sizes are in pixels, so they are set back in pixels.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, startSize);
        ValueAnimator animator = ValueAnimator.ofFloat(startSize, endSize);
        // Every frame writes the current animated value back in pixels; the final frame leaves the
        // view at its captured end size.
        animator.addUpdateListener(animation ->
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (Float) animation.getAnimatedValue()));
        return animator;
    }
}
