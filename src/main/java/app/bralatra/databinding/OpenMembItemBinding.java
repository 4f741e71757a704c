/*
 * Binds a MembershipsListItemViewModel to a list row: title and subtitle texts, an icon image, an
 * included NameBadgeViewModel item layout, and a RecyclerView of name badges. Each observable on
 * the model has a registration slot and a dirty bit; the model variable adds 0x80 and a full
 * invalidation 0x100. executeBindings applies only the view updates whose mask overlaps the
 * changed bits. The included binding shares lifecycle owner, invalidation and pending state with
 * this one, and is executed at the end of each pass. Clicks on the root go through a reused
 * ItemClickListener to the model.
 */
package app.bralatra.databinding;

import app.bralatra.databinding.adapters.BindingAdapters;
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
import app.bralatra.recycler.BindingListAdapter;
import app.bralatra.sysmessage.ViewUtils;
import app.bralatra.view.custom.UnclickableRecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import alarmlist.MembershipsListItemViewModel;
import badges.NameBadgeViewModel;
import c3.SafeClickKt;
import model.ListItem;

import java.util.List;

public final class OpenMembItemBinding extends HeaderListBinding
{
    /**
     * Six binding slots are allocated; this table tells mapBindings where the included layout
     * sits.
     */
    public static final ViewDataBinding.IncludedLayouts INCLUDES = new ViewDataBinding.IncludedLayouts(6);
    
    public ItemClickListener itemClickListener;
    public long dirtyFlags = -1L;
    
    static {
        // The badge_item_name_large layout is included at binding index 5.
        INCLUDES.setIncludes(0, new String[] { "badge_item_name_large" }, new int[] { 5 }, new int[] { R.layout.badge_item_name_large });
    }
    
    public OpenMembItemBinding(final DataBindingComponent bindingComponent, final View view) {
        // mapBindings fills slot 0 with the ConstraintLayout root, slots 1 to 4 with the bound
        // views and slot 5 with the included binding.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, INCLUDES, null));
    }
    
    private OpenMembItemBinding(final DataBindingComponent bindingComponent, final View view, final Object[] bindings) {
        super(bindingComponent, view, (AppCompatTextView) bindings[3], (AppCompatImageView) bindings[2], (ItemBaseBinding) bindings[5], (UnclickableRecyclerView) bindings[4], (AppCompatTextView) bindings[1], (ConstraintLayout) bindings[0]);
        this.titleText.setTag(null);
        this.iconImage.setTag(null);
        // Links the included binding to this one so the data binding library treats it as a child
        // of this binding.
        this.setContainedBinding(this.itemBinding);
        this.recyclerView.setTag(null);
        this.subtitleText.setTag(null);
        // The root gets a fixed tag string rather than having its binding tag cleared.
        this.rootLayout.setTag("openmembitem");
        view.setTag(R.id.dataBinding, this);
        this.invalidateAll();
    }
    
    /**
     * Passes the same owner to the included binding so the included layout follows the same
     * lifecycle as this row.
     */
    @Override
    public final void setLifecycleOwner(final LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        this.itemBinding.setLifecycleOwner(owner);
    }
    
