/*
 * Tracks which checkable views are checked, by view id, and keeps each view's checked flag in step
 * with that set. check and uncheck change checkedIds first and then the view; in single selection
 * mode check first unchecks any previously checked view it finds in viewsById. findCheckedIds puts
 * the unordered set into child order, and notifyCheckedChange reports a change onward through a
 * ChipGroup reached from the listener.
 */
package app.bralatra.selection;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.chip.ChipGroup$a;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class SelectionManager<T extends CheckableView<T>> {

    /**
     * Id-to-view lookup that check uses to find the previously checked view.
     */
    public final HashMap<Integer, CheckableView<T>> viewsById   = new HashMap<>();
    public final HashSet<Integer>                   checkedIds  = new HashSet<>();
    public       boolean                            singleSelection;
    public       boolean                            selectionRequired;
    public       Listener                           listener;

    /**
     * Returns a list of ids corresponding to checked views. The root ViewGroup is used to determine
     * the order of the checked ids.
     */
    public final List<Integer> findCheckedIds(ViewGroup viewGroup) {
        HashSet hashSet = new HashSet(this.checkedIds);
        ArrayList arrayList = new ArrayList();
        int childCount = viewGroup.getChildCount();
        // Only direct children are scanned, so a checked id whose view is not a direct child is
        // dropped; children [4, 2, 9] with {9, 4} checked give [4, 9].
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if ((childAt instanceof CheckableView) && hashSet.contains(childAt.getId())) {
                arrayList.add(Integer.valueOf(childAt.getId()));
            }
        }
        return arrayList;
    }

    public final void notifyCheckedChange() {
        Listener currentListener = this.listener;
        if (currentListener != null) {
            new HashSet<>(this.checkedIds);
            ChipGroup chipGroup = ((com.google.android.material.chip.b_2) currentListener).a;
            ChipGroup.d_2 stateListener = chipGroup.g;
            if (stateListener != null) {
                chipGroup.h.findCheckedIds(chipGroup);
                ChipGroup$a wrapper = (ChipGroup$a) stateListener;
                ChipGroup group = wrapper.this$0;
                // the wrapped callback only fires in single selection mode
                if (group.h.singleSelection) {
                    ChipGroup.c_2 callback = wrapper.val$a;
                    group.getCheckedChipId();
                    callback.a();
                }
            }
        }
    }

    public final boolean check(CheckableView<T> checkableView) {
        int id = checkableView.getId();
        if (this.checkedIds.contains(Integer.valueOf(id))) {
            return false;
        }
        // In single selection mode this is the one checked id, unchecked without the keep-last
        // rule so the new view can replace it; e.g. {3} checked, checking 7 leaves {7}. Otherwise
        // getFirstCheckedId gives -1.
        CheckableView<T> checkableView2 = this.viewsById.get(Integer.valueOf(getFirstCheckedId()));
        if (checkableView2 != null) {
            uncheck(checkableView2, false);
        }
        boolean add = this.checkedIds.add(Integer.valueOf(id));
        // setChecked runs only when needed, so a view that is already checked is not told again.
        if (!checkableView.isChecked()) {
            checkableView.setChecked(true);
        }
        return add;
    }

    public final int getFirstCheckedId() {
        if (!this.singleSelection || this.checkedIds.isEmpty()) {
            return -1;
        }
        return this.checkedIds.iterator()
                              .next()
                              .intValue();
    }

    public final boolean uncheck(CheckableView<T> checkableView,
                                 boolean keepLastChecked) {
        int id = checkableView.getId();
        if (!this.checkedIds.contains(Integer.valueOf(id))) {
            return false;
        }
        // With keepLastChecked set and this id the only checked one, the view is forced back to
        // checked and false is returned, so the last selection cannot be cleared.
        if (!keepLastChecked || this.checkedIds.size() != 1 || !this.checkedIds.contains(Integer.valueOf(id))) {
            boolean remove = this.checkedIds.remove(Integer.valueOf(id));
            if (checkableView.isChecked()) {
                checkableView.setChecked(false);
            }
            return remove;
        }
        checkableView.setChecked(true);
        return false;
    }

    public interface Listener {

    }
}
