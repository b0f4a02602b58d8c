/*
 * Defines a parameterless tracking event named cymetor_system_tips, with no properties.
 */
package com.cymetor.analytics

object CymetorSystemTipsEvent :
    TrackingEvent(
        name = "cymetor_system_tips"
    )
