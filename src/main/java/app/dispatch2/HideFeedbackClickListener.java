/*
 * Click handler that collapses the feedback view. It stores isFeedbackCollapsed as true in
 * encrypted preferences, records the same state as an analytics key, and then has the activity set
 * up its feedback view again.
 */
package app.dispatch2;

import android.view.View;

import firebase.AnalyticsLogger;
import app.bralatra.view.activity.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import app.bralatra.engine.PreferenceHelper;
import kotlin.Pair;

public final class HideFeedbackClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public HideFeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        PreferenceHelper preferenceHelper = PreferenceHelper.INSTANCE;
        PreferenceHelper.EncryptedPrefs.INSTANCE.put(new Pair[]{new Pair<>("isFeedbackCollapsed", Boolean.TRUE)});
        AnalyticsLogger.INSTANCE.setAnalyticsKeyBool("is_feedback_collapsed", true);
        // Cleared before setupFeedbackView is called, so that call runs with the activity marked
        // as not initialized.
        activity.feedbackInitialized = false;
        activity.setupFeedbackView();
    }
}
