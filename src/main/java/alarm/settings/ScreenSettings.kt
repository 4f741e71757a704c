/*
 * Holds an alarm's screen configuration, either the default kind or an NFC kind with a value,
 * serialized as JSON under short keys. The default configuration is stored as null, and a null
 * string reads back as default.
 */
package alarm.settings

import app.bralatra.lite.R
import app.bralatra.navigation.NavigationHelper
import com.google.gson.annotations.SerializedName

data class ScreenSettings(
	@SerializedName("k") val kind: ScreenKind,
	@SerializedName("nv") val nfcValue: String? = null
) {

	/**
	 * Uses data-class equality, so a DEFAULT kind that carries an NFC value does not count as
	 * default.
	 */
	fun isDefault(): Boolean {
		return this == default()
	}

	fun isFullyConfigured(): Boolean {
		return when (kind) {
			ScreenKind.DEFAULT -> true
			// A blank value such as "  " leaves NFC unconfigured.
			ScreenKind.NFC -> nfcValue != null && !nfcValue.isBlank()
		}
	}

	fun isValidNfc(): Boolean {
		return kind == ScreenKind.NFC && isFullyConfigured()
	}

	fun toScreenStringToDb(): String? {
		return if (isDefault()) null else NavigationHelper.repository.toJson(this)
	}

	enum class ScreenKind(val order: Int, val titleRes: Int) {
		@SerializedName("D") DEFAULT(1, R.string.settings_screen_item_default),
		@SerializedName("N") NFC(2, R.string.settings_screen_item_nfc)
	}

	companion object {

		fun default(): ScreenSettings {
			return ScreenSettings(ScreenKind.DEFAULT)
		}

		fun fromDbString(str: String?): ScreenSettings {
			return str?.let { NavigationHelper.repository.fromJson(it, ScreenSettings::class.java) } ?: default()
		}

		fun orDefault(settings: ScreenSettings?): ScreenSettings {
			return settings ?: default()
		}

		/**
		 * Unlike fromDbString, this returns null rather than default when no screen string is set.
		 */
		fun screenSettings(settings: AlarmSettings): ScreenSettings? {
			return settings.asp.screen?.let { NavigationHelper.repository.fromJson(it, ScreenSettings::class.java) }
		}
	}
}
