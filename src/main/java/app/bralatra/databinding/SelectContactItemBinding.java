/*
 * Binds one row of a contact picker to a ContactItemViewModel: the display name text, a check icon
 * and a background that follow the selected flag, and an included avatar badge. Observable changes
 * call onFieldChange, which sets a dirty bit, and executeBindings takes and clears the bits under
 * the lock, then refreshes only the views whose masks match. Tapping the row runs ToggleHandler,
 * which flips selected. That change comes back as bit 2, which recolours the row and shows or
 * hides the icon. The avatar badge binding is invalidated, run and given the lifecycle owner along
 * with this row.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.bralatra.lite.R;
import badges.NameBadgeViewModel;
import c3.SafeClickKt;
import listeners.ActionListener;
import app.bralatra.viewmodel.ContactSelectorViewModel;
import app.bralatra.viewmodel.ContactSelectorViewModel.ContactItemViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class SelectContactItemBinding extends MessageBinding {
    // Dirty bits: 1 badge include, 2 selected, 4 display name, 8 view model, 32/64 selection branch.
    public long mDirtyFlags;
    /**
     * Shown only while the row is selected.
     */
    public final AppCompatImageView icon;
    /**
     * Row container. Its background and click handler are reset on each matching pass.
     */
    public final ConstraintLayout root;
    /**
     * Created on the first pass that has a model, then reused with its model field repointed.
     */
    public ToggleHandler toggleHandler;

    /**
     * Says the view at index 0 includes badge_item_name_medium, whose root maps to index 3 and
     * becomes includedBinding.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 16 alone forces a full pass, since every mask in executeBindings (30, 24, 26,
            // 28) includes it.
            this.mDirtyFlags = 16;
        }
        // The avatar include keeps its own flags, so it has to be invalidated separately.
        this.includedBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object object) {
        this.viewModel = (ContactSelectorViewModel.ContactItemViewModel) object;
        synchronized (this) {
            // Bit 8 is in every mask, so a new model refetches the avatar, handler, selection and
            // name.
            this.mDirtyFlags |= 8;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
        return true;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        int backgroundColor = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        NameBadgeViewModel photoViewModel = null;
        ToggleHandler handler = null;
        String contactName = null;
        ObservableBoolean selected = null;
        boolean selectedValue = false;
        ObservableField name = null;
        ContactItemViewModel viewModel = this.viewModel;
        // 30 covers bits 2, 4, 8 and 16. A change only in the avatar include (bit 1) recomputes
        // nothing here.
        if ((dirtyFlags & 30) != 0) {
            // With a null model, the handler and the avatar model stay null and are passed on as
            // null.
            if ((dirtyFlags & 24) != 0 && viewModel != null) {
                photoViewModel = viewModel.avatarViewModel;
                handler = this.toggleHandler;
                if (handler == null) {
                    handler = new ToggleHandler();
                    this.toggleHandler = handler;
                }

                handler.viewModel = viewModel;
            }

            if ((dirtyFlags & 26) != 0) {
                if (viewModel != null) {
                    selected = viewModel.selected;
                }

                // Slot 1 matches case 1 in onFieldChange. A null source drops the old
                // registration.
                this.updateRegistration(1, selected);
                if (selected != null) {
                    selectedValue = selected.mValue;
                }

                if ((dirtyFlags & 26) != 0) {
                    if (selectedValue) {
                        dirtyFlags |= 64L;
                    } else {
                        dirtyFlags |= 32L;
                    }
                }

                // Selected rows use level1_bg and others use level0_bg. With a null model,
                // selectedValue is false, so the row gets level0_bg.
                backgroundColor = getColorFromResource(this.root, selectedValue ? R.color.level1_bg : R.color.level0_bg);
            }

            if ((dirtyFlags & 28) != 0) {
                if (viewModel != null) {
                    name = viewModel.displayName;
                }

                this.updateRegistration(2, name);
                if (name != null) {
                    contactName = (String) name.mValue;
                }
            }
        }

        if ((dirtyFlags & 26) != 0) {
            // A new ColorDrawable is built on each pass whose mask matches.
            this.root.setBackground(new ColorDrawable(backgroundColor));
            BindingAdapters.setVisible(this.icon, selectedValue, null);
        }

        if ((dirtyFlags & 24) != 0) {
            SafeClickKt.setEnabledAndSafeClickListener(this.root, handler, 10, null);
            // The avatar include receives the model's avatarViewModel, or null when there is no
            // row model.
            this.includedBinding.setViewModel(photoViewModel);
        }

        if ((dirtyFlags & 28) != 0) {
            TextViewBindingAdapter.setText(this.messageView, contactName);
        }

        // Runs after setViewModel on the include, so the avatar shows the new model in this same
        // pass.
        executeBindingsOn(this.includedBinding);
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the avatar include, 1 the selected flag and 2 the display name.
        switch(localFieldId) {
            case 0:
                return this.onChangeIncludedBinding((BadgeNameBaseBinding) object, fieldId);
            case 1:
                return this.onChangeViewModelSelected((ObservableBoolean) object, fieldId);
            case 2:
                return this.onChangeViewModelDisplayName((ObservableField) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    private boolean onChangeIncludedBinding(BadgeNameBaseBinding binding, int fieldId) {
        // Only field id 0 marks a bit. Other ids return false and request no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 1 is in no mask of executeBindings. It only keeps hasPendingBindings true
                // until the next pass.
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelSelected(ObservableBoolean selected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelDisplayName(ObservableField displayName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private SelectContactItemBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Array order from mapBindings: 0 the root, 1 the name text, 2 the icon, 3 the avatar
        // include.
        super(component, view, (BadgeNameBaseBinding) bindings[3], (AppCompatTextView) bindings[1]);
        // Overwritten by invalidateAll at the end of the constructor.
        this.mDirtyFlags = -1;
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag("selectcontactselectoritem");
        this.icon = (AppCompatImageView) bindings[2];
        this.icon.setTag(null);
        ViewDataBinding binding = this.includedBinding;
        if (binding != null) {
            // Linking the include back lets its rebind requests pass through this row's binding.
            binding.mContainingBinding = this;
        }
        this.messageView.setTag(null);
        // Registers this binding on the row view so it can be looked up from the view later.
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }

    static {
        // The 4 matches the view count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes
                (0,
                        new String[]{"badge_item_name_medium"},
                        new int[]{3},
                        new int[]{R.layout.badge_item_name_medium});
    }

    public SelectContactItemBinding(DataBindingComponent component, View root) {
        // No id table is passed, so mapBindings fills its 4 slots from the layout's bound views
        // and the include alone.
        this(component, root, mapBindings(component, root, 4, sIncludes, null));
    }

    /**
     * Flips selected. ObservableBoolean notifies only on a real change, which sets dirty bit 2 and
     * recolours the row on the next pass. mViewModel is set before the handler is attached.
     */
    public static final class ToggleHandler implements ActionListener {
        public ContactItemViewModel viewModel;

        @Override
        public final void onClick() {
            final ContactItemViewModel vm = this.viewModel;
            vm.selected.set(!vm.selected.mValue);
        }
    }
}
