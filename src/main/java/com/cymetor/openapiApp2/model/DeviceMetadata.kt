package com.cymetor.openapiApp2.model

import kotlinx.serialization.Serializable

/*
* Model that represents a device metadata
*/
@Serializable
data class DeviceMetadata(

    // Is this device offline?
    val isOffline: Boolean,

    // What is the serial number of this device?
    val serialNumber: String,

    // Does this device still need to be set up?
    val setupNecessary: Boolean,

    // How is this device connected?
    val connectivityMode: ConnectivityMode? = null,

    // Connectivity details of this device
    val connectivityMetaData: ConnectivityMetaData? = null,

    // What is the type of this device?
    val deviceType: DeviceType? = null,

    // List of firmwares this device has
    val firmware: List<ChipAndVersion>? = mutableListOf(),

    // Is the device acting as a hub?
    val isActingAsAHub: Boolean? = null,

    // Where is the device located?
    val location: Location? = null,

    // Segment this device belongs to
    val segment: MetadataSegment? = null,

    // SmartLink connectivity issue of this device, if any
    val hasSmartLinkConnectivityIssue: ConnectivityIssue? = null
)
