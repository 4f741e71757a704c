/*
 * Stateless singleton click listener that opens the feedback dialog destination under the tag
 * "feedbackDialogCollapsed", with the ISREPORT argument set to false, so one shared instance can
 * serve every view.
 */
package app.dispatch2;

import android.view.View;

import app.bralatra.lite.R;
import app.bralatra.view.activity.MainActivity;
import androidx.core.os.BundleKt;
import kotlin.Pair;
import app.bralatra.navigation.NavigationHelper;

public final class CollapsedFeedbackDialogListener implements View.OnClickListener {
    public static final CollapsedFeedbackDialogListener INSTANCE = new CollapsedFeedbackDialogListener();

    @Override
    public final void onClick(View view) {
        NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
        navigationHelper.navigateToFragment("feedbackDialogCollapsed", R.id.feedbackDialog, BundleKt.bundleOf(new Pair[]{new Pair<>("app.bralatra.ISREPORT", Boolean.FALSE)}), null, null, true);
    }
}
