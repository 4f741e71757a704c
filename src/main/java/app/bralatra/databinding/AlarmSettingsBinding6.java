/*
 * Binds one alarm tone setting row to a ToneSettingItem: a LinearLayout with an icon, a title text
 * and four included small-icon button layouts. setVariable and six observable fields of the item
 * set bits in mDirtyFlags and request a rebind. executeBindings takes and clears those bits under
 * the lock, re-reads only the item values whose bits are set, derives the enabled states and
 * pushes them to the views and the child bindings. The first button carries the browse action, the
 * second play, the third stop and the fourth select. The child bindings are invalidated, given the
 * lifecycle owner and executed together with this one.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

public final class AlarmSettingsBinding6 extends ItemBaseBinding4 {

    /**
     * Root group 0 includes the same small-icon button layout four times, in binding slots 3 to 6,
     * so mapBindings yields one child binding per slot.
     */
    public static final ViewDataBinding.IncludedLayouts includes;

    /**
     * The browse, play, stop and select buttons in that order, each a child binding whose action
     * model and enabled state executeBindings sets.
     */
    public final ImagePairBinding buttonOne;
    public final ImagePairBinding buttonTwo;
    public final ImagePairBinding buttonThree;
    public final ImagePairBinding buttonFour;
    public final AppCompatTextView labelText;
    public final AppCompatImageView iconView;

    // Bits 0x1-0x20: observed fields, 0x40: the bound variable, 0x80: invalidateAll.
    public long mDirtyFlags = -1L;

    static {
        includes = new ViewDataBinding.IncludedLayouts(7);
        includes.setIncludes(0,
                new String[]{"item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon", "item_alarmsettings_button_smallicon"},
                new int[]{3, 4, 5, 6},
                new int[]{app.bralatra.lite.R.layout.item_alarmsettings_button_smallicon, app.bralatra.lite.R.layout.item_alarmsettings_button_smallicon,
                        app.bralatra.lite.R.layout.item_alarmsettings_button_smallicon, app.bralatra.lite.R.layout.item_alarmsettings_button_smallicon});
    }

    public AlarmSettingsBinding6(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a seven-slot array: slot 0 is the root, 1 the icon, 2 the title text
        // and 3 to 6 the included buttons. The private constructor unpacks it by these indices.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, null));
    }

    private AlarmSettingsBinding6(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six is the number of observed local fields, ids 0 to 5 as dispatched in onFieldChange.
        super(bindingComponent, root, 6);
        LinearLayout rootLayoutView = (LinearLayout) bindings[0];
        rootLayoutView.setTag(null);

        buttonOne = (ImagePairBinding) bindings[3];
        setContainedBinding(buttonOne);
        buttonTwo = (ImagePairBinding) bindings[4];
        setContainedBinding(buttonTwo);
        buttonThree = (ImagePairBinding) bindings[5];
        setContainedBinding(buttonThree);
        buttonFour = (ImagePairBinding) bindings[6];
        setContainedBinding(buttonFour);
        iconView = (AppCompatImageView) bindings[1];
        iconView.setTag(null);
        labelText = (AppCompatTextView) bindings[2];
        labelText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills all views and all four
        // children.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough, because every read mask in executeBindings
            // contains 0x80, so this one bit refreshes every value.
            mDirtyFlags = 0x80L;
        }
        // The children are invalidated too, so their views are refreshed when executeBindings
        // later runs their pending bindings.
        buttonOne.invalidateAll();
        buttonTwo.invalidateAll();
        buttonThree.invalidateAll();
        buttonFour.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Own dirty bits are checked under the lock first; otherwise any child with pending
            // work makes the whole row pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (buttonOne.hasPendingBindings()) {
            return true;
        }
        if (buttonTwo.hasPendingBindings()) {
            return true;
        }
        if (buttonThree.hasPendingBindings()) {
            return true;
        }
        if (buttonFour.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    // Binds the layout's single variable.
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // The id is not checked and the result is always true. A value that is not a
        // ToneSettingItem fails the cast, and null makes the next pass bind defaults: no icon, no
        // title, all buttons disabled.
        viewModel = (app.ui.settings.ToneSettingItem) variable;
        synchronized (this) {
            // 0x40 sits in every read mask of executeBindings, so a new item re-reads all of its
            // values.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(2);
        requestRebind();
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps the local id given to updateRegistration in executeBindings to its handler: 0
        // isLoading, 1 title, 2 stop, 3 select, 4 play, 5 browse. Any other id asks for no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelIsLoading((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelTitle((ObservableField<String>) object, fieldId);
            case 2:
                return onChangeViewModelStopAction((ObservableField<app.ui.settings.SettingItemViewModel>) object, fieldId);
            case 3:
                return onChangeViewModelSelectAction((ObservableField<app.ui.settings.SettingItemViewModel>) object, fieldId);
            case 4:
                return onChangeViewModelPlayAction((ObservableField<app.ui.settings.SettingItemViewModel>) object, fieldId);
            case 5:
                return onChangeViewModelBrowseAction((ObservableField<app.ui.settings.SettingItemViewModel>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelIsLoading(ObservableBoolean ViewModelIsLoading, int fieldId) {
        // Only fieldId 0, the whole-value change an observable reports from notifyChange, sets bit
        // 0x1; returning true makes the library schedule a rebind. The five handlers below follow
        // the same rule for bits 0x2 to 0x20.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTitle(ObservableField<String> ViewModelTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelStopAction(ObservableField<app.ui.settings.SettingItemViewModel> ViewModelStopAction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSelectAction(ObservableField<app.ui.settings.SettingItemViewModel> ViewModelSelectAction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPlayAction(ObservableField<app.ui.settings.SettingItemViewModel> ViewModelPlayAction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBrowseAction(ObservableField<app.ui.settings.SettingItemViewModel> ViewModelBrowseAction, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // The same owner is passed to each child so they observe with the same lifecycle as this
        // row.
        super.setLifecycleOwner(lifecycleOwner);
        buttonOne.setLifecycleOwner(lifecycleOwner);
        buttonTwo.setLifecycleOwner(lifecycleOwner);
        buttonThree.setLifecycleOwner(lifecycleOwner);
        buttonFour.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during the pass sets
            // fresh bits and leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        app.ui.settings.ToneSettingItem viewModel = (app.ui.settings.ToneSettingItem) this.viewModel;
        boolean viewModelIsLoading;
        boolean viewModelNotLoading;
        int viewModelIconRes;
        boolean viewModelIsFallback;
        app.bralatra.engine.ToneSource viewModelSource;
        boolean viewModelSourceDevice;
        boolean viewModelNotFallback;
        String viewModelTitle;
        app.ui.settings.SettingItemViewModel viewModelStopAction;
        app.ui.settings.SettingItemViewModel viewModelSelectAction;
        app.ui.settings.SettingItemViewModel viewModelPlayAction;
        app.ui.settings.SettingItemViewModel viewModelBrowseAction;
        // 0xff covers all eight stored bits; with none set, every value keeps its default and no
        // view below is written.
        if ((dirtyFlags & 0xffL) != 0L) {
            // 0xc1 means isLoading changed, the item changed or everything was invalidated.
            long loadingFlags = dirtyFlags & 0xc1L;
            if (loadingFlags != 0L) {
                ObservableBoolean isLoading;
                if (viewModel != null) {
                    isLoading = viewModel.isLoading;
                } else {
                    isLoading = null;
                }
                // Moves the listener for local field 0 to the current isLoading; a null item drops
                // it, and a null isLoading reads as false.
                updateRegistration(0, isLoading);
                if (isLoading != null) {
                    viewModelIsLoading = isLoading.get();
                } else {
                    viewModelIsLoading = false;
                }
                if (loadingFlags != 0L) {
                    if (viewModelIsLoading) {
                        // Bits above 0xff exist only in this local copy: 0x400/0x800 mean loading
                        // false/true, 0x10000/0x20000 not-loading false/true, 0x100/0x200
                        // not browsable/browsable source, 0x1000/0x2000 not playable/playable, and
                        // 0x4000/0x8000 browse not allowed/allowed. They decide which derived
                        // values are read further down.
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                viewModelNotLoading = !viewModelIsLoading;
                if ((dirtyFlags & 0xc1L) != 0L) {
                    if (viewModelNotLoading) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            } else {
                viewModelIsLoading = false;
                viewModelNotLoading = false;
            }
            // Icon, fallback and source are plain fields of the item, not observables, so they are
            // read only when the item changed or on invalidateAll.
            long variableFlags = dirtyFlags & 0xc0L;
            if (variableFlags != 0L) {
                if (viewModel != null) {
                    viewModelIconRes = viewModel.iconRes;
                    viewModelIsFallback = viewModel.isFallback;
                    viewModelSource = viewModel.source;
                } else {
                    viewModelIconRes = 0;
                    viewModelIsFallback = false;
                    viewModelSource = null;
                }
                viewModelNotFallback = !viewModelIsFallback;
                // Only the file and Spotify sources can be browsed (document picker, Spotify
                // search); a null source can't.
                if (viewModelSource != null) {
                    viewModelSourceDevice = viewModelSource == app.bralatra.engine.ToneSource.FILE || viewModelSource == app.bralatra.engine.ToneSource.SPOTIFY;
                } else {
                    viewModelSourceDevice = false;
                }
                if (variableFlags != 0L) {
                    if (viewModelSourceDevice) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
            } else {
                viewModelIconRes = 0;
                viewModelIsFallback = false;
                viewModelSource = null;
                viewModelSourceDevice = false;
                viewModelNotFallback = false;
            }
            // The title and the four action fields share one pattern: the mask is 0xc0 plus the
            // field's own bit, the field is re-registered under its local id and read, and a null
            // item or field gives null.
            if ((dirtyFlags & 0xc2L) != 0L) {
                ObservableField<String> title;
                if (viewModel != null) {
                    title = viewModel.title;
                } else {
                    title = null;
                }
                updateRegistration(1, title);
                if (title != null) {
                    viewModelTitle = title.get();
                } else {
                    viewModelTitle = null;
                }
            } else {
                viewModelTitle = null;
            }
            if ((dirtyFlags & 0xc4L) != 0L) {
                ObservableField<app.ui.settings.SettingItemViewModel> stopAction;
                if (viewModel != null) {
                    stopAction = viewModel.stopAction;
                } else {
                    stopAction = null;
                }
                updateRegistration(2, stopAction);
                if (stopAction != null) {
                    viewModelStopAction = stopAction.get();
                } else {
                    viewModelStopAction = null;
                }
            } else {
                viewModelStopAction = null;
            }
            if ((dirtyFlags & 0xc8L) != 0L) {
                ObservableField<app.ui.settings.SettingItemViewModel> selectAction;
                if (viewModel != null) {
                    selectAction = viewModel.selectAction;
                } else {
                    selectAction = null;
                }
                updateRegistration(3, selectAction);
                if (selectAction != null) {
                    viewModelSelectAction = selectAction.get();
                } else {
                    viewModelSelectAction = null;
                }
            } else {
                viewModelSelectAction = null;
            }
            if ((dirtyFlags & 0xd0L) != 0L) {
                ObservableField<app.ui.settings.SettingItemViewModel> playAction;
                if (viewModel != null) {
                    playAction = viewModel.playAction;
                } else {
                    playAction = null;
                }
                updateRegistration(4, playAction);
                if (playAction != null) {
                    viewModelPlayAction = playAction.get();
                } else {
                    viewModelPlayAction = null;
                }
            } else {
                viewModelPlayAction = null;
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
                ObservableField<app.ui.settings.SettingItemViewModel> browseAction;
                if (viewModel != null) {
                    browseAction = viewModel.browseAction;
                } else {
                    browseAction = null;
                }
                updateRegistration(5, browseAction);
                if (browseAction != null) {
                    viewModelBrowseAction = browseAction.get();
                } else {
                    viewModelBrowseAction = null;
                }
            } else {
                viewModelBrowseAction = null;
            }
        } else {
            // Defaults for a pass with no stored bits; they reach no view, since every write below
            // needs a stored bit.
            viewModelPlayAction = null;
            viewModelBrowseAction = null;
            viewModelIsLoading = false;
            viewModelNotLoading = false;
            viewModelStopAction = null;
            viewModelIconRes = 0;
            viewModelIsFallback = false;
            viewModelSource = null;
            viewModelSelectAction = null;
            viewModelSourceDevice = false;
            viewModelTitle = null;
            viewModelNotFallback = false;
        }
        // When only isLoading changed, the item block above was skipped and notFallback is still
        // false, so for a loading row isFallback is read again because the stop button depends on
        // it. Example: loading true and isFallback false give notFallback true, and stopEnabled
        // below becomes true.
        if ((dirtyFlags & 0x800L) != 0L) {
            if (viewModel != null) {
                viewModelIsFallback = viewModel.isFallback;
            }
            viewModelNotFallback = !viewModelIsFallback;
        }
        boolean browseAllowed;
        // Browsing is allowed only for a browsable source whose item is not browseDisabled.
        if ((dirtyFlags & 0x200L) != 0L) {
            // the Spotify search's result rows (built as device rows) cannot be browsed
            browseAllowed = !(viewModel != null ? viewModel.isDevice : false);
        } else {
            browseAllowed = false;
        }
        boolean sourcePlayable;
        // 0x20000 means the row is not loading. The source is read again because a pass started by
        // isLoading alone left it null; a null source counts as not playable.
        if ((dirtyFlags & 0x20000L) != 0L) {
            if (viewModel != null) {
                viewModelSource = viewModel.source;
            }
            if (viewModelSource != null) {
                // every source but MUTED has a tone to play
                sourcePlayable = viewModelSource != app.bralatra.engine.ToneSource.MUTED;
            } else {
                sourcePlayable = false;
            }
        } else {
            sourcePlayable = false;
        }
        // Without a browsable source browsing is never allowed. The outcome is recorded in
        // 0x4000/0x8000.
        long browseFlags = dirtyFlags & 0xc0L;
        if (browseFlags != 0L) {
            if (!viewModelSourceDevice) {
                browseAllowed = false;
            }
            if (browseFlags != 0L) {
                dirtyFlags |= browseAllowed ? 32768L : 16384L;
            }
        } else {
            browseAllowed = false;
        }
        long stateFlags = dirtyFlags & 0xc1L;
        boolean stopEnabled;
        // Stop is enabled only while loading and off the fallback. While loading, play loses its
        // playable flag; the result is recorded in 0x1000/0x2000.
        if (stateFlags != 0L) {
            stopEnabled = viewModelIsLoading ? viewModelNotFallback : false;
            if (!viewModelNotLoading) {
                sourcePlayable = false;
            }
            if (stateFlags != 0L) {
                dirtyFlags |= sourcePlayable ? 8192L : 4096L;
            }
        } else {
            stopEnabled = false;
            sourcePlayable = false;
        }
        // 0x8000 (browse allowed) or 0x2000 (playable) means notFallback feeds a button state, so
        // it is read from the item again; with no item the earlier isFallback is kept.
        if ((dirtyFlags & 0xa000L) != 0L) {
            viewModelNotFallback = !(viewModel != null ? viewModel.isFallback : viewModelIsFallback);
        }
        long loadingChanged = dirtyFlags & 0xc1L;
        // Play needs the state pass, a row that is not loading, a source other than MUTED and no
        // fallback. Example: loading false, source FILE, isFallback false gives true; the same row
        // while loading, or with source MUTED, gives false.
        boolean playEnabled = loadingChanged != 0L && sourcePlayable ? viewModelNotFallback : false;
        long variableChanged = dirtyFlags & 0xc0L;
        // Browse needs the variable pass, a browsable source, browseDisabled false and not on the
        // fallback.
        boolean browseEnabled = variableChanged != 0L && browseAllowed ? viewModelNotFallback : false;
        // Each button gets its action model only when its own action field, the item or everything
        // changed.
        if ((0xe0L & dirtyFlags) != 0L) {
            buttonOne.setSettingsModel(viewModelBrowseAction);
        }
        // The browse and select enabled states, the icon and its visibility depend only on plain
        // item fields, so they are refreshed with the item; select and the icon are active only
        // off the fallback.
        if (variableChanged != 0L) {
            buttonOne.setEnabled(browseEnabled);
            buttonFour.setEnabled(viewModelNotFallback);
            androidx.activity.AppUtils.setSrcCompat(iconView, viewModelIconRes);
            BindingAdapters.setVisible(iconView, viewModelNotFallback, null);
        }
        if ((dirtyFlags & 0xd0L) != 0L) {
            buttonTwo.setSettingsModel(viewModelPlayAction);
        }
        // Play and stop follow isLoading, so their enabled states refresh whenever it or the item
        // changes.
        if (loadingChanged != 0L) {
            buttonTwo.setEnabled(playEnabled);
            buttonThree.setEnabled(stopEnabled);
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            buttonThree.setSettingsModel(viewModelStopAction);
        }
        if ((dirtyFlags & 0xc8L) != 0L) {
            buttonFour.setSettingsModel(viewModelSelectAction);
        }
        if ((dirtyFlags & 0xc2L) != 0L) {
            TextViewBindingAdapter.setText(labelText, viewModelTitle);
        }
        // The children run their pending bindings after their models and enabled states have been
        // set, within the same pass.
        buttonOne.executePendingBindings();
        buttonTwo.executePendingBindings();
        buttonThree.executePendingBindings();
        buttonFour.executePendingBindings();
    }

}
