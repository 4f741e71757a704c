/*
 * The text and the tag are read on the calling thread before the launch, so the background job
 * gets a snapshot and never touches the view.
 */
package c3

import android.widget.TextView
import presenter.FocusPresenter
import util.CoroutineUtils

/** Hands a focus change of [textView] to [presenter] in a background job named after the view's tag. */
fun launchFocusChange(presenter: FocusPresenter, hasFocus: Boolean, textView: TextView) {
    val text = textView.text.toString()
    CoroutineUtils.launchBackground("launchBG-" + textView.tag) { presenter.onFocusChange(hasFocus, text) }
}
