/*
 * Builds help-page links by appending a path and the system language, as the hsLang query
 * parameter, to one base address. The language is read once, when the instance is created, so
 * every link from one instance carries the same value. The selection methods route an onboarding
 * hint bar or a sensor type to one of the fixed pages.
 */
package com.cymetor.shared.usecase

import com.cymetor.shared.domain.model.CalibratingSensorType
import com.cymetor.shared.domain.model.DeviceOnboardingHintBar
import com.cymetor.shared.util.SystemLocale
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CymetorSystemTipsUseCaseImpl : CymetorSystemTipsUseCase, KoinComponent {
    private val systemLocale: SystemLocale = get()
    private val lang: String = systemLocale.language()

    companion object {
        const val BASE_URI = "https://faq.vendor.example/tips"
    }

    override fun tipsUrl(): String {
        return "$BASE_URI?hsLang=$lang"
    }

    override fun calibrationUrl01(): String {
        return "$BASE_URI/calibration_0?hsLang=$lang"
    }

    override fun calibrationUrl03(): String {
        return "$BASE_URI/calibration_3?hsLang=$lang"
    }

    override fun calibrationUrl07(): String {
        return "$BASE_URI/calibration_7?hsLang=$lang"
    }

    override fun sensorCalibrationDoneCo2(): String {
        return "$BASE_URI/co2?hsLang=$lang"
    }

    override fun sensorCalibrationDoneVoc(): String {
        return "$BASE_URI/voc?hsLang=$lang"
    }

    override fun sensorCalibrationDoneRadon(): String {
        return "$BASE_URI/radon-30_1?hsLang=$lang"
    }

    /**
     * Disabled sensors lead to the first calibration page. Enabled sensors lead to the third page
     * when any sensor is listed, else to the seventh if radon days left is set. Any other hint
     * bar, or enabled sensors with neither, gives null.
     */
    override fun sensorCalibrationUrl(sensors: DeviceOnboardingHintBar): String? {
        return when (sensors) {
            is DeviceOnboardingHintBar.DisabledSensors -> calibrationUrl01()
            is DeviceOnboardingHintBar.EnabledSensors -> when {
                sensors.sensors.isNotEmpty() -> calibrationUrl03()
                sensors.radonCalibratingDaysLeft != null -> calibrationUrl07()
                else -> null
            }
            else -> null
        }
    }

    /**
     * The when has no else branch and covers every sensor type, so adding a type to the enum fails
     * to compile until it gets a page here.
     */
    override fun sensorCalibrationDoneUrl(type: CalibratingSensorType) = when (type) {
        CalibratingSensorType.VOC -> sensorCalibrationDoneVoc()
        CalibratingSensorType.CO2 -> sensorCalibrationDoneCo2()
        CalibratingSensorType.RADON -> sensorCalibrationDoneRadon()
    }
}
