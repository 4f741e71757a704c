/*
 * Maps each button look to four flags read by view bindings. The extra fields are aliases copied
 * from the constructor values, so every name of one flag always agrees.
 */
package ui

import app.bralatra.lite.R

/**
 * How a settings or action button is shown: whether it takes clicks, whether it shows progress,
 * whether its second icon (the check/lock mark) is shown, and its icon/text tint (a color
 * resource; 0 leaves the tint unchanged). The *_LOCKED_IF_LITE states are the paid-edition
 * options: in this lite edition they take clicks (which lead to the upgrade offer) and show the
 * lock mark. The bindings read the fields under several names.
 */
enum class ButtonState(
    @JvmField val enabled: Boolean,
    @JvmField val showProgress: Boolean,
    @JvmField val showSecondIcon: Boolean,
    @JvmField val iconTint: Int
) {
    DISABLED(false, false, true, R.color.text_secondary),
    DISABLED_NOBG(false, false, false, R.color.text_secondary),
    /**
     * Holds the same values as DISABLED.
     */
    DISABLED_LOCKED_IF_LITE(false, false, true, R.color.text_secondary),
    ENABLED_ON(true, false, true, R.color.green_turnon),
    ENABLED_OFF(true, false, true, R.color.text_primary),
    /**
     * Both lock variants use the secondary tint, unlike green ENABLED_ON and primary ENABLED_OFF,
     * so on and off look alike when locked.
     */
    ENABLED_ON_LOCKED_IF_LITE(true, false, true, R.color.text_secondary),
    ENABLED_OFF_LOCKED_IF_LITE(true, false, true, R.color.text_secondary),
    /**
     * Not enabled while loading, so a button showing progress takes no clicks.
     */
    ENABLED_LOADING(false, true, false, R.color.text_primary),
    ENABLED_SELECTED(true, false, true, R.color.accent),
    ENABLED_NOBG(true, false, false, R.color.text_primary);

    @JvmField val mEnabled: Boolean = enabled
    @JvmField val loading: Boolean = showProgress
    @JvmField val showIcon: Boolean = showSecondIcon
    /**
     * active mirrors showSecondIcon, not enabled.
     */
    @JvmField val active: Boolean = showSecondIcon
    @JvmField val tint: Int = iconTint
    @JvmField val color: Int = iconTint
    @JvmField val textColor: Int = iconTint
}
