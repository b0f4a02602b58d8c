package com.cymetor.analytics

/**
 * A singleton with no properties, so every send is the same event.
 */
object OwnershipConfirmationCheckFailedEvent : TrackingEvent(
    name = "ownership_confirmation_check_failed",
)
