package com.cymetor.lib.logging

/**
 * A destination for log entries. Facilities registered by name receive what every [Logger] logs.
 */
interface LoggerFacility {
    val isEnabled: Boolean

    fun log(source: String, level: LogLevel, message: LogMessage)

    fun log(source: String, level: LogLevel, error: Throwable)

    fun log(source: String, level: LogLevel, message: LogMessage, error: Throwable)

    companion object {
        private val facilities = LinkedHashMap<String, LoggerFacility>()

        /**
         * Registering under a name already in use replaces the facility held under it.
         */
        fun register(name: String, loggerFacility: LoggerFacility) {
            synchronized(facilities) { facilities[name] = loggerFacility }
        }

        fun deregister(name: String) {
            synchronized(facilities) { facilities.remove(name) }
        }

        fun get(name: String): LoggerFacility? = synchronized(facilities) { facilities[name] }

        internal fun all(): List<LoggerFacility> = synchronized(facilities) { facilities.values.toList() }
    }
}
