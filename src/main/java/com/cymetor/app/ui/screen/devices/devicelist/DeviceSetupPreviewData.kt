package com.cymetor.app.ui.screen.devices.devicelist

/**
 * Sample values for the previews in this package.
 */
internal object DeviceSetupPreviewData {
    // Falls in the WAVE_GEN2 serial range of DeviceType.
    const val WAVE_GEN2_SERIAL = "2950000123"
}
