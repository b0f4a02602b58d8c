/*
 * Sorts sensor values into physical and two kinds of virtual, each carrying a virtual flag and a
 * description.
 */
package com.cymetor.lib.sensortype.enums

enum class SensorValueClass(val isVirtual: Boolean, val description: String) {
    PHYSICAL(false, "measurements coming from physical Cymetor devices"),
    VIRTUAL_PRIMARY(true, "virtual values calculated based calculation basis from other sources (such as physical measurements)"),
    /**
     * The raw string is not trimmed, so its newlines and leading spaces stay part of the
     * description.
     */
    VIRTUAL_COMPONENT(true,
        """
            secondary virtual values with a relationship to a primary virtual value, 
            used when a virtual sensor consists of multiple values
        """
    )
}
