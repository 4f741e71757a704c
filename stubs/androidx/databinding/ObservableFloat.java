// Stand-in for the unserved databinding runtime (androidx.databinding:databinding-runtime):
// an observable float; setting a different value notifies the callbacks.
package androidx.databinding;

import java.io.Serializable;

/**
 * Not Parcelable, unlike the library's ObservableFloat.
 */
public class ObservableFloat extends BaseObservable implements Serializable {
    /** The bindings read the value straight from this field, as their inlined getters do. */
    public float mValue;

    public ObservableFloat(float value) {
        mValue = value;
    }

    public ObservableFloat() {
    }

    public float get() {
        return mValue;
    }

    public void set(float value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
