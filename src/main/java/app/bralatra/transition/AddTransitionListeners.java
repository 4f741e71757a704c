/*
 * Kotlin two-argument function that attaches start and end timing listeners to a transition under
 * a given name; WtaFragment.onStart calls it for each of its four transitions.
 */
package app.bralatra.transition;

import android.transition.Transition;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

public final class AddTransitionListeners extends Lambda implements Function2 {

    public static final AddTransitionListeners instance = new AddTransitionListeners();

    public AddTransitionListeners() {
        super(2);
    }

    @Override
    public final Object invoke(Object obj,
                               Object obj2) {
        Transition transition;
        String str = (String) obj2;
        // A null or non-Transition first argument gets no listeners, and Unit is still returned.
        if (obj instanceof Transition) {
            (transition = (Transition) obj).addListener(new TransitionStartListener(str));
        } else {
            transition = null;
        }
        if (transition != null) {
            transition.addListener(new TransitionEndListener(str));
        }
        return Unit.INSTANCE;
    }
}
