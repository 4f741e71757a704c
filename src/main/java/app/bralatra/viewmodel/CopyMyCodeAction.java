/*
 * Copies the user's link text to the system clipboard as a labelled plain-text clip, then confirms
 * with a toast.
 */
package app.bralatra.viewmodel;

import android.content.ClipData;
import android.content.ClipboardManager;
import androidx.activity.ResStringKt;
import androidx.core.content.ContextCompat;
import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.bralatra.engine.DialogHelper;

public final class CopyMyCodeAction extends Lambda implements Function0 {
    public final ConnectViewModel $this_copyMyCode;

    public CopyMyCodeAction(ConnectViewModel connectViewModel) {
        super(0);
        this.$this_copyMyCode = connectViewModel;
    }

    @Override
    public final Object invoke() {
        String str = this.$this_copyMyCode.myLinkText.get();
        // With no link text, nothing is copied and no toast is shown.
        if (str != null) {
            ClipboardManager clipboardManager = ContextCompat.getSystemService(NavigationHelper.INSTANCE.getSystemContext(), ClipboardManager.class);
            // If the clipboard service is unavailable, the copy is skipped but the copied toast
            // still shows.
            if (clipboardManager != null) {
                // The clip label comes from a string resource; the clip text is the link itself.
                clipboardManager.setPrimaryClip(ClipData.newPlainText(ResStringKt.resString(R.string.membership_mycode_copylabel), str));
            }
            DialogHelper.INSTANCE.showToastResource(R.string.settings_sharelink_copied);
        }
        return Unit.INSTANCE;
    }
}
