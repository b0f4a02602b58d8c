package com.cymetor.app.ui.screen.webView

/**
 * Names of the URLs the app loads into a WebView.
 */
enum class UrlName(private val value: String) {
    /**
     * Tips.
     */
    TIPS("TIPS"),

    /**
     * Open the e-commerce website.
     *
     * The URL is found with [ECommerceUseCase.url].
     */
    ECOMMERCE("ECOMMERCE"),

    /**
     * Open the e-commerce website for a Wave Enhance.
     *
     * The URL is found with [ECommerceUseCase.url].
     */
    ECOMMERCE_WAVE_ENHANCE("ECOMMERCE_WAVE_ENHANCE"),

    /**
     * Open the day-0 calibration URL for the current user.
     *
     * The URL is found with [CymetorSystemTipsUseCase.calibrationUrl01].
     */
    CALIBRATION_0_DAY("CALIBRATION_0_DAY"),

    /**
     * Open the 3-day calibration URL for the current user.
     *
     * The URL is found with [CymetorSystemTipsUseCase.calibrationUrl03].
     */
    CALIBRATION_3_DAYS("CALIBRATION_3_DAYS"),

    /**
     * Open the 7-day calibration URL for the current user.
     *
     * The URL is found with [CymetorSystemTipsUseCase.calibrationUrl07].
     */
    CALIBRATION_7_DAYS("CALIBRATION_7_DAYS"),

    /**
     * Open the CO₂ "calibration done" URL for the current user.
     *
     * The URL is found with [CymetorSystemTipsUseCase.sensorCalibrationDoneCo2].
     */
    CALIBRATION_DONE_CO2("CALIBRATION_DONE_CO2"),

    /**
     * Open the Radon "calibration done" URL for the current user.
     *
     * The URL is found with [CymetorSystemTipsUseCase.sensorCalibrationDoneRadon].
     */
    CALIBRATION_DONE_RADON("CALIBRATION_DONE_RADON"),

    /**
     * Open the VOC "calibration done" URL for the current user.
     *
     * The URL is found with [CymetorSystemTipsUseCase.sensorCalibrationDoneVoc].
     */
    CALIBRATION_DONE_VOC("CALIBRATION_DONE_VOC");

    /**
     * fromOrNull matches against this value after uppercasing the input, so each value must stay
     * uppercase or it can never be found.
     */
    override fun toString() = value

    /**
     * An existing UrlName is returned as is. Any other input is uppercased before comparing, so
     * "tips" and "Tips" both give TIPS. Unknown text gives null from fromOrNull and an
     * IllegalArgumentException from from.
     */
    companion object {

        /**
         * Convert a value into [UrlName], or return null if not found.
         *
         * @param value Any non-null [Any] to convert to the target [UrlName] type.
         * @return A [UrlName], but nullable.
         */
        fun fromOrNull(value: Any): UrlName? =
            value as? UrlName ?: entries.firstOrNull { it.toString() == value.toString().uppercase() }


        /**
         * Convert a value into [UrlName], or throw an [IllegalArgumentException] if not found.
         *
         * @param value Any non-null [Any] to convert to the target [UrlName] type.
         * @return A [UrlName], but not nullable.
         */
        fun from(value: Any) = fromOrNull(value)
            ?: throw IllegalArgumentException("Unable to find a matching enum for value \"$value\".")
    }
}
