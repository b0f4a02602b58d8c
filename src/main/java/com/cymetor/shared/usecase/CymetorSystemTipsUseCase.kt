/*
 * Declares the app's help-page links: fixed tip and calibration pages, a calibration page chosen
 * from an onboarding hint bar that may yield none, and one page per calibrated sensor type.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.CalibratingSensorType
import com.cymetor.shared.domain.model.DeviceOnboardingHintBar

interface CymetorSystemTipsUseCase {

    fun tipsUrl(): String

    fun calibrationUrl01(): String

    fun calibrationUrl03(): String

    fun calibrationUrl07(): String

    fun sensorCalibrationDoneCo2(): String

    fun sensorCalibrationDoneVoc(): String

    fun sensorCalibrationDoneRadon(): String

    fun sensorCalibrationUrl(sensors: DeviceOnboardingHintBar): String?

    fun sensorCalibrationDoneUrl(type: CalibratingSensorType): String
}
