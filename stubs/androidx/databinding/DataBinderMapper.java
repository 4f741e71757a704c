// Stand-in for the unserved databinding runtime (androidx.databinding:databinding-runtime):
// maps a layout id and its inflated root view(s) to the layout's generated binding.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    /** The binding for a layout inflated into one root view, or null if the layout isn't this mapper's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The binding for a layout inflated into several root views (a merge root). */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** Other mappers to ask for the layouts this one doesn't know (those of libraries). */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
