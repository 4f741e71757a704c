/*
 * Fixes the main list screen's navigation: settings, history, partners and the floating action
 * button each map to an action id from this screen.
 */
package alarmlist;

import app.bralatra.lite.R;
import app.bralatra.viewmodel.AlarmListViewModelBase;

/** Navigation target definitions for the main alarm list screen. */
public final class MainListNavigation extends AlarmListViewModelBase {

    public MainListNavigation() { super("mainlist", false, null); }

    /**
     * These getters return the fields below. Java assigns those fields only after the superclass
     * constructor returns, so a call made during that constructor would see 0.
     */
    @Override public final int settingsNavId() { return settingsActionId; }
    @Override public final int historyNavId() { return historyActionId; }
    /**
     * The partners target maps to the membership list action.
     */
    @Override public final int partnersNavId() { return membershipActionId; }
    @Override public final int fabNavId() { return editAlarmActionId; }

    public final int settingsActionId = R.id.action_mainListFragment_to_settingsFragment;
    public final int editAlarmActionId = R.id.action_mainListFragment_to_editAlarmFragment;
    public final int membershipActionId = R.id.action_mainListFragment_to_membershipListFragment;
    public final int historyActionId = R.id.action_mainListFragment_to_historyListFragment;

}
