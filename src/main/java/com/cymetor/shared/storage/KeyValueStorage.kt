/*
 * Declares typed get and set operations over a persistent string-keyed store, plus the key names
 * used with it. String sets can be replaced whole, extended or shrunk, and getters return null, an
 * empty set or a default when a key is absent. Several key constants are built as a prefix, a dot
 * and a suffix, so one removeWithPrefix call with that prefix drops the whole group.
 */
package com.cymetor.shared.storage

/**
 * Key-Value storage to persist various data.
 */
interface KeyValueStorage {
    /**
     * Snapshot of every stored entry with its raw value, whatever its type.
     */
    val keyValues: Map<String, Any?>
    val keys: Set<String>

    fun getString(key: String): String?
    fun setString(key: String, value: String)
    /**
     * Returns an empty set, never null, when the key is absent.
     */
    fun getStringSet(key: String): Set<String>
    fun setStringSet(key: String, values: Set<String?>)

    /**
     * Note that values will be appended to existing ones
     */
    fun addToStringSet(key: String, values: Set<String>)
    fun removeFromStringSet(key: String, values: Set<String>)
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean
    fun setBoolean(key: String, value: Boolean)
    /**
     * Null means the key is absent, which keeps a stored 0 apart from no value.
     */
    fun getLong(key: String): Long?
    fun setLong(key: String, value: Long)
    fun remove(vararg keys: String)
    /**
     * Only keys starting with the prefix followed by a dot are removed; the bare prefix key itself
     * stays.
     */
    fun removeWithPrefix(prefix: String)
    fun clear()

    companion object {
        const val LIST_SEPARATOR = ','
        // removeWithPrefix(TOKEN_PREFIX) drops both token.access and token.refresh.
        const val TOKEN_PREFIX = "token"
        const val ACCESS_TOKEN = "$TOKEN_PREFIX.access"
        const val REFRESH_TOKEN = "$TOKEN_PREFIX.refresh"
        const val ACCOUNT_ID = "account.user-group-id"
        const val PUSH_NOTIFICATION_PREFIX = "push-notification"
        const val PUSH_NOTIFICATION_TOKEN = "$PUSH_NOTIFICATION_PREFIX.token"
        const val VOC_IS_CALIBRATING = "sensor-calibrating.voc"
        const val CO2_IS_CALIBRATING = "sensor-calibrating.co2"
        const val RADON_IS_CALIBRATING = "sensor-calibrating.radon"
        const val BLUETOOTH_PERMISSION_IS_REQUESTED = "bluetooth-permission-requested"
        const val APP_RATING_TRIGGER_TIMESTAMP = "app-rating-initial-trigger-timestamp"
        const val HAS_COUNTRY = "country"
        // Shares its dot-joined prefix with ACCOUNT_ID, so removeWithPrefix(ACCOUNT_PREFIX) clears
        // it.
        const val ACCOUNT_PREFIX = "account"
        const val HUMMINGBIRD_ONBOARDING_ADDED = "hummingbird-onboarding-added"
        const val DEVICE_PRESENTATION_MODE = "device-presentation-mode"
        const val POLLEN_FEATURE_ONBOARDING_KEY = "pollen-feature-onboarding"
        const val SELECTED_HOME_ID = "home"
        const val SLEEP_NOTIFICATION_DEVICES = "sleep-notification-devices"
        // Groups the three graph display flags below for removal by prefix.
        const val GRAPH_PREFIX = "graph"
        const val SHOW_THRESHOLDS = "$GRAPH_PREFIX.show-thresholds"
        const val SHOW_MIN_MAX_VALUES = "$GRAPH_PREFIX.show-min-max-values"
        const val SHOW_COLORED_GRAPHS = "$GRAPH_PREFIX.show-colored-graphs"
        const val FOCUS_PREFIX = "focus"
        const val SETTINGS_SHORTCUT_ONBOARDING_SHOWN =
            "settings_shortcut_onboarding_shown"
        const val FIRMWARE_PREFIX = "firmware"
        const val SHOW_FIRMWARE_UPDATE_HINTBAR = "$FIRMWARE_PREFIX.show-update-hintbar"
        const val LAST_FIRMWARE_CHECK = "$FIRMWARE_PREFIX.last-check"
        // Matches the voc, co2 and radon calibrating keys above as a dot-joined group.
        const val SENSOR_CALIBRATING_PREFIX = "sensor-calibrating"
        const val SKIP_SET_HOME_LOCATION = "skip-set-home-location"
        const val REMIND_SET_HOME_LOCATION_TIMESTAMP = "remind-set-home-location-timestamp"
        const val MINIMAL_LOCATION_UPDATE_TIMESTAMP = "minimal-location-update-timestamp"
    }
}
