// Stand-in for the unserved databinding runtime (androidx.databinding:databinding-runtime):
// an observable boolean; setting a different value notifies the callbacks.
package androidx.databinding;

import java.io.Serializable;

/**
 * Not Parcelable, unlike the library's ObservableBoolean.
 */
public class ObservableBoolean extends BaseObservable implements Serializable {
    /** The bindings read the value straight from this field, as their inlined getters do. */
    public boolean mValue;

    public ObservableBoolean(boolean value) {
        mValue = value;
    }

    public ObservableBoolean() {
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
