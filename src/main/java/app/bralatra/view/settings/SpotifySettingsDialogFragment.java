/*
 * Shows Spotify settings as a dialog of limited height, with its layout bound to the shared
 * AlarmSettingsPersonalViewModel as the panel model. onCreateView inflates and binds,
 * onViewCreated passes the layout's RecyclerView to the base class, and onDismiss tells the view
 * model that a settings dialog closed, timing that call. The view model is read from the static
 * instanceRef in each callback. A null reference or a cleared referent yields a null binding or no
 * dismissal call.
 */
package app.bralatra.view.settings;

import androidx.databinding.DataBindingUtil;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.bralatra.lite.R;

import app.bralatra.databinding.RecyclerPanelBinding;

import kotlin.jvm.internal.Intrinsics;

import app.ui.settings.AlarmSettingsPersonalViewModel;

import db.PerformanceTracer;

import app.bralatra.transition.BaseDialogFragment;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;

public final class SpotifySettingsDialogFragment extends BaseDialogFragment {
    // Views already looked up by id; cleared when the view is destroyed
    public LinkedHashMap<Integer, View> viewCache = new LinkedHashMap<>();

    public SpotifySettingsDialogFragment() {
        // This dialog and the tone dialog use the FULL_WIDTH_LIMITED_HEIGHT_FIX70 size; the other
        // settings dialogs here use FULL_WIDTH.
        super(SpotifySettingsDialogFragment.class.getSimpleName(), DialogSize.FULL_WIDTH_LIMITED_HEIGHT_FIX70);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final var t = PerformanceTracer.startTrace("SpotifySettingsDialogFragment.onCreateView");
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        final var f = (RecyclerPanelBinding) DataBindingUtil.inflate(inflater, R.layout.dialog_settings_spotify, container, false);
        final Reference reference = AlarmSettingsPersonalViewModel.instanceRef;
        // A null reference or a cleared referent leaves the panel model null.
        f.setPanelModel(reference != null ? (AlarmSettingsPersonalViewModel) reference.get() : null);
        f.setLifecycleOwner(getViewLifecycleOwner());
        
        final var result = f.getRoot();
        Intrinsics.checkNotNullExpressionValue(result, "inflate<DialogSettingsSp\u20260a384218f2\n        }.root");
        t.stop();
        return result;
    }

    @Override
    public void onViewCreated(final View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        final Integer id = R.id.recyclerview_SpotifySettingsItem;
        // A cache hit skips findViewById. A miss searches the current root, caches only a found
        // view, and passes null on when nothing matches.
        View recyclerView = viewCache.get(id);
        if (recyclerView == null) {
            final View root = getView();
            if (root != null) {
                recyclerView = root.findViewById(R.id.recyclerview_SpotifySettingsItem);
                if (recyclerView != null) {
                    viewCache.put(id, recyclerView);
                }
            }
        }
        setRecyclerView((RecyclerView) recyclerView);
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        super.onDismiss(dialog);
        final Reference reference = AlarmSettingsPersonalViewModel.instanceRef;
        if (reference != null) {
            final var vm = (AlarmSettingsPersonalViewModel) reference.get();
            if (vm != null) {
                // Only the onSettingsDialogDismissed call is timed, and the trace starts only when
                // a view model is present.
                final var trace = PerformanceTracer.startTrace("ASVM.onSpotifyDialogDismissed");
                vm.onSettingsDialogDismissed();
                trace.stop();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views from the destroyed hierarchy are dropped so the next view is searched anew.
        viewCache.clear();
    }

    @Override
    public void clearViewCache() {
        viewCache.clear();
    }
}
