// Stand-in for the unserved databinding runtime (androidx.databinding:databinding-runtime):
// the base of every generated binding. It finds the layout's views (by id and by binding tag),
// binds included layouts, listens to the observables and LiveData a binding registers, and runs
// the binding's own executeBindings when a rebind is requested or pending bindings are executed.
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class ViewDataBinding extends BaseObservable {
    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final int BINDING_NUMBER_START = BINDING_TAG_PREFIX.length();

    /** The key under which a root view keeps its binding; the app declares the id. */
    static int bindingTagKey() {
        // Reads the id from the app's own R class, whereas the library keys root views by an id
        // from its own resources.
        return app.bralatra.lite.R.id.dataBinding;
    }

    protected final DataBindingComponent mBindingComponent;
    private final View mRoot;
    private final WeakListener[] mLocalFieldObservers;
    private final Handler mUIThreadHandler;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    /** The binding this one is included in; the bindings set it on their includes directly. */
    public ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;
    private OnStartListener mOnStartListener;

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            // Binds at once even if the root view is not attached to a window. The library instead
            // waits until the root is attached and binds only then.
            executePendingBindings();
        }
    };

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mLocalFieldObservers = new WeakListener[localFieldCount];
        mRoot = root;
        // Off a looper thread this stub falls back to the main looper, where the library throws
        // IllegalStateException. On current SDKs the library also posts rebinds as Choreographer
        // frame callbacks rather than through a Handler.
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mUIThreadHandler = new Handler(looper);
    }

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        this(checkAndCastToBindingComponent(bindingComponent), root, localFieldCount);
    }

    private static DataBindingComponent checkAndCastToBindingComponent(Object bindingComponent) {
        if (bindingComponent == null) {
            return null;
        }
        if (!(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("The provided bindingComponent parameter must be an instance of DataBindingComponent.");
        }
        return (DataBindingComponent) bindingComponent;
    }

    /** Sets the binding's variable with this id; returns false if the layout has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Marks every expression dirty and schedules a rebind. */
    public abstract void invalidateAll();

    /** Whether some expression changed and the views don't show it yet. */
    public abstract boolean hasPendingBindings();

    /** Writes the changed expressions to the views. Generated per layout. */
    protected abstract void executeBindings();

    /** Called when the observable in local field localFieldId changed; returns true to rebind. */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public View getRoot() {
        return mRoot;
    }

    /**
     * Rebinds at once what is pending. An included binding hands this to the binding that
     * contains it, so the whole tree is bound in one pass.
     */
    public void executePendingBindings() {
        // An included binding asked from inside its container's pass binds itself right away.
        if (mContainingBinding == null || mContainingBinding.mIsExecutingPendingBindings) {
            // The library instead always passes the call up to the container. A container already
            // in its pass then only schedules another rebind.
            executeBindingsInternal();
        } else {
            mContainingBinding.executePendingBindings();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            // No rebind callbacks run around this call, because this stub has no
            // addOnRebindCallback. With the library, such a callback can halt the rebind.
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Runs an included binding's pending bindings from inside the containing binding's pass. */
    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /**
     * Schedules executePendingBindings on the binding's thread. While a lifecycle owner is set and
     * not started, nothing is scheduled: the owner's ON_START runs the pending bindings.
     */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mUIThreadHandler.post(mRebindRunnable);
    }

    /**
     * Sets the lifecycle owner whose start runs pending bindings and which LiveData fields are
     * observed with.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null && mOnStartListener != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = new OnStartListener(this);
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
        for (WeakListener listener : mLocalFieldObservers) {
            if (listener != null) {
                listener.setLifecycleOwner(lifecycleOwner);
            }
        }
    }

    /** Makes this (included) binding run its bindings as part of the containing binding. */
    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /** Stores this binding on the root view, where DataBindingUtil.getBinding finds it. */
    protected void setRootTag(View view) {
        view.setTag(bindingTagKey(), this);
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            view.setTag(bindingTagKey(), this);
        }
    }

    // ---- registration of observed fields ----

    private boolean handleFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result = onFieldChange(localFieldId, object, fieldId);
        if (result) {
            requestRebind();
        }
        return result;
    }

    protected boolean unregisterFrom(int localFieldId) {
        WeakListener listener = mLocalFieldObservers[localFieldId];
        if (listener != null) {
            return listener.unregister();
        }
        return false;
    }

    protected boolean updateRegistration(int localFieldId, Observable observable) {
        return updateRegistration(localFieldId, observable, KIND_PROPERTY);
    }

    protected boolean updateRegistration(int localFieldId, ObservableList observable) {
        return updateRegistration(localFieldId, observable, KIND_LIST);
    }

    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        // Observing a LiveData can deliver its current value at once. Here that arrives as a field
        // change that may schedule a rebind, whereas the library ignores changes delivered while
        // it registers a LiveData observer.
        return updateRegistration(localFieldId, observable, KIND_LIVE_DATA);
    }

    private static final int KIND_PROPERTY = 0;
    private static final int KIND_LIST = 1;
    private static final int KIND_LIVE_DATA = 2;

    private boolean updateRegistration(int localFieldId, Object observable, int kind) {
        if (observable == null) {
            return unregisterFrom(localFieldId);
        }
        WeakListener listener = mLocalFieldObservers[localFieldId];
        if (listener == null) {
            registerTo(localFieldId, observable, kind);
            return true;
        }
        if (listener.getTarget() == observable) {
            return false;
        }
        unregisterFrom(localFieldId);
        registerTo(localFieldId, observable, kind);
        return true;
    }

    private void registerTo(int localFieldId, Object observable, int kind) {
        WeakListener listener = mLocalFieldObservers[localFieldId];
        if (listener == null || listener.kind != kind) {
            if (listener != null) {
                listener.unregister();
            }
            listener = new WeakListener(this, localFieldId, kind);
            mLocalFieldObservers[localFieldId] = listener;
            if (mLifecycleOwner != null) {
                listener.setLifecycleOwner(mLifecycleOwner);
            }
        }
        listener.setTarget(observable);
    }

    /**
     * Listens to one observed field for its binding, holding the binding only weakly so that a
     * long-lived view model doesn't keep views alive.
     */
    private static final class WeakListener extends WeakReference<ViewDataBinding> {
        final int kind;
        final int localFieldId;
        private Object mTarget;
        private LifecycleOwner mOwner;

        private final Observable.OnPropertyChangedCallback propertyCallback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                ViewDataBinding binding = getBinder();
                if (binding != null && mTarget == sender) {
                    binding.handleFieldChange(localFieldId, sender, propertyId);
                }
            }
        };

        private final ObservableList.OnListChangedCallback listCallback = new ObservableList.OnListChangedCallback() {
            @Override
            public void onChanged(ObservableList sender) {
                changed(sender);
            }

            @Override
            public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
                changed(sender);
            }

            @Override
            public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
                changed(sender);
            }

            @Override
            public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
                changed(sender);
            }

            @Override
            public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
                changed(sender);
            }

            private void changed(ObservableList sender) {
                ViewDataBinding binding = getBinder();
                if (binding != null && mTarget == sender) {
                    binding.handleFieldChange(localFieldId, sender, 0);
                }
            }
        };

        private final androidx.lifecycle.Observer<Object> liveDataObserver = new androidx.lifecycle.Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                ViewDataBinding binding = getBinder();
                if (binding != null) {
                    binding.handleFieldChange(localFieldId, mTarget, 0);
                }
            }
        };

        WeakListener(ViewDataBinding binding, int localFieldId, int kind) {
            super(binding);
            this.localFieldId = localFieldId;
            this.kind = kind;
        }

        Object getTarget() {
            return mTarget;
        }

        void setTarget(Object target) {
            mTarget = target;
            if (target != null) {
                addListener(target);
            }
        }

        @SuppressWarnings("unchecked")
        private void addListener(Object target) {
            switch (kind) {
                case KIND_PROPERTY:
                    ((Observable) target).addOnPropertyChangedCallback(propertyCallback);
                    break;
                case KIND_LIST:
                    ((ObservableList) target).addOnListChangedCallback(listCallback);
                    break;
                default:
                    if (mOwner != null) {
                        ((LiveData<Object>) target).observe(mOwner, liveDataObserver);
                    }
                    break;
            }
        }

        @SuppressWarnings("unchecked")
        private void removeListener(Object target) {
            switch (kind) {
                case KIND_PROPERTY:
                    ((Observable) target).removeOnPropertyChangedCallback(propertyCallback);
                    break;
                case KIND_LIST:
                    ((ObservableList) target).removeOnListChangedCallback(listCallback);
                    break;
                default:
                    ((LiveData<Object>) target).removeObserver(liveDataObserver);
                    break;
            }
        }

        boolean unregister() {
            boolean unregistered = false;
            if (mTarget != null) {
                removeListener(mTarget);
                unregistered = true;
            }
            mTarget = null;
            return unregistered;
        }

        @SuppressWarnings("unchecked")
        void setLifecycleOwner(LifecycleOwner owner) {
            if (mOwner == owner) {
                return;
            }
            mOwner = owner;
            if (kind == KIND_LIVE_DATA && mTarget != null) {
                LiveData<Object> liveData = (LiveData<Object>) mTarget;
                liveData.removeObserver(liveDataObserver);
                if (owner != null) {
                    liveData.observe(owner, liveDataObserver);
                }
            }
        }

        private ViewDataBinding getBinder() {
            ViewDataBinding binder = get();
            if (binder == null) {
                unregister();
            }
            return binder;
        }
    }

    /** Runs the pending bindings when the lifecycle owner starts. */
    static final class OnStartListener implements DefaultLifecycleObserver {
        private final WeakReference<ViewDataBinding> mBinding;

        OnStartListener(ViewDataBinding binding) {
            mBinding = new WeakReference<>(binding);
        }

        @Override
        public void onStart(LifecycleOwner owner) {
            ViewDataBinding dataBinding = mBinding.get();
            if (dataBinding != null) {
                dataBinding.executePendingBindings();
            }
        }
    }

    // ---- static helpers called by the generated bindings ----

    protected static int getBuildSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    protected static int getColorFromResource(View view, int resourceId) {
        // Calls Context.getColor on every SDK. The library falls back to Resources.getColor below
        // API 23, where Context.getColor does not exist.
        return view.getContext().getColor(resourceId);
    }

    protected static <T> T getFromList(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    static ViewDataBinding getBinding(View view) {
        if (view != null) {
            Object tag = view.getTag(bindingTagKey());
            if (tag instanceof ViewDataBinding) {
                return (ViewDataBinding) tag;
            }
        }
        return null;
    }

    /**
     * Finds the views of a layout: bindings[i] is the view tagged "binding_i" (or the root, tagged
     * "layout/name_i"), the view whose id viewsWithIds maps to i, or the binding of an included
     * layout at the index includes gives it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        }
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            // an included layout that already has its binding
            return;
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        boolean isBound = false;
        int indexInIncludes = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int underscoreIndex = tag.lastIndexOf('_');
            if (underscoreIndex > 0 && isNumeric(tag, underscoreIndex + 1)) {
                int index = parseTagInt(tag, underscoreIndex + 1);
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                indexInIncludes = includes == null ? -1 : index;
                isBound = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            int tagIndex = parseTagInt(tag, BINDING_NUMBER_START);
            if (bindings[tagIndex] == null) {
                bindings[tagIndex] = view;
            }
            isBound = true;
            indexInIncludes = includes == null ? -1 : tagIndex;
        }
        if (!isBound) {
            int id = view.getId();
            if (id > 0 && viewsWithIds != null) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0 && bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            int minInclude = 0;
            for (int i = 0; i < count; i++) {
                View child = viewGroup.getChildAt(i);
                boolean isInclude = false;
                if (indexInIncludes >= 0 && includes.layouts[indexInIncludes] != null && child.getTag() instanceof String) {
                    String childTag = (String) child.getTag();
                    if (childTag.endsWith("_0") && childTag.startsWith("layout") && childTag.indexOf('/') > 0) {
                        int includeIndex = findIncludeIndex(childTag, minInclude, includes, indexInIncludes);
                        if (includeIndex >= 0) {
                            isInclude = true;
                            minInclude = includeIndex + 1;
                            int index = includes.indexes[indexInIncludes][includeIndex];
                            int layoutId = includes.layoutIds[indexInIncludes][includeIndex];
                            int lastMatchingIndex = findLastMatching(viewGroup, i);
                            if (lastMatchingIndex == i) {
                                bindings[index] = DataBindingUtil.bind(bindingComponent, child, layoutId);
                            } else {
                                int includeCount = lastMatchingIndex - i + 1;
                                View[] included = new View[includeCount];
                                for (int j = 0; j < includeCount; j++) {
                                    included[j] = viewGroup.getChildAt(i + j);
                                }
                                bindings[index] = DataBindingUtil.bind(bindingComponent, included, layoutId);
                                i += includeCount - 1;
                            }
                        }
                    }
                }
                if (!isInclude) {
                    mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
                }
            }
        }
    }

    private static int findIncludeIndex(String tag, int minInclude, IncludedLayouts includes, int includedIndex) {
        int slashIndex = tag.indexOf('/');
        CharSequence layoutName = tag.subSequence(slashIndex + 1, tag.length() - 2);
        String[] layouts = includes.layouts[includedIndex];
        for (int i = minInclude; i < layouts.length; i++) {
            if (layouts[i].contentEquals(layoutName)) {
                return i;
            }
        }
        return -1;
    }

    /** The last child from firstIncludedIndex on that belongs to the same (merge) include. */
    private static int findLastMatching(ViewGroup viewGroup, int firstIncludedIndex) {
        View firstView = viewGroup.getChildAt(firstIncludedIndex);
        String firstViewTag = (String) firstView.getTag();
        String tagBase = firstViewTag.substring(0, firstViewTag.length() - 1);
        int tagSequenceIndex = tagBase.length();
        int count = viewGroup.getChildCount();
        int max = firstIncludedIndex;
        for (int i = firstIncludedIndex + 1; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            Object objTag = view.getTag();
            String tag = objTag instanceof String ? (String) objTag : null;
            if (tag != null && tag.startsWith(tagBase)) {
                if (tag.length() == firstViewTag.length() && tag.charAt(tag.length() - 1) == '0') {
                    return max; // a second include of the same layout starts here
                }
                if (isNumeric(tag, tagSequenceIndex)) {
                    max = i;
                }
            }
        }
        return max;
    }

    private static boolean isNumeric(String tag, int startIndex) {
        int length = tag.length();
        if (length == startIndex) {
            return false;
        }
        for (int i = startIndex; i < length; i++) {
            if (!Character.isDigit(tag.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static int parseTagInt(String str, int startIndex) {
        int val = 0;
        for (int i = startIndex; i < str.length(); i++) {
            val = val * 10 + (str.charAt(i) - '0');
        }
        return val;
    }

    /** Which layouts are included under which bound view, and at which binding index each lands. */
    public static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
