/*
 * Makes accessibility services see a CheckableImageButton as a checkable control whose checked
 * state follows the button.
 */
package app.bralatra.selection;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import com.google.android.material.internal.CheckableImageButton;

import androidx.core.view.AccessibilityDelegateCompat;

public final class CheckableButtonAccessibilityDelegate extends AccessibilityDelegateCompat {

    public final CheckableImageButton checkableButton;

    public CheckableButtonAccessibilityDelegate(CheckableImageButton checkableImageButton) {
        this.checkableButton = checkableImageButton;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // Calls the platform delegate on the wrapped platform node directly, then overrides the
        // node's checkable and checked flags with the button's current values.
        platformDelegate.onInitializeAccessibilityNodeInfo(host, info.info);
        info.setCheckable(this.checkableButton.e);
        boolean isChecked = this.checkableButton.isChecked();
        info.info.setChecked(isChecked);
    }

    @Override
    public final void onPopulateAccessibilityEvent(View view, AccessibilityEvent accessibilityEvent) {
        super.onPopulateAccessibilityEvent(view, accessibilityEvent);
        // Events carry the live checked state, so announcements match what the node reports.
        accessibilityEvent.setChecked(this.checkableButton.isChecked());
    }
}
