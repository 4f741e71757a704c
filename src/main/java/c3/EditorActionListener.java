package c3;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import g3.EditorPresenter;
import hb.b_2;

/**
 * Every editor action, whatever its actionId or key event, hands an EditorActionReference to
 * b_2.L, labelled "editorActionListenerE-" plus the edit text's tag.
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
        b_2.r(editText, "$this_onEditorActionE");
        b_2.L(new EditorActionReference(editorPresenter), androidx.activity.f_2.b("editorActionListenerE-").append(editText.getTag()).toString());
        // Returning true reports every action as handled.
        return true;
    }
}
