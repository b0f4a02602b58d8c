/*
 * Builds the new-version tap event, passing the version string through unchanged as a property.
 */
package com.cymetor.analytics

public class TapNewVersionAvailableEvent(version: String): TrackingEvent(
    NAME,
    mapOf("version" to version)
) {
    private companion object {
        private const val NAME = "tap_version_available_event"
    }
}
