/*
 * Pairs a home's display name with the devices it contains.
 */
package com.cymetor.shared.domain.model

data class HomeDevices(
    val homeName: String,
    val devices: List<Device>,
)
