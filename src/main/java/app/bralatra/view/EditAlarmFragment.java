/*
 * Screen for editing an alarm, built from navigation arguments and a view model made by
 * EditAlarmViewModel.Factory. onAttach registers a back-press callback that lets the view model
 * decide whether leaving is allowed. onCreate reads the alarm id, scheduled alarm id and guid,
 * sets shared-element and fade transitions, and postpones entry while data is loading.
 * onCreateView binds the view model, and onViewCreated sets a transition name on the time view and
 * passes the layout's main, sidebar, content and overlay views, found through a view cache, to the
 * base window listener.
 */
package app.bralatra.view;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.transition.TransitionInflater;
import android.transition.TransitionSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.bralatra.infrastructure.WTApplication;
import app.bralatra.lite.R;
import app.bralatra.view.custom.TextResizeTransition;

import com.google.firebase.perf.metrics.Trace;

import app.bralatra.databinding.FragmentEditalarmBinding;

import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import app.bralatra.navigation.NavigationHelper;

import db.PerformanceTracer;

import app.bralatra.transition.WtaFragment;

import app.bralatra.viewmodel.EditAlarmViewModel;

public final class EditAlarmFragment extends WtaFragment {
    public EditAlarmViewModel editAlarmViewModel;
    /**
     * Set only when the argument holds a non-blank id; its presence turns on the shared-element
     * transition and the time view's transition name.
     */
    public String alarmId = null;
    /**
     * Enabled from creation. On back press it runs CloseAction directly when there is no view
     * model yet, otherwise it calls goBackIfCan with CloseAction as the action to run.
     */
    public final OnBackPressedCallback backPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public final void handleOnBackPressed() {
            final class CloseAction extends Lambda implements Function0 {
                @Override
                public final Object invoke() {
                    // Disabling this callback first means a later back event skips this handler
                    // and reaches the next one registered.
                    setEnabled(false);
                    NavigationHelper.INSTANCE.requireActivity().logBackPressed("editalarmCallback");
                    return Unit.INSTANCE;
                }

                public CloseAction() {
                    super(0);
                }
            }
            Function0<Unit> action = new CloseAction();
            // If anything throws, the error is reported and CloseAction still runs through
            // ErrorCallbackAdapter, so an error here still closes the screen.
            Function1 errorCallback = new ErrorCallbackAdapter(action);
            EditAlarmFragment fragment = EditAlarmFragment.this;
            try {
                EditAlarmViewModel viewModel = fragment.editAlarmViewModel;
                if (viewModel == null) {
                    action.invoke();
                } else {
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("editalarmViewModel");
                        throw null;
                    }
                    viewModel.goBackIfCan(action);
                }
            } catch (Throwable th) {
                WTApplication.handleException(th, "EditAlarmFragment.onBackPressed", false);
                errorCallback.invoke(th);
            }
        }
    };
    /**
     * Maps view ids to views found in the current view; emptied in onDestroyView and
     * clearViewCache.
     */
    public LinkedHashMap viewCache2 = new LinkedHashMap();

    public EditAlarmFragment() {
        super("EditAlarmFragment");
    }

    @Override
    public final void onAttach(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // The fragment is the lifecycle owner of the callback, and onDetach also removes it
        // explicitly.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, this.backPressedCallback);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Trace trace = PerformanceTracer.startTrace("EditAlarmFragment.onCreate");
        super.onCreate(savedInstanceState);
        BaseBundle arguments = getArguments();
        String alarmIdArg = arguments != null ? arguments.getString("app.bralatra.ALARMID") : null;
        // Blank ids are treated the same as a missing argument.
        if (alarmIdArg == null || StringsKt.isBlank(alarmIdArg)) {
            alarmIdArg = null;
        }
        if (alarmIdArg != null) {
            this.alarmId = alarmIdArg;
        }
        BaseBundle arguments1 = getArguments();
        // getInt returns 0 when the key is missing, so 0 is mapped to null and can never stand for
        // a real scheduled alarm id.
        Integer scheduledAlarmId = arguments1 != null ? Integer.valueOf(arguments1.getInt("app.bralatra.SCHALARMID")) : null;
        if (scheduledAlarmId != null && scheduledAlarmId.intValue() == 0) {
            scheduledAlarmId = null;
        }
        BaseBundle arguments2 = getArguments();
        String guid = arguments2 != null ? arguments2.getString("app.bralatra.GUID") : null;
        if (guid == null || StringsKt.isBlank(guid)) {
            guid = null;
        }
        // The factory receives the cleaned argument values, with blank strings and a zero id
        // already turned into null.
        EditAlarmViewModel.Factory factory = new EditAlarmViewModel.Factory(this, alarmIdArg, scheduledAlarmId, guid, this);
        this.editAlarmViewModel = (EditAlarmViewModel) new ViewModelProvider(this, factory).get(EditAlarmViewModel.class);
        // The move and text-resize shared-element animation is used only when an existing alarm id
        // was given.
        if (this.alarmId != null) {
            TransitionSet set = new TransitionSet();
            set.addTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.move));
            set.addTransition(new TextResizeTransition());
            setSharedElementEnterTransition(set);
        }
        setAllowEnterTransitionOverlap(false);
        setAllowReturnTransitionOverlap(false);
        setEnterTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.no_transition));
        setExitTransition(TransitionInflater.from(getContext()).inflateTransition(android.R.transition.fade));
        EditAlarmViewModel viewModel = this.editAlarmViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editalarmViewModel");
            throw null;
        }
        // While the view model reports its data as not loaded, the enter transition waits until
        // startPostponedEnterTransition is called.
        if (!viewModel.getDataLoaded().get()) {
            postponeEnterTransition();
        }
        trace.stop();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Trace trace = PerformanceTracer.startTrace("EditAlarmFragment.onCreateView");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentEditalarmBinding inflate = (FragmentEditalarmBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_editalarm, container, false);
        EditAlarmViewModel viewModel = this.editAlarmViewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("editalarmViewModel");
            throw null;
        }
        inflate.setViewModel(viewModel);
        inflate.setLifecycleOwner(getViewLifecycleOwner());
        View root = inflate.getRoot();
        Intrinsics.checkNotNullExpressionValue(root, "inflate<FragmentEditalar\u20260a384218f2\n        }.root");
        trace.stop();
        return root;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.backPressedCallback.remove();
    }

    /**
     * Returns a view by id from the cache, searching the current root view on a miss and caching
     * only hits; returns null before the view exists or when the id is not in the layout.
     */
    public final View findCachedViewById(int id) {
        LinkedHashMap linkedHashMap = this.viewCache2;
        View view = (View) linkedHashMap.get(id);
        if (view == null) {
            View root = getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    linkedHashMap.put(id, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        this.viewCache2.clear();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.viewCache2.clear();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Trace trace = PerformanceTracer.startTrace("EditAlarmFragment.onViewCreated");
        Intrinsics.checkNotNullParameter(view, "view");
        String currentAlarmId = this.alarmId;
        // The name comes from EditAlarmViewModel.keyFor on the alarm id; shared-element
        // transitions pair views by equal transition names on both screens.
        if (currentAlarmId != null) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) findCachedViewById(R.id.editalarm_time);
            if (appCompatTextView != null) {
                appCompatTextView.setTransitionName(EditAlarmViewModel.keyFor(currentAlarmId));
            }
        }
        // Each view is looked up through the cache, so one missing from the layout is passed as
        // null; the final true is handed unchanged to the base setup.
        setupWindowListener((RelativeLayout) findCachedViewById(R.id.editalarm_main), (RelativeLayout) findCachedViewById(R.id.editalarm_sidebar), (ScrollView) findCachedViewById(R.id.editalarm_content), findCachedViewById(R.id.editalarm_overlay_top), findCachedViewById(R.id.editalarm_overlay_bottom), true);
        trace.stop();
    }
}
