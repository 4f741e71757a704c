package app.dispatch2;

import android.view.View;

import app.bralatra.lite.R;
import app.bralatra.view.activity.MainActivity;
import helpers.CommonFunctions;
import lang.ValuePair;
import app.bralatra.navigation.NavigationHelper;

/**
 * Shared singleton. It opens the feedback dialog under the extended route, with ISREPORT set to
 * false.
 */
public final class ExtendedFeedbackDialogListener implements View.OnClickListener {
    public static final ExtendedFeedbackDialogListener INSTANCE = new ExtendedFeedbackDialogListener();

    @Override
    public final void onClick(View view) {
        int i = MainActivity.defaultState;
        NavigationHelper navigationHelper = NavigationHelper.INSTANCE;
        // Same destination and arguments as CollapsedFeedbackDialogListener; only the route name
        // differs.
        NavigationHelper.navigateToFragment$default("feedbackDialogExtended", R.id.feedbackDialog, CommonFunctions.bundleOf(new ValuePair[]{new ValuePair<>("app.bralatra.ISREPORT", Boolean.FALSE)}), null, null, false, 56);
    }
}
