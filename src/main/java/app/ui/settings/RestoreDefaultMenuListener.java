/*
 * Runs its owner's restore-default callback and returns true to mark the click as handled;
 * showMenu attaches it only when that callback is non-null.
 */
package app.ui.settings;

import android.view.MenuItem;

import kotlin.jvm.internal.Intrinsics;

public final class RestoreDefaultMenuListener implements
        MenuItem.OnMenuItemClickListener {
    public final SettingItemViewModel owner;

    public RestoreDefaultMenuListener(SettingItemViewModel viewModel) {
        owner = viewModel;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem it) {
        SettingItemViewModel viewModel = this.owner;
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        viewModel.onRestoreDefault.invoke();
        return true;
    }
}
