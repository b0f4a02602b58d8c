/*
 * Holds what the settings screen renders: an error flag, whether referral shows, and optional
 * requests to show a dialog, navigate or open a link, each null when nothing is pending.
 */
package com.cymetor.shared.ui.screen.settings

data class SettingsScreenState(
    val error: Boolean = false,
    val showReferral: Boolean = false,
    val showDialog: SettingsDialog? = null,
    val settingsNavigation: SettingsNavigation? = null,
    val openLink: OpenLink? = null,
) {
    /**
     * Both subtypes carry only a url, so the subtype alone decides how it opens.
     */
    sealed class OpenLink {
        abstract val url: String

        data class Internal(override val url: String) : OpenLink()
        data class External(override val url: String) : OpenLink()
    }

    enum class SettingsNavigation {
        Profile,
        Units,
        Consents,
        Homes,
        Devices,
        Contact,
        HelpCenter,
        ThemeModeSelector,
        Referral,
    }

    enum class SettingsDialog {
        LOG_UPLOAD,
        LOGOUT,
    }
}
