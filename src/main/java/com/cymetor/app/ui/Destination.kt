/*
 * Names every screen the app can navigate to, each enum constant carrying an ordered list of
 * Argument values that toString turns into a route template. Argument pairs a navArgument name
 * with its brace placeholder, so one Argument list drives both the registered template and the
 * placeholders a caller fills. The order in which a constant declares its arguments is the order
 * of the path segments.
 */
package com.cymetor.app.ui

/**
 * Routes of the outer and the home NavHost. toString() is the route template: the name followed by
 * one "/{argument}" segment per argument, e.g. EDIT_HOME/{homeId}/{homeName}. Router.goTo fills
 * every placeholder from the argument pairs it is given.
 */
enum class Destination(private vararg val arguments: Argument) {
    /**
     * A constant with no arguments has a route that is just its name, e.g. SPLASH gives "SPLASH".
     */
    SPLASH,
    WELCOME,
    AUTHENTICATION(Argument.AUTHENTICATION_TYPE),
    COUNTRY(Argument.ACCOUNT_STATE),
    TRACKING_CONSENT,
    CONSENTS(Argument.CONSENT_PAGE_SOURCE),
    HOME,
    DEVICES,
    INSIGHTS,
    SETTINGS,
    SLEEP_DETAIL(Argument.SERIAL_NUMBER, Argument.DEVICE_NAME),
    /**
     * Five arguments give
     * DEVICE_SENSOR/{deviceId}/{sensorType}/{sensorContributeAirRating}/{timeSpan}/{timeStamp};
     * moving one changes the segment order of the template.
     */
    DEVICE_SENSOR(
        Argument.DEVICE_ID,
        Argument.SENSOR_TYPE,
        Argument.SENSOR_CONTRIBUTE_AIR_RATING,
        Argument.TIME_SPAN,
        Argument.TIME_STAMP,
    ),
    AIR_PURIFIER_CONTROL(Argument.SERIAL_NUMBER, Argument.DEVICE_NAME),
    AIR_PURIFIER_ONBOARDING,
    WEB_VIEW(Argument.URL_NAME),
    BOTTOM_SHEET_WEB_VIEW(Argument.URL_NAME),
    GENERIC_BOTTOM_SHEET_WEB_VIEW(Argument.URL_NAME),
    REFERRAL,
    SETTINGS_REFERRAL,
    ADVICE_RADON_DETAILS(Argument.RADON_DETAILS),
    ADVICE_POLLEN_DETAILS,
    ADVICE_POLLEN_DATA_EXPLANATION,
    /**
     * Routes use name as it stands, so Allergy and Insights give mixed-case routes, and Insights
     * is a separate route from INSIGHTS.
     */
    Allergy,
    Insights,
    PROFILE,
    UNITS,
    THEME_MODE_SELECTOR,
    HOMES,
    ADD_HOME,
    EDIT_HOME(Argument.HOME_ID, Argument.HOME_NAME),
    SET_HOME_LOCATION(Argument.HOME_ID),
    SETTINGS_DEVICE,
    SETTINGS_DEVICE_DETAIL_FULL_SCREEN(Argument.DEVICE_ID),
    SETTINGS_DEVICE_DETAIL_BOTTOM_SHEET(Argument.DEVICE_ID),
    SETTINGS_EDIT_DEVICE(Argument.DEVICE_ID),
    SETTINGS_DISPLAY_DEVICE(Argument.DEVICE_ID),
    SETTINGS_NOTIFICATIONS(Argument.DEVICE_ID),
    SWITCH_CONNECTIVITY_MODE(Argument.DEVICE_ID, Argument.CONNECTIVITY_MODE),
    START_ONBOARDING(Argument.HOME_ID),
    RESUME_ONBOARDING(Argument.HOME_ID, Argument.DEVICE_TYPE_NAME, Argument.SERIAL_NUMBER, Argument.DEVICE_NAME),
    SETTINGS_WIFI(Argument.HOME_ID, Argument.DEVICE_TYPE_NAME, Argument.SERIAL_NUMBER, Argument.DEVICE_NAME),
    SETTINGS_FIRMWARE_UPDATE(
        Argument.HOME_ID,
        Argument.DEVICE_TYPE_NAME,
        Argument.SERIAL_NUMBER,
        Argument.DEVICE_NAME,
        Argument.FIRMWARE_VERSION,
    ),
    UNPAIR_DEVICE(Argument.SERIAL_NUMBER),
    RESET_DEVICE(Argument.SERIAL_NUMBER),
    RESET_DEVICE_UI_SETTINGS(Argument.SERIAL_NUMBER),
    FOCUS_SELECTION(Argument.SERIAL_NUMBER, Argument.DEVICE_NAME, Argument.DEVICE_TYPE_NAME),
    FOCUS_DETAIL(Argument.SERIAL_NUMBER, Argument.FOCUS_ID, Argument.TIME_SPAN),
    SLEEP_INFO,
    POLLEN_DETAILS(Argument.POLLEN_DETAILS),
    POLLEN_ONBOARDING(Argument.ONBOARDING_TYPE),
    RADON_ONBOARDING,
    RAVEN_RADON_LEARN_MORE;

    /**
     * Because toString is overridden, any string use of a constant, such as interpolation, yields
     * the template rather than the bare name, e.g. SET_HOME_LOCATION becomes
     * "SET_HOME_LOCATION/{homeId}".
     */
    override fun toString(): String =
        (listOf(name) + arguments.map { it.routeValue }).joinToString(separator = "/")

    /**
     * value is the navArgument name (and the deep-link placeholder name); routeValue is its
     * placeholder in a route template.
     */
    enum class Argument(val value: String) {
        // Renaming a value changes the placeholder in every route that lists this argument, so the
        // navArgument name has to change with it.
        ACCOUNT_STATE("accountState"),
        AUTHENTICATION_TYPE("authenticationType"),
        CONNECTIVITY_MODE("connectivityMode"),
        CONSENT_PAGE_SOURCE("consentPageSource"),
        DEVICE_ID("deviceId"),
        DEVICE_NAME("deviceName"),
        DEVICE_TYPE_NAME("deviceTypeName"),
        FIRMWARE_VERSION("firmwareVersion"),
        FOCUS_ID("focusId"),
        HOME_ID("homeId"),
        HOME_NAME("homeName"),
        ONBOARDING_TYPE("onboardingType"),
        POLLEN_DETAILS("pollenDetails"),
        RADON_DETAILS("radonDetails"),
        SENSOR_CONTRIBUTE_AIR_RATING("sensorContributeAirRating"),
        SENSOR_TYPE("sensorType"),
        SERIAL_NUMBER("serialNumber"),
        TIME_SPAN("timeSpan"),
        TIME_STAMP("timeStamp"),
        URL_NAME("urlName");

        // Computed on each read by wrapping value in braces, e.g. HOME_ID gives "{homeId}".
        val routeValue: String
            get() = "{$value}"
    }
}
