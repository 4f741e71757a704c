// Stand-in for Google Play Core (com.google.android.play.core), not served here: no update is ever available and the review flow completes at once.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;
import com.google.android.play.core.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReviewManagerFactory {
    /**
     * Not in Play Core: records each launching activity's class name, in launch order, for
     * launchedFrom() to return as a copy.
     */
    private static final List<String> LAUNCHED = Collections.synchronizedList(new ArrayList<>());

    private ReviewManagerFactory() {
    }

    /** The review flow is granted, and launching it completes at once (as when the user closes it). */
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo());
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                LAUNCHED.add(activity.getClass().getName());
                return Tasks.forResult(null);
            }
        };
    }

    /** The activities the review flow was launched from. */
    public static List<String> launchedFrom() {
        synchronized (LAUNCHED) {
            return new ArrayList<>(LAUNCHED);
        }
    }
}
