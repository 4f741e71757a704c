// Stand-in for the unserved databinding runtime (androidx.databinding:databinding-runtime):
// an observable int; setting a different value notifies the callbacks.
package androidx.databinding;

import java.io.Serializable;

/**
 * Not Parcelable, unlike the library's ObservableInt.
 */
public class ObservableInt extends BaseObservable implements Serializable {
    /** The bindings read the value straight from this field, as their inlined getters do. */
    public int mValue;

    public ObservableInt(int value) {
        mValue = value;
    }

    public ObservableInt() {
    }

    public int get() {
        return mValue;
    }

    public void set(int value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
