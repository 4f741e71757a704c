/*
 * Provides the loading row of the history list as a list item with a fixed uid and layout and
 * nothing to refresh.
 */
package alarmlist

import app.bralatra.lite.R
import app.bralatra.viewmodel.WTViewModelBase

/**
 * The loading row at the end of the history list, shown while more history can be loaded. It
 * binds nothing (item_history_loading is a bare frame with a progress indicator).
 */
class FrameModel(root: WTViewModelBase) : ListItemViewModel(root) {

    override fun refresh() {
    }

    override val uid: String
        // "z" sorts after the history items ("0…" and "h-…"), so the row stays last.
        get() = "z-loading"

    override val layoutId: Int
        get() = R.layout.item_history_loading

    /**
     * Constant, because the row has no content that could change.
     */
    override val contentHash: Int
        get() = 0
}
