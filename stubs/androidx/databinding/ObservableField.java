// Stand-in for the unserved databinding runtime (androidx.databinding:databinding-runtime):
// an observable holder of one value; setting a different value notifies the callbacks.
package androidx.databinding;

import java.io.Serializable;

public class ObservableField<T> extends BaseObservable implements Serializable {
    /** The bindings read the value straight from this field, as their inlined getters do. */
    public T mValue;

    public ObservableField(T value) {
        mValue = value;
    }

    public ObservableField() {
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
