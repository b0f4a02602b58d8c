/*
 * Defines a parameterless tracking event named add_home_location_added, with no properties.
 */
package com.cymetor.analytics

object AddHomeLocationAddedEvent :
    TrackingEvent(
        name = "add_home_location_added"
    )
