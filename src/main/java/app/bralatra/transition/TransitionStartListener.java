/*
 * Records when a named transition starts, writing the start time into
 * WtaFragment.transitionStartTimes so a later check can see that it is still running.
 */
package app.bralatra.transition;

import android.transition.Transition;

import app.bralatra.navigation.TimeConstants;

public final class TransitionStartListener implements Transition.TransitionListener {

    public final String transitionName;

    public TransitionStartListener(String str) {
        this.transitionName = str;
    }

    @Override
    public final void onTransitionStart(Transition transition) {
        // The time is the system clock plus TimeConstants.offsetMillis; put overwrites any earlier
        // start stored under the same name.
        WtaFragment.transitionStartTimes.put(this.transitionName,
            Long.valueOf(System.currentTimeMillis() + TimeConstants.offsetMillis));
    }

    @Override
    public final void onTransitionCancel(Transition transition) {
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
    }

    @Override
    public final void onTransitionPause(Transition transition) {
    }

    @Override
    public final void onTransitionResume(Transition transition) {
    }
}
