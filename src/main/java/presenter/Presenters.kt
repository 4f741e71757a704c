/*
 * Suspending callbacks the UI bindings invoke for clicks, editor actions and focus changes.
 */
package presenter

/** Runs when the bound text field's editor action (e.g. "done") is pressed; runs in the background. */
interface EditorPresenter {
    suspend fun onEditorAction()
}

/** Runs when the bound view is clicked; runs in the background. */
interface ActionPresenter {
    suspend fun onClick()
}

/** Runs when the bound text field gains or loses focus, with its text at that moment. */
interface FocusPresenter {
    /**
     * Called both on gaining focus (hasFocus true) and on losing it.
     */
    suspend fun onFocusChange(hasFocus: Boolean, text: String)
}
