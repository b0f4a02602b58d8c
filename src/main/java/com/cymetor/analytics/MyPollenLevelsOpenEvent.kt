/*
 * A single shared tracking event that has only a name and no properties.
 */
package com.cymetor.analytics

object MyPollenLevelsOpenEvent : TrackingEvent(
    name = "my_pollen_levels_open",
)
