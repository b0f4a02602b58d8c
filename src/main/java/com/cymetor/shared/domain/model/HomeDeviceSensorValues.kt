/*
 * A home with its device readings. Homes that have devices sort before homes that have none.
 */
package com.cymetor.shared.domain.model

data class HomeDeviceSensorValues(
    val home: Home,
    val deviceSensorValues: List<DeviceSensorValues>
) : Comparable<HomeDeviceSensorValues> {
    /**
     * When both lists are empty or both have entries, names are compared case-sensitively, so
     * "Zoo" sorts before "attic".
     */
    override fun compareTo(other: HomeDeviceSensorValues): Int {
        if (deviceSensorValues.isNotEmpty() && other.deviceSensorValues.isEmpty()) {
            return -1
        }
        if (deviceSensorValues.isEmpty() && other.deviceSensorValues.isNotEmpty()) {
            return 1
        }
        return this.home.name.compareTo(other.home.name)
    }
}
