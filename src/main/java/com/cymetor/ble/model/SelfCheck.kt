/*
 * Holds an instrument's self-check data; numberOfDatasets is null unless the CURRENT_DATASET entry
 * in metaInfo is an Int.
 */
package com.cymetor.ble.model

data class SelfCheck(
    val serialNumber: Long,
    val macAddress: String,
    val firmwareVersions: List<FirmwareVersion>,
    val metaInfo: Map<SelfCheckProperty, Any?>,
    val rawData: String?
) {
    val numberOfDatasets: Int? = metaInfo[SelfCheckProperty.CURRENT_DATASET] as? Int
}
