/*
 * Applies the combined keyboard and system-bar insets to up to four optional views, giving padding
 * to paddedView and offsetView and heights to the two spacer views. Null views are skipped, and
 * the insets are returned unconsumed.
 */
package app.bralatra.transition

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class ImeInsetsListener(
	private val paddedView: View?,
	private val offsetView: View?,
	private val isExtended: Boolean,
	private val topHeightView: View?,
	private val bottomHeightView: View?,
) : OnApplyWindowInsetsListener {

	override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
		val insetsType = WindowInsetsCompat.Type.ime() or WindowInsetsCompat.Type.systemBars()
		
		val imeInsets = insets.getInsets(insetsType)
		
		paddedView?.setPadding(paddedView.paddingLeft, imeInsets.top, paddedView.paddingRight, imeInsets.bottom)

		offsetView?.setPadding(offsetView.paddingLeft, offsetView.paddingTop, offsetView.paddingRight, imeInsets.bottom + 16)

		if (offsetView != null) {
			val expandOffset = if (isExtended) 32 else -16
			// This runs after the bottom padding set above, so that value is kept. With a top
			// inset of 24, the top padding becomes 56 when extended and 8 otherwise.
			offsetView.setPadding(offsetView.paddingLeft, imeInsets.top + expandOffset, offsetView.paddingRight, offsetView.paddingBottom)
		}
		
		if (topHeightView != null) {
			val lp = topHeightView.layoutParams
			lp.height = imeInsets.top - 4
			topHeightView.layoutParams = lp
		}
		if (bottomHeightView != null) {
			val lp = bottomHeightView.layoutParams
			lp.height = imeInsets.bottom - 4
			bottomHeightView.layoutParams = lp
		}
		
		return insets
	}
}
