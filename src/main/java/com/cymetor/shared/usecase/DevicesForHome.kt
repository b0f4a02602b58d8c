/*
 * Pairs a home with its devices and a mutable selection flag, and orders such pairs so homes with
 * devices sort first.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.Home

data class DevicesForHome(
    val home: Home,
    val devices: List<Device>,
    var isSelected: Boolean = false
) : Comparable<DevicesForHome> {
    /**
     * Ties go to home name order, so two empty homes A and B sort as A, B.
     */
    override fun compareTo(other: DevicesForHome): Int = when {
        this.devices.isNotEmpty() && other.devices.isEmpty() -> -1
        this.devices.isEmpty() && other.devices.isNotEmpty() -> 1
        else -> this.home.name.compareTo(other.home.name)
    }
}
