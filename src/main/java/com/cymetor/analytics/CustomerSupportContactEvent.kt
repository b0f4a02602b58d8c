package com.cymetor.analytics

/**
 * Parameterless, so every contact report sends just this name.
 */
object CustomerSupportContactEvent :
    TrackingEvent(
        eventName = "customer_support_contact"
    )
