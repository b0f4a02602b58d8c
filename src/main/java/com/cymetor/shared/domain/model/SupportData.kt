/*
 * Bundles a user, a count for each device type and a locale string.
 */
package com.cymetor.shared.domain.model

data class SupportData(
    val user: User,
    val deviceCount: Map<DeviceType, Int>,
    val locale: String
)
