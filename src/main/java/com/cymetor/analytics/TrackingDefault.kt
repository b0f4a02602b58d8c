/*
 * Models typed key-value pairs that describe the user or app, kept apart from single events. Each
 * subclass fixes its key through a companion KEY and accepts only its own value type, so callers
 * can read the key without building an instance. Key maps each entry to the string name it is sent
 * under and marks which entries identify a person. Equality and hashing use only key and value, so
 * a new instance equals an earlier one that holds the same data.
 */
package com.cymetor.analytics

public sealed class TrackingDefault(public val key: Key, public val value: Any) {
    public class AccountId(value: String): TrackingDefault(KEY, value) {
        public companion object {
            public val KEY: Key = Key.ACCOUNT_ID
        }
    }

    public class DevicesCount(value: Int): TrackingDefault(KEY, value) {
        public companion object {
            public val KEY: Key = Key.DEVICES_COUNT
        }
    }

    public class Theme(value: String): TrackingDefault(KEY, value) {
        public companion object {
            /**
             * DARK and LIGHT are the expected values, but the constructor accepts any string.
             */
            public const val DARK: String = "dark"
            public const val LIGHT: String = "light"
            public val KEY: Key = Key.THEME
        }
    }

    public class ThemeMode(value: String): TrackingDefault(KEY, value) {
        public companion object {
            /**
             * FORCED_LIGHT, FORCED_DARK and SYSTEM_DEFAULT are the expected values, but any string
             * is accepted here as well.
             */
            public const val FORCED_LIGHT: String = "forced_light"
            public const val FORCED_DARK: String = "forced_dark"
            public const val SYSTEM_DEFAULT: String = "system_default"
            public val KEY: Key = Key.THEME_MODE
        }
    }

    public class Devices(value: List<String>): TrackingDefault(KEY, value) {
        public companion object {
            public val KEY: Key = Key.DEVICES
        }
    }

    public class Email(value: String): TrackingDefault(KEY, value) {
        public companion object {
            public val KEY: Key = Key.EMAIL
        }
    }

    /**
     * isIdentifying is true only for ACCOUNT_ID and EMAIL. ACCOUNT_ID is sent as user_group_id, so
     * its string does not match its constant name.
     */
    public enum class Key(public val value: String, public val isIdentifying: Boolean) {
        ACCOUNT_ID("user_group_id", isIdentifying = true),
        DEVICES_COUNT("devices_count", isIdentifying = false),
        THEME("theme", isIdentifying = false),
        THEME_MODE("theme_mode", isIdentifying = false),
        DEVICES("devices", isIdentifying = false),
        EMAIL("email", isIdentifying = true);

        /**
         * String interpolation of a Key, as in this class's toString, gives the sent name, such as
         * theme, not THEME.
         */
        override fun toString(): String = value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TrackingDefault) return false
        if (key != other.key) return false
        if (value != other.value) return false
        return true
    }

    /**
     * Matches equals: equal key and value always give the same hash, and for Devices this includes
     * list contents.
     */
    override fun hashCode(): Int = key.hashCode() * 31 + value.hashCode()

    override fun toString(): String = "TrackingDefault(key=$key, value=$value)"
}
