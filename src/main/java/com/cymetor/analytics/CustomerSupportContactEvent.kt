/*
 * Defines a parameterless tracking event named customer_support_contact, with no properties.
 */
package com.cymetor.analytics

object CustomerSupportContactEvent :
    TrackingEvent(
        name = "customer_support_contact"
    )
