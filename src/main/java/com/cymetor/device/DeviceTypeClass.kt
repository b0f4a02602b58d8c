/*
 * Classifies devices by whether they are virtual and whether ownership validation applies. Each
 * constant carries a fixed description, and requiresOwnershipValidation is true unless the
 * constant passes false.
 */
package com.cymetor.device

enum class DeviceTypeClass(
    val isVirtual: Boolean,
    val description: String,
    /**
     * Whether or not devices of this type have to pass ownership validation.
     */
    val requiresOwnershipValidation: Boolean = true
) {
    PHYSICAL(
        isVirtual = false,
        description = "Physical device"
    ),
    VIRTUAL_WITH_SEGMENT_RESOURCES(
        isVirtual = true,
        description = "Virtual devices with only members that belongs to usergroup",
    ),
    /**
     * Only this constant and EXTERNAL turn off ownership validation. PHYSICAL and
     * VIRTUAL_WITH_SEGMENT_RESOURCES keep the default true.
     */
    VIRTUAL_WITH_RESOURCE_ID(
        isVirtual = true,
        description = "Devices with external resource ids",
        requiresOwnershipValidation = false
    ),
    EXTERNAL(
        isVirtual = true,
        description = "Physical devices not owned by Cymetor",
        requiresOwnershipValidation = false
    ),
}
