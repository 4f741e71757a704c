/*
 * Handles window insets in one of two modes chosen by kind. Mode 0 gives both feedback views
 * bottom margins that clear the keyboard and the system bars. Any other kind rebuilds the ring
 * activity's screen info from the system-bar insets and stores it on the activity and its ring
 * controller. When a display cutout is present, that mode also pads the root container. Both modes
 * return the insets unconsumed.
 */
package app.dispatch2

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.bralatra.infrastructure.WTApplication
import app.bralatra.lite.R
import app.bralatra.view.activity.MainActivity
import app.bralatra.view.activity.RingActivity

// Window insets listener; [kind] 0 is MainActivity's feedback views, any other kind RingActivity's
class TaskDispatcher(
    private val first: Any?,
    private val second: Any?,
    private val kind: Int
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat = when (kind) {
        0 -> {
            // These casts throw ClassCastException if first and second are not views.
            val feedbackCollapsed = first as View
            val feedbackExtended = second as View

            val insetsCompat = insets.getInsets(WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.systemBars())

            val lp_collapsed = feedbackCollapsed.layoutParams as ViewGroup.MarginLayoutParams
            // A bottom inset of 48 gives a margin of 112.
            lp_collapsed.bottomMargin = insetsCompat.bottom + 64
            feedbackCollapsed.layoutParams = lp_collapsed

            val lp_extended = feedbackExtended.layoutParams as ViewGroup.MarginLayoutParams
            lp_extended.bottomMargin = insetsCompat.bottom + 64
            feedbackExtended.layoutParams = lp_extended

            insets
        }
        else -> {
            val ringActivity = first as RingActivity

            // second is read as a pair of numbers holding the base top and base bottom padding.
            val rootPadding = second as Pair<*, *>
            // Any failure in here is logged instead of propagated, including the number casts of
            // the pair elements. The insets are still returned.
            try {
                val screenInfo = ringActivity.createScreenInfo(insets.getInsets(WindowInsetsCompat.Type.systemBars()))
                ringActivity.cachedScreenInfo = screenInfo
                ringActivity.ringController?.screenInfo = screenInfo

                // Without a display cutout, the root container's padding is left as it is.
                insets.displayCutout?.let { dc ->
                    val dt = dc.safeInsetTop + ((rootPadding.first as Number).toDouble() * 0.5).toInt()
                    val db = dc.safeInsetBottom + ((rootPadding.second as Number).toDouble() * 0.5).toInt()
                    val tv = ringActivity.findCachedView(R.id.ring_root_container) as ConstraintLayout
                    // A cutout side with a zero safe inset keeps the full base padding. A safe
                    // inset of 80 with a base of 40 gives 80 + 20 = 100.
                    val top = if (dc.safeInsetTop == 0) (rootPadding.first as Number).toInt() else dt
                    val bottom = if (dc.safeInsetBottom == 0) (rootPadding.second as Number).toInt() else db
                    tv.setPadding(tv.paddingLeft, top, tv.paddingRight, bottom)
                }
            } catch (t: Throwable) {
                WTApplication.logError(t, "RA.setOnApplyWindowInsetsListener", false)
            }

            insets
        }
    }
}
