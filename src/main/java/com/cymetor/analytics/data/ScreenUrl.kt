/*
 * Names app screens by path-like strings that become the screen_url property of tracking events.
 * Each constant's toString returns its path. The companion resolves a constant back from an
 * existing ScreenUrl, or from any object whose string form matches a path: from throws on a miss,
 * while fromOrNull returns null.
 */
package com.cymetor.analytics.data

/**
 * Keep each value distinct ignoring case; fromOrNull returns the first constant whose value
 * matches, in declaration order.
 */
enum class ScreenUrl(private val value: String) {
    WELCOME("welcome"),
    LOGIN("login"),
    SETTINGS("settings"),
    DEVICE_SETTINGS("settings/device"),
    SETTINGS_MY_HOMES("settings/my_homes"),
    SETTINGS_MY_HOMES_EDIT("settings/my_homes/edit"),
    SETTINGS_PROFILE("settings/profile"),
    SETTINGS_DISPLAY("settings/display_screen"),
    SETTINGS_NOTIFICATIONS("settings/notifications_screen"),
    SETTINGS_THRESHOLDS("settings/thresholds_screen"),
    SETTINGS_CONSENTS("settings/consents"),
    USER_ONBOARDING_CONSENTS("onboarding/consents"),
    FIRMWARE_UPDATE("settings/firmware_update"),
    HOME_DEVICES("home/devices"),
    RAVEN_RADON_LEARN_MORE("home/raven_radon_learn_more"),
    ADD_DEVICE_INSTRUMENTS_FOUND("add_device/instruments_found_screen"),
    ADD_DEVICE_CONFIRMATION("add_device/confirmation_screen"),
    ADD_DEVICE_SECURITY_CHECK("add_device/security_check_screen"),
    ADD_DEVICE_EDIT_DEVICE_NAME("add_device/edit_selected_device"),
    ADD_DEVICE_SELECT_HOME("add_device/select_home_screen"),
    ADD_DEVICE_BLUETOOTH_ERROR("add_device/bluetooth_error_screen"),
    ADD_DEVICE_ERROR("add_device/error_screen"),
    WIFI_SETUP_BOND("wifi_setup/bond_screen"),
    WIFI_SETUP_ERROR("wifi_setup/error_screen"),
    WIFI_SETUP_BLUETOOTH_ERROR("wifi_setup/bluetooth_error_screen"),
    WIFI_SETUP_FIND_WIFI("wifi_setup/find_wifi_screen"),
    WIFI_SETUP_ENTER_PASSWORD("wifi_setup/enter_password_screen"),
    WIFI_SETUP_MANUALLY("wifi_setup/manual_setup_screen"),
    WIFI_SETUP_SSID("wifi_setup/enter_ssid_screen"),
    WIFI_SETUP_SECURITY_TYPE("wifi_setup/select_security_type_screen"),
    SMARTLINK_SETUP_IDLE("smartlink_setup/idle_screen"),
    SMARTLINK_SETUP_BLUETOOTH_ERROR("smartlink_setup/bluetooth_error_screen"),
    SMARTLINK_SETUP__ERROR("smartlink_setup/error_screen"),
    FOCUS_SELECTION("focus/selection"),
    FOCUS_DETAILS("focus/details"),
    SLEEP_DETAILS("sleep/details"),
    REMOTE_CONTROL("remote_control"),
    REFERRAL_DETAIL("referral/detail"),
    INSIGHTS("insights"),
    INSIGHTS_RADON_CARD("insights/radon_card"),
    INSIGHTS_RADON_DETAIL("insights/radon_detail");

    override fun toString() = value

    companion object {
        /**
         * Accepts Any so callers can pass a ScreenUrl, a string or another object; a Category
         * passed in is matched by its label, so Category.INSIGHTS resolves to INSIGHTS.
         */
        fun fromOrNull(value: Any) =
            if (value is ScreenUrl) {
                value
            } else {
                // uppercase() is locale-independent, so "Settings/Device" becomes
                // "SETTINGS/DEVICE" and matches DEVICE_SETTINGS, while a constant name such as
                // "DEVICE_SETTINGS" matches nothing.
                val stringValue = value
                    .toString()
                    .uppercase()
                values().firstOrNull { it.toString().uppercase() == stringValue }
            }

        /**
         * Same lookup as fromOrNull, but a miss throws IllegalArgumentException quoting the input.
         */
        fun from(value: Any) = fromOrNull(value)
            ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }
}
