/*
 * Defines a parameterless tracking event named customer_support_help_center, with no properties.
 */
package com.cymetor.analytics

object CustomerSupportHelpCenterEvent :
    TrackingEvent(
        name = "customer_support_help_center"
    )
