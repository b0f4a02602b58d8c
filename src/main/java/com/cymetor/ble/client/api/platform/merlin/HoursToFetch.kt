/*
 * Chooses to fetch every hour, no hours, or a given count of hours.
 */
package com.cymetor.ble.client.api.platform.merlin

sealed interface HoursToFetch {

    data object Everything : HoursToFetch

    data object None : HoursToFetch

    data class Hours(val value: Int) : HoursToFetch
}
