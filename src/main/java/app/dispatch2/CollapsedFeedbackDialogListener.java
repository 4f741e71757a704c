package app.dispatch2;

import android.view.View;

import app.bralatra.lite.R;
import app.bralatra.view.activity.MainActivity;
import helpers.CommonFunctions;
import lang.ValuePair;
import app.bralatra.navigation.NavigationHelper;

/**
 * Shared singleton. It opens the feedback dialog under the collapsed route, with ISREPORT set to
 * false.
 */
public final class CollapsedFeedbackDialogListener implements View.OnClickListener {
    public static final CollapsedFeedbackDialogListener INSTANCE = new CollapsedFeedbackDialogListener();

    @Override
    public final void onClick(View view) {
        int i = MainActivity.defaultState;
        NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
        // Same destination and arguments as ExtendedFeedbackDialogListener; only the route name
        // differs.
        NavigationHelper.navigateToFragment$default("feedbackDialogCollapsed", R.id.feedbackDialog, CommonFunctions.bundleOf(new ValuePair[]{new ValuePair<>("app.bralatra.ISREPORT", Boolean.FALSE)}), null, null, false, 56);
    }
}
