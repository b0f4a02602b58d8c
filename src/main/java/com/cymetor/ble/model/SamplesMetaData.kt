/*
 * Carries a list of FirmwareVersion values as sample metadata.
 */
package com.cymetor.ble.model

data class SamplesMetaData(
    val firmwareVersions: List<FirmwareVersion>
)