    /**
     * The slot numbers match the updateRegistration calls in executeBindings: 1 profileItem, 2
     * hasNameBadges, 3 nameBadges, 4 loading, 5 name and 6 displayName. Slot 0 stands for the
     * included binding, and each handler sets the matching bit from 0x1 to 0x40.
     */
    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            case 0: {
                return this.onChangeBlockBinding((ItemBaseBinding) o, n2);
            }
            case 1: {
                return this.onChangeHeaderModelProfileItem((ObservableField) o, n2);
            }
            case 2: {
                return this.onChangeHeaderModelHasNameBadges((ObservableBoolean) o, n2);
            }
            case 3: {
                return this.onChangeHeaderModelNameBadges((ObservableField) o, n2);
            }
            case 4: {
                return this.onChangeHeaderModelLoading((ObservableBoolean) o, n2);
            }
            case 5: {
                return this.onChangeHeaderModelName((ObservableField) o, n2);
            }
            case 6: {
                return this.onChangeHeaderModelDisplayName((ObservableField) o, n2);
            }
            default: {
                return false;
            }
        }
    }
    
    private boolean onChangeBlockBinding(final ItemBaseBinding itemBaseBinding, final int n) {
        // As in every handler below, only property id 0 sets the bit; other ids return false
        // without a rebind.
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
            return true;
        }
    }
    
    private boolean onChangeHeaderModelProfileItem(final ObservableField profileItem, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
            return true;
        }
    }
    
    private boolean onChangeHeaderModelHasNameBadges(final ObservableBoolean hasNameBadges, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
            return true;
        }
    }
    
    private boolean onChangeHeaderModelNameBadges(final ObservableField nameBadges, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x8L;
            return true;
        }
    }
    
    private boolean onChangeHeaderModelLoading(final ObservableBoolean loading, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
            return true;
        }
    }
    
    private boolean onChangeHeaderModelName(final ObservableField name, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
            return true;
        }
    }
    
    private boolean onChangeHeaderModelDisplayName(final ObservableField displayName, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
            return true;
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in the included layout also counts, so a caller waiting for this row to
        // settle also waits for the child.
        if (this.itemBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 256 is bit 0x100, which falls in every view mask in executeBindings. The included
            // binding is invalidated too, so its own views refresh.
            this.dirtyFlags = 256L;
        }
        this.itemBinding.invalidateAll();
        this.requestRebind();
    }
    
    /**
     * Every variable id is treated as the header model; the value must be a
     * MembershipsListItemViewModel or null.
     */
    @Override
    public final boolean setVariable(int variableId, final Object o) {
        this.headerModel = (MembershipsListItemViewModel) o;
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        this.notifyPropertyChanged(2);
        this.requestRebind();
        return true;
    }
    
    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final MembershipsListItemViewModel headerModel = this.headerModel;
        boolean loading = false;
        ItemClickListener onClickListener;
        String nameLabel;
        String iconLabel;
        List nameBadges;
        NameBadgeViewModel profileItem;
        boolean hasNameBadges;
        String name;
        String displayName;
        BindingListAdapter<ListItem> listAdapter;
        // 0x1FE covers every bit except 0x1. A change reported only for the included binding skips
        // all reads and view updates below and reaches only the final executeBindingsOn call.
        if ((dirtyFlags & 0x1FEL) != 0L) {
            // 0x180 means the model changed or a full refresh is due. These are the only cases
            // where puid and the click listener can change.
            if ((dirtyFlags & 0x180L) != 0L) {
                String id;
                if (headerModel != null) {
                    id = headerModel.getPuid();
                    onClickListener = this.itemClickListener;
                    if (onClickListener == null) {
                        // The listener is created once and then reused, with its item replaced on
                        // each model change.
                        onClickListener = new ItemClickListener();
                        this.itemClickListener = onClickListener;
                    }
                    onClickListener.item = headerModel;
                }
                else {
                    id = null;
                    onClickListener = null;
                }
                // String concatenation turns a null id into "null", so a missing model gives
                // "null-name". A puid of "42" gives "42-name" and "42-icon".
                nameLabel = id + "-name";
                iconLabel = id + "-icon";
            }
            else {
                iconLabel = null;
                onClickListener = null;
                nameLabel = null;
            }
            if ((dirtyFlags & 0x188L) != 0L) {
                ObservableField nameBadgesField;
                if (headerModel != null) {
                    // getEvents supplies the adapter for the badge list; adapter and list are both
                    // reread when the model or the nameBadges field changes (0x188).
                    listAdapter = headerModel.getEvents();
                    nameBadgesField = headerModel.nameBadges;
                }
                else {
                    listAdapter = null;
                    nameBadgesField = null;
                }
                this.updateRegistration(3, nameBadgesField);
                if (nameBadgesField != null) {
                    nameBadges = (List) nameBadgesField.get();
                }
                else {
                    nameBadges = null;
                }
            }
            else {
                listAdapter = null;
                nameBadges = null;
            }
            if ((dirtyFlags & 0x182L) != 0L) {
                ObservableField profileItemField;
                if (headerModel != null) {
                    profileItemField = headerModel.profileItem;
                }
                else {
                    profileItemField = null;
                }
                // Re-registering slot 1 moves the observer to the new model's field, or clears it
                // when the model is null.
                this.updateRegistration(1, profileItemField);
                if (profileItemField != null) {
                    profileItem = (NameBadgeViewModel) profileItemField.get();
                }
                else {
                    profileItem = null;
                }
            }
            else {
                profileItem = null;
            }
            if ((dirtyFlags & 0x184L) != 0L) {
                ObservableBoolean hasNameBadgesField;
                if (headerModel != null) {
                    hasNameBadgesField = headerModel.hasNameBadges;
                }
                else {
                    hasNameBadgesField = null;
                }
                this.updateRegistration(2, hasNameBadgesField);
                if (hasNameBadgesField != null) {
                    hasNameBadges = hasNameBadgesField.get();
                }
                else {
                    hasNameBadges = false;
                }
            }
            else {
                hasNameBadges = false;
            }
            // loading starts as false, so a missing model or field leaves it false, which is then
            // passed to the views.
            if ((dirtyFlags & 0x190L) != 0L) {
                ObservableBoolean loadingField;
                if (headerModel != null) {
                    loadingField = headerModel.loading;
                }
                else {
                    loadingField = null;
                }
                this.updateRegistration(4, loadingField);
                if (loadingField != null) {
                    loading = loadingField.get();
                }
            }
            if ((dirtyFlags & 0x1A0L) != 0L) {
                ObservableField nameField;
                if (headerModel != null) {
                    nameField = headerModel.name;
                }
                else {
                    nameField = null;
                }
                this.updateRegistration(5, nameField);
                if (nameField != null) {
                    name = (String) nameField.get();
                }
                else {
                    name = null;
                }
            }
            else {
                name = null;
            }
            if ((dirtyFlags & 0x1C0L) != 0L) {
                ObservableField displayNameField;
                if (headerModel != null) {
                    displayNameField = headerModel.displayName;
                }
                else {
                    displayNameField = null;
                }
                this.updateRegistration(6, displayNameField);
                if (displayNameField != null) {
                    displayName = (String) displayNameField.get();
                }
                else {
                    displayName = null;
                }
            }
            else {
                displayName = null;
            }
        }
        else {
            displayName = null;
            iconLabel = null;
            onClickListener = null;
            name = null;
            nameLabel = null;
            profileItem = null;
            hasNameBadges = false;
            nameBadges = null;
            listAdapter = null;
        }
        // Example: a change to the name field sets 0x20, and 0x20 & 0x1A0 is nonzero, so only the
        // title text is rewritten here and the other blocks are skipped.
        if ((dirtyFlags & 0x1A0L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, name);
        }
        if ((dirtyFlags & 0x190L) != 0L) {
            // The title and the icon share the loading flag, so they are shown or hidden together.
            BindingAdapters.setVisible(this.titleText, loading, null);
            BindingAdapters.setVisible(this.iconImage, loading, null);
        }
        if ((dirtyFlags & 0x180L) != 0L) {
            // The icon label goes to the included layout's root and the name label to the
            // subtitle, so the two views get distinct transition names per puid.
            androidx.core.view.ViewCompat.setTransitionName(this.itemBinding.getRoot(), iconLabel);
            androidx.core.view.ViewCompat.setTransitionName(this.subtitleText, nameLabel);
            SafeClickKt.setSafeOnClickListener(this.rootLayout, onClickListener);
        }
        if ((dirtyFlags & 0x182L) != 0L) {
            // Hands the current profile item to the included binding, which applies it when
            // executed below.
            this.itemBinding.setItem(profileItem);
        }
        if ((dirtyFlags & 0x188L) != 0L) {
            // The badges come from nameBadges, with the adapter from getEvents and the fixed
            // string "HORIZONTAL"; the other arguments are null.
            ViewUtils.setupRecyclerView(this.recyclerView, nameBadges, listAdapter, null, "HORIZONTAL", null, null);
        }
        if ((dirtyFlags & 0x184L) != 0L) {
            BindingAdapters.setVisible(this.recyclerView, hasNameBadges, null);
        }
        if ((dirtyFlags & 0x1C0L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, displayName);
        }
        // Runs the included binding's pending bindings after this pass, so the item set above is
        // applied in this same pass.
        executeBindingsOn(this.itemBinding);
    }
    
    /**
     * Forwards a click to the model it currently holds; executeBindings sets item before attaching
     * the listener to the root.
     */
    public static final class ItemClickListener implements View.OnClickListener
    {
        public MembershipsListItemViewModel item;
        
        @Override
        public final void onClick(final View view) {
            this.item.onClick(view);
        }
    }
}
