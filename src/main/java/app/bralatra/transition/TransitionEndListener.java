/*
 * Ends the timing of a named transition by removing its entry from
 * WtaFragment.transitionStartTimes when the transition finishes.
 */
package app.bralatra.transition;

import android.transition.Transition;

public final class TransitionEndListener implements Transition.TransitionListener {

    public final String transitionName;

    public TransitionEndListener(String str) {
        this.transitionName = str;
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        // Only the end callback removes the entry; cancel, pause and resume leave it in the map.
        WtaFragment.transitionStartTimes.remove(this.transitionName);
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
    }

    @Override
    public final void onTransitionPause(Transition transition) {
    }

    @Override
    public final void onTransitionResume(Transition transition) {
    }

    @Override
    public final void onTransitionStart(Transition transition) {
    }
}
