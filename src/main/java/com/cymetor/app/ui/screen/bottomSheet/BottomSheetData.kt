/*
 * Holds the home and any device details for a bottom sheet, either before setup starts or after a
 * device is added.
 */
package com.cymetor.app.ui.screen.bottomSheet

import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Home

sealed interface BottomSheetData {

    val home: Home
    val deviceType: DeviceType?
    val serialNumber: String?
    val deviceName: String?

    data class Start(
        override val home: Home,
        override val deviceType: DeviceType? = null,
        override val serialNumber: String? = null,
        override val deviceName: String? = null,
    ) : BottomSheetData

    /**
     * Narrows the shared properties to non-null, so every device field is always set here.
     */
    data class DeviceAdded(
        override val home: Home,
        override val deviceType: DeviceType,
        override val serialNumber: String,
        override val deviceName: String
    ) : BottomSheetData
}
