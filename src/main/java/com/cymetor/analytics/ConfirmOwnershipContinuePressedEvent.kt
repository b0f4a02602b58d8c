/*
 * Defines a parameterless tracking event named confirm_ownership_continue_pressed, with no
 * properties.
 */
package com.cymetor.analytics

object ConfirmOwnershipContinuePressedEvent :
    TrackingEvent(
        name = "confirm_ownership_continue_pressed"
    )
