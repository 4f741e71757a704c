/*
 * View model for one settings row: a title, a value text with an optional icon, a click action,
 * and an optional restore-default action offered in a popup menu. The constructor fills defaults
 * from a bit mask, checks the required arguments and counts the value's lines.
 */
package app.ui.settings;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.bralatra.lite.R;
import app.bralatra.navigation.NavigationHelper;
import app.bralatra.viewmodel.NestedViewModel;
import app.bralatra.viewmodel.WTViewModelBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import model.ButtonState;

import java.lang.ref.WeakReference;

public final class SettingItemViewModel extends NestedViewModel<WTViewModelBase> {

    public final String key;
    public final String title;
    public final String value;
    public final java.lang.Integer valueIcon;
    public final int lineCount;
    public final Function0<Unit> onClick;
    public final Function0<Unit> onRestoreDefault;
    public final ButtonState style;
    public final boolean enabled;

    public SettingItemViewModel(WeakReference<WTViewModelBase> rootViewModel,
                                String key,
                                String title,
                                String value,
                                java.lang.Integer valueIcon, Function0<Unit> onClick,
                                Function0<Unit> onRestoreDefault,
                                ButtonState style,
                                boolean enabled,
                                int defaultsMask) {

        super(rootViewModel);

        // Each set mask bit replaces the matching argument with its default, whatever was passed:
        // 4 title, 8 value, 16 icon, 64 restore action, 128 style, 256 enabled. E.g. a mask of 12
        // blanks both title and value.
        if ((defaultsMask & 4) != 0) {
            title = "";
        }
        if ((defaultsMask & 8) != 0) {
            value = "";
        }
        if ((defaultsMask & 16) != 0) {
            valueIcon = null;
        }
        if ((defaultsMask & 64) != 0) {
            onRestoreDefault = null;
        }
        if ((defaultsMask & 128) != 0) {
            style = ButtonState.ENABLED_ON;
        }
        if ((defaultsMask & 256) != 0) {
            enabled = false;
        }
        // The null checks run after the defaults, so a null title or value passes only when its
        // bit is set; key and valueIcon are never checked.
        Intrinsics.checkNotNullParameter(rootViewModel, "rootViewModel");
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(onClick, "onclick");
        Intrinsics.checkNotNullParameter(style, "style");
        this.key = key;
        this.title = title;
        this.value = value;
        this.valueIcon = valueIcon;
        this.onClick = onClick;
        this.onRestoreDefault = onRestoreDefault;
        this.style = style;
        this.enabled = enabled;

        // number of lines in the value text
        int newLines = 0;
        int length = value.length();
        for (int index = 0; index < length; index++) {
            if (value.charAt(index) == '\n') {
                newLines++;
            }
        }
        // Newlines plus one, so "" counts as 1 line and "a\nb" as 2.
        this.lineCount = newLines + 1;
    }

    @Override 
    public void refresh() {
    }

    public final void onItemClick() {
        this.onClick.invoke();
    }

    public final void showMenu(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // Rows without a restore action show no menu at all.
        if (this.onRestoreDefault == null) {
            return;
        }
        PopupMenu popupMenu = new PopupMenu(NavigationHelper.INSTANCE.getAppContext(), view);
        Menu menu = popupMenu.getMenu();
        if (menu != null) {
            // The menu's only entry, wired to RestoreDefaultMenuListener.
            MenuItem add = menu.add(R.string.settings_restoredefaultvalue);
            if (add != null) {
                add.setOnMenuItemClickListener(new RestoreDefaultMenuListener(this));
            }
        }
        popupMenu.show();
    }

    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * Constant id and sort index, so every row reports the same values.
     */
    @Override
    public String getItemId() {
        return "0";
    }

    @Override
    public int getSortIndex() {
        return -1;
    }
}
