/*
 * Builds one screen_view tracking event per screen shown, with the screen identified by a fixed
 * path string. The nested enum holds those paths. The constructor takes an entry and stores its
 * value, not its name, under "screen_url", so renaming an entry leaves the sent event unchanged.
 */
package com.cymetor.analytics

/**
 * For example, ScreenViewEvent(ScreenUrl.HOME_DEVICES) yields the properties "screen_url" to
 * "home/devices", and the event carries no other property.
 */
class ScreenViewEvent(screenUrl: ScreenUrl) : TrackingEvent(
    name = "screen_view",
    properties = mapOf("screen_url" to screenUrl.value)
) {
    /**
     * Most values are slash-separated paths, section first and then screen, such as
     * "wifi_setup/bond_screen". Changing a value changes what analytics receives.
     */
    enum class ScreenUrl(val value: String) {
        WELCOME("welcome"),
        LOGIN("login"),
        HOME_DEVICES("home/devices"),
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
        WIFI_SETUP_CONNECTION_STATE("wifi_setup/display_wifi_connection_state_screen"),
        SMARTLINK_SETUP_IDLE("smartlink_setup/idle_screen"),
        SMARTLINK_SETUP_BLUETOOTH_ERROR("smartlink_setup/bluetooth_error_screen"),
        SMARTLINK_SETUP__ERROR("smartlink_setup/error_screen"),
        SETTINGS_DISPLAY("settings/display_screen"),
        SETTINGS_NOTIFICATIONS("settings/notifications_screen"),
        SETTINGS_THRESHOLDS("settings/thresholds_screen"),
        FOCUS_SELECTION("focus/selection"),
        FOCUS_DETAILS("focus/details"),
        SETTINGS_CONSENTS("settings/consents"),
        SLEEP_DETAILS("sleep/details"),
        SLEEP_SCHEDULER("sleep/scheduler"),
        /**
         * Entry names need not match their path: this entry sends "settings/firmware_update".
         */
        FIRMWARE_UPDATE("settings/firmware_update"),
        REMOTE_CONTROL("remote_control"),
    }
}
