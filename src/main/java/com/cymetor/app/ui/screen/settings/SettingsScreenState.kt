/*
 * Models the settings screen as one immutable value: an error flag, a referral visibility flag,
 * and three nullable choices (a dialog, a navigation target and a link to open), each null by
 * default, meaning none.
 */
package com.cymetor.app.ui.screen.settings

data class SettingsScreenState(
    val error: Boolean = false,
    val showReferral: Boolean = false,
    val showDialog: SettingsDialog? = null,
    val settingsNavigation: SettingsNavigation? = null,
    val openLink: OpenLink? = null
) {
    enum class SettingsNavigation {
        Profile,
        Units,
        Consents,
        Homes,
        Devices,
        Contact,
        HelpCenter,
        ThemeModeSelector,
        Referral
    }

    /**
     * Both subclasses carry only a url, so the chosen subclass alone tells whether the link is
     * External or Internal.
     */
    sealed class OpenLink {
        abstract val url: String

        data class External(override val url: String) : OpenLink()
        data class Internal(override val url: String) : OpenLink()
    }

    enum class SettingsDialog {
        LOG_UPLOAD,
        LOGOUT
    }
}
