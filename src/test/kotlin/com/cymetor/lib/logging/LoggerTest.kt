/*
 * Registers a facility that records each call as text, then logs through Logger and checks the
 * lines it received.
 */
package com.cymetor.lib.logging

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class LoggerTest {

    /**
     * Records one string per call, so the order of the calls can be checked.
     */
    private val received = mutableListOf<String>()

    private val facility = object : LoggerFacility {
        override val isEnabled = true

        override fun log(source: String, level: LogLevel, message: LogMessage) {
            received += "$source $level $message"
        }

        override fun log(source: String, level: LogLevel, error: Throwable) {
            received += "$source $level ${error.message}"
        }

        override fun log(source: String, level: LogLevel, message: LogMessage, error: Throwable) {
            received += "$source $level $message ${error.message}"
        }
    }

    /**
     * Registration is keyed by "test". Removing it after each test keeps the facility from
     * receiving other tests' logs.
     */
    @After
    fun deregister() = LoggerFacility.deregister("test")

    @Test
    fun messageReachesRegisteredFacilityWithItsArguments() {
        LoggerFacility.register("test", facility)
        val logger = Logger("Tag")

        // Pair arguments render in order as [sn=42, mac=AA:BB].
        logger.info("Device found.", "sn" to 42L, "mac" to "AA:BB")
        // A map of arguments plus an error reaches the overload that takes both, which here
        // appends the error's message, "boom".
        logger.error("Upload failed.", mapOf("file" to "a.log"), IllegalStateException("boom"))

        assertEquals(
            listOf(
                "Tag INFO Device found. [sn=42, mac=AA:BB]",
                "Tag ERROR Upload failed. [file=a.log] boom",
            ),
            received,
        )
    }
}
