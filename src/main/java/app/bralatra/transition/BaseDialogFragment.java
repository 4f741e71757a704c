/*
 * Gives the app's dialogs shared lifecycle logging, window sizing and adapter cleanup. The
 * framework's onViewCreated is final and forwards to a one-argument hook. onStart sizes the window
 * after the dialog is shown. onDestroyView marks and drops every adapter that setRecyclerView
 * made, then calls clearViewCache. Because adapters are dropped with each view, a subclass must
 * call setRecyclerView again whenever a new view is created.
 */
package app.bralatra.transition;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.infrastructure.WTApplication;
import app.bralatra.recycler.BindingListAdapter;
import firebase.AnalyticsLogger;

import java.util.ArrayList;

/**
 * Base of the app's dialogs: logs each lifecycle step under fragmentName, sizes the dialog window
 * by its {@link DialogSize}, hands a subclass its view through {@link #onViewCreated(View)} and
 * destroys the list adapters it creates ({@link #setRecyclerView}) when its view goes away.
 */
public class BaseDialogFragment extends DialogFragment {

    /** How the dialog window is sized. */
    public enum DialogSize {
        /** the window's own size */
        DEFAULT,
        /** full screen width, height of the content */
        FULL_WIDTH,
        /** full screen width, height of the content but at most 90% of the screen */
        FULL_WIDTH_LIMITED_HEIGHT_MAX90,
        /** full screen width, 70% of the screen height */
        FULL_WIDTH_LIMITED_HEIGHT_FIX70,
        /** full screen width, 75% of the screen height */
        FULL_WIDTH_LIMITED_HEIGHT_FIX75
    }

    public final String fragmentName;
    public final DialogSize size;
    /**
     * Filled by setRecyclerView and emptied in onDestroyView, so it holds only the adapters of the
     * current view.
     */
    public final ArrayList<BindingListAdapter<?>> adapters = new ArrayList<>();

    public BaseDialogFragment(String name, DialogSize size) {
        super();
        this.fragmentName = name;
        this.size = size;
    }

    public BaseDialogFragment(String name) {
        this(name, DialogSize.DEFAULT);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AnalyticsLogger.log("DIALOG onCreate: " + this.fragmentName);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Final so a subclass cannot skip super; subclasses override the one-argument form
        // instead.
        super.onViewCreated(view, savedInstanceState);
        onViewCreated(view);
    }

    /** Called with the dialog's view once it is created; subclasses look up their views here. */
    public void onViewCreated(View view) {
    }

    @Override
    public void onStart() {
        // super.onStart shows the dialog, so its window exists and layout changes made after it
        // take effect.
        super.onStart();
        AnalyticsLogger.log("DIALOG onStart: " + this.fragmentName);
        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;
        // With DEFAULT or no window, the window keeps the size its theme gives it.
        if (window == null || this.size == DialogSize.DEFAULT) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height;
        switch (this.size) {
            case FULL_WIDTH_LIMITED_HEIGHT_FIX70:
                // On a 2000 px screen this is 1400 px; the cast truncates, so 1999 px gives 1399.
                height = (int) (metrics.heightPixels * 0.70f);
                break;
            case FULL_WIDTH_LIMITED_HEIGHT_FIX75:
                height = (int) (metrics.heightPixels * 0.75f);
                break;
            case FULL_WIDTH_LIMITED_HEIGHT_MAX90: {
                View content = getView();
                int max = (int) (metrics.heightPixels * 0.90f);
                if (content != null) {
                    // Measured at the exact screen width and an unbounded height to get the
                    // content's full natural height.
                    content.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                }
                // On a 2000 px screen the cap is 1800: content measuring 2100 gets 1800, content
                // measuring 1200 wraps. With no view yet, it wraps.
                height = content != null && content.getMeasuredHeight() > max ? max : ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
            }
            default:
                // FULL_WIDTH lands here: full width and a wrapped height.
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
        }
        // Every size except DEFAULT gets the full screen width.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsLogger.log("DIALOG onResume: " + this.fragmentName);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsLogger.log("DIALOG onPause: " + this.fragmentName);
    }

    /** Gives the list a new adapter; it is destroyed with the dialog's view. A null view is skipped. */
    public final void setRecyclerView(RecyclerView view) {
        try {
            if (view != null) {
                BindingListAdapter<?> adapter = new BindingListAdapter<>();
                // the list's scroll position is restored only once the adapter has items
                adapter.setStateRestorationPolicy(RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY);
                view.setAdapter(adapter);
                // Kept so onDestroyView can mark it destroyed; each call adds one more adapter.
                this.adapters.add(adapter);
            }
        } catch (Throwable th) {
            // Failures are reported, not thrown, so a failing list does not break the subclass's
            // view setup.
            WTApplication.reportError(th, "BDF.setRecyclerView", false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A failure is reported, not rethrown, so the view cache is still cleared.
        try {
            for (BindingListAdapter<?> adapter : this.adapters) {
                adapter.markAllDestroyed();
            }
            // Cleared so that a recreated view starts with an empty list and no adapter is marked
            // twice.
            this.adapters.clear();
        } catch (Throwable th) {
            WTApplication.reportError(th, "BDF.onDestroyView", false);
        }
        clearViewCache();
    }

    /** Subclasses that cache their views by id drop them here, when the view is destroyed. */
    public void clearViewCache() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalyticsLogger.log("DIALOG onDestroy: " + this.fragmentName);
    }
}
