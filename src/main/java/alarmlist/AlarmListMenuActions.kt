/*
 * Wraps the actions of an alarm list item as no-argument functions, so a context menu can hold
 * them as plain callbacks. Each call forwards to the item's view model, which does the actual
 * work.
 */
package alarmlist

import android.view.View

/** Context menu entry of an alarm item: opens the alarm in the editor. */
class OpenMenuAction(private val viewModel: AlarmListItemViewModel, private val view: View) : () -> Unit {
    override fun invoke() = viewModel.openEditor(view)
}

/** Context menu entry of an alarm item: does what swiping the item to the right does. */
class SwipeRightMenuAction(private val viewModel: AlarmListItemViewModel) : () -> Unit {
    override fun invoke() = viewModel.swipeToRight()
}

/** Context menu entry of an alarm item: does what swiping the item to the left does. */
class SwipeLeftMenuAction(private val viewModel: AlarmListItemViewModel) : () -> Unit {
    override fun invoke() = viewModel.swipeToLeft()
}
