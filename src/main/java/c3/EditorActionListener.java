/*
 * Wires an EditText's editor actions to EditorPresenter.onEditorAction. The presenter call is
 * wrapped in a bound function reference, so the suspend method can be started by name rather than
 * run on the listener's thread.
 */
package c3;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import presenter.EditorPresenter;
import kotlin.jvm.internal.Intrinsics;
import util.CoroutineUtils;

/**
 * Every editor action, whatever its actionId or key event, hands an EditorActionReference to
 * CoroutineUtils.launchNamed, labelled "editorActionListenerE-" plus the edit text's tag.
 */
public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final EditText $this_onEditorActionE;
    public final EditorPresenter presenter;

    public EditorActionListener(EditorPresenter editorPresenter, EditText editText) {
        this.presenter = editorPresenter;
        this.$this_onEditorActionE = editText;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        EditorPresenter editorPresenter = this.presenter;
        View editText = this.$this_onEditorActionE;
        // Throws if the captured EditText is null, before any job is started.
        Intrinsics.checkNotNullParameter(editText, "$this_onEditorActionE");
        CoroutineUtils.launchNamed(new EditorActionReference(editorPresenter), new StringBuilder("editorActionListenerE-").append(editText.getTag()).toString());
        // Returning true marks every action as handled, so the platform's default handling for
        // that action does not run.
        return true;
    }
}
