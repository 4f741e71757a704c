/*
 * Builds the settings screen and keeps it tied to a SettingsViewModel. onCreate obtains the view
 * model and sets the screen transitions; onCreateView inflates a data-binding layout that reads
 * from that view model. onViewCreated sets up the window listener over the screen's panes and
 * starts a spinning icon. On pause, the name field's text is handed to the view model on a
 * background job. On resume, the system message check is started again. The lifecycle steps are
 * timed with PerformanceTracer.
 */
package app.bralatra.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.transition.TransitionInflater
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.bralatra.databinding.FragmentSettingsBinding
import app.bralatra.engine.SysMessageListProvider
import app.bralatra.coroutines.launchGlobalBackgroundJob
import app.bralatra.lite.R
import app.bralatra.transition.WtaFragment
import app.bralatra.viewmodel.SettingsViewModel
import db.PerformanceTracer

class SettingsFragment: WtaFragment("SettingsFragment") {

    /**
     * onCreate assigns this, and onCreateView and the pause job read it; being lateinit, any read
     * before onCreate throws.
     */
    private lateinit var settingsViewModel: SettingsViewModel

    @SuppressLint("PrivateResource")
    override fun onCreate(savedInstanceState: Bundle?) {
        val trace = PerformanceTracer.start("SettingsFragment.onCreate")
        super.onCreate(savedInstanceState)

        // ViewModelProvider(this) scopes the view model to this fragment, not to its activity.
        settingsViewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)

        enterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.move)

        // With both false, this screen's enter and return transitions wait for the other
        // fragment's transition to end instead of running alongside it.
        allowEnterTransitionOverlap = false
        allowReturnTransitionOverlap = false

        exitTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.no_transition)
        reenterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.fade)
        returnTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.no_transition)
        sharedElementEnterTransition = TransitionInflater.from(requireContext()).inflateTransition(android.R.transition.fade)
        trace.stop()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val trace = PerformanceTracer.start("SettingsFragment.onCreateView")
        val binding = DataBindingUtil.inflate<FragmentSettingsBinding>(inflater, R.layout.fragment_settings, container, false)
        binding.state = settingsViewModel
        // The view lifecycle owner lets bound LiveData update the layout only while this
        // fragment's view exists.
        binding.setLifecycleOwner(viewLifecycleOwner)
        trace.stop()
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // The name text is read at pause time on the main thread, while the view still exists.
        val name = requireView().findViewById<AppCompatEditText>(R.id.fragment_settings_name)!!.text.toString()
        // The job gets only the captured string, so it never touches the view after the fragment
        // has paused.
        launchGlobalBackgroundJob("settpause", 60) {
            settingsViewModel.onNameFocusChanged(false, name)
        }
    }

    override fun onResume() {
        val trace = PerformanceTracer.start("SettingsFragment.onResume")
        super.onResume()
        // This runs on every resume, not only the first one.
        SysMessageListProvider.startCheckConditions()
        trace.stop()
    }

    @SuppressLint("PrivateResource")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        setupWindowListener(
            requireView().findViewById(R.id.settings_main),
            requireView().findViewById(R.id.settings_sidebar),
            requireView().findViewById(R.id.settings_contentlist),
            requireView().findViewById(R.id.settings_overlay_top),
            requireView().findViewById(
                R.id.settings_overlay_bottom),
            true)

        // The ?.apply skips the animation when the layout has no such view.
        requireView().findViewById<AppCompatImageView>(R.id.fragment_settings_button_fullversion_diamond_star)?.apply {
            // Pivots of 0.5 relative to the view turn it about its own centre, from 0 to 360
            // degrees.
            val animation = RotateAnimation(
                0f,
                360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f)
            // One full turn takes 10000 ms, and with the linear interpolator it repeats forever at
            // a steady speed.
            animation.duration = 10000
            animation.repeatCount = Animation.INFINITE
            animation.interpolator = LinearInterpolator()
            startAnimation(animation)
        }
    }

}
