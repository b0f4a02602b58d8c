/*
 * Lookup table from serial-number ranges to device types, where a serial belongs to the type whose
 * range contains it. Ranges are inclusive, so 2989000000 is VIEW_POLLUTION and 2989000001 is
 * VIEW_RADON, and WAVE_ENHANCE covers two separate ranges.
 */
package com.cymetor.shared.domain.model

/**
 * Maps ranges of serial numbers to the device type they belong to.
 */
fun serialNumberRanges(): Map<LongRange, DeviceType> {
    return mapOf(
        2900000001L..2900999999L to DeviceType.WAVE,
        2950000001L..2950999999L to DeviceType.WAVE_GEN2,
        2930000001L..2930999999L to DeviceType.WAVE_PLUS,
        2920000001L..2920999999L to DeviceType.WAVE_MINI,
        2810000001L..2810999999L to DeviceType.HUB,
        2960000001L..2960999999L to DeviceType.VIEW_PLUS,
        2980000001L..2989_000_000L to DeviceType.VIEW_POLLUTION,
        2989000001L..2989999999L to DeviceType.VIEW_RADON,
        3210000001L..3219999998L to DeviceType.WAVE_ENHANCE,
        3220000001L..3229999998L to DeviceType.WAVE_ENHANCE,
        4100000001L..4109999998L to DeviceType.AIR_PURIFIER
    )
}
