/*
 * Builds the silent-mode press event, carrying the new state as a Boolean property.
 */
package com.cymetor.analytics

public class SilentModePressedEvent(isSilentOn: Boolean): TrackingEvent(
    NAME, mapOf("is_silent_on" to isSilentOn)
) {
    private companion object {
        const val NAME = "silent_mode_pressed"
    }
}
