/*
 * Builds a domain Device from cloud DeviceMetadata and drops any device without a location. A
 * missing location is logged as an error keyed by serial number, and the function returns null, so
 * callers must handle a null result. Otherwise, nested values such as type, location, segment
 * times, connectivity and firmware go through their own converters.
 */
package com.cymetor.shared.network.api.converter

import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.openapiApp2.model.DeviceMetadata
import com.cymetor.shared.converter.asDomainModel
import com.cymetor.shared.converter.asInstant
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId

private const val LOG_TAG = "DeviceMetadataConverter"

internal fun DeviceMetadata.asDomainModel(): Device? {
    // The return inside run exits the whole function with null, not just the block, so no other
    // field is read for a device without a location.
    val location = location ?: run {
        Logger(
            tag = "${LOG_TAG}.asDomainModel",
        ).error(
            LogMessage(
                message = "Device has no location!",
                args = listOf(
                    LogArg(
                        key = "serial_number",
                        value = serialNumber,
                    ),
                ),
            ),
        )
        return null
    }

    return with(this) {
        Device(
            id = DeviceId.fromCloudId(serialNumber),
            type = deviceType?.asDomainModel() ?: com.cymetor.shared.domain.model.DeviceType.UNKNOWN,
            home = location.asDomainModel(),
            roomName = segment?.name,
            measurementStarted = segment?.measurementStarted?.asInstant() ?: segment?.started?.asInstant(),
            isSetupNecessary = setupNecessary,
            isActingAsHub = isActingAsAHub,
            isOffline = isOffline,
            connectivityMode = connectivityMode?.asDomainModel(),
            connectivityMetaData = connectivityMetaData?.asDomainModel(),
            hasSmartLinkConnectivityIssue = hasSmartLinkConnectivityIssue?.asDomainModel(),
            firmwareVersion = firmware.asDomainModel(),
        )
    }
}
