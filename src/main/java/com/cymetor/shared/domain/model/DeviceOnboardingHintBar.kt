/*
 * Two hint bar variants share one marker interface, so callers tell them apart by type checks.
 */
package com.cymetor.shared.domain.model

interface DeviceOnboardingHintBar {
    data class EnabledSensors(
        val sensors: List<DeviceOnboardingHintBarInfo>,
        val radonCalibratingDaysLeft: Int?
    ) : DeviceOnboardingHintBar

    /**
     * Unlike EnabledSensors, this holds a single info rather than a list, and has no radon day
     * count.
     */
    data class DisabledSensors(
        val sensors: DeviceOnboardingHintBarInfo
    ) : DeviceOnboardingHintBar
}
