/*
 * Pairs the display options on offer with the ones chosen and a sensor-count limit.
 */
package com.cymetor.shared.domain.model

data class DisplayPreviewConfig(
    val displayOptions: List<DisplayPreviewOption>,
    val selectedDisplayOptions: List<DisplayPreviewOption>,
    val supportedNumberOfSensors: Int
) {
    /**
     * Returns false once the number of selections reaches the limit, so a limit of zero or less
     * never allows more.
     */
    fun canAddMoreOptions(): Boolean = selectedDisplayOptions.size < supportedNumberOfSensors
}
