/*
 * Passes each frame's float to the owning RingAnimator with the fixed isExpanded flag. A NaN value
 * is reported and replaced by 0 first.
 */
package app.dispatch2

import firebase.AnalyticsLogger
import android.animation.ValueAnimator

class FloatAnimationListener(private val owner: RingAnimator, private val isExpanded: Boolean) : ValueAnimator.AnimatorUpdateListener {
	override fun onAnimationUpdate(animation: ValueAnimator) {
		var animatedValue = animation.animatedValue as Float
		if (animatedValue.isNaN()) {
			AnalyticsLogger.reportException(Exception("animatedValue isNaN"), false)
			animatedValue = 0f
		}
		owner.updateUI(animatedValue, isExpanded)
	}
}
