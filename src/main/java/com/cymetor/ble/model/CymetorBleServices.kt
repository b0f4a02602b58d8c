/*
 * Describes, as fixed lists, the services and characteristics each device family exposes, pairing
 * every characteristic UUID with a BleCharacteristicType. Every list starts with the shared
 * basicDeviceInfo service and then adds one or two services specific to that family. All values
 * are top-level vals built once, when this file's class is initialised. A malformed UUID string
 * would therefore throw at that point, not when a list is first read.
 */
package com.cymetor.ble.model

import com.cymetor.ble.makeUUIDFromShortCode16
import java.util.UUID

/**
 * This one instance is the first element of every list below, so a change here affects every
 * device family. Its UUIDs are built from four-hex-digit codes passed to makeUUIDFromShortCode16
 * rather than written out in full.
 */
val basicDeviceInfo: BleService = BleService(
    name = "DeviceInfo",

    uuid = makeUUIDFromShortCode16("180A"),
    characteristics = listOf(
        BleCharacteristic(BleCharacteristicType.DEVICE_SYSTEM_ID, makeUUIDFromShortCode16("2A23")),
        BleCharacteristic(BleCharacteristicType.DEVICE_MODEL_NUMBER, makeUUIDFromShortCode16("2A24")),
        BleCharacteristic(BleCharacteristicType.DEVICE_BLE_CHIP_FIRMWARE_VERSION, makeUUIDFromShortCode16("2A26")),
        BleCharacteristic(BleCharacteristicType.DEVICE_SOFTWARE_VERSION, makeUUIDFromShortCode16("2A28")),
    )
)

/**
 * Unlike the later Wave lists, this one has separate characteristics for time, the two radon
 * averages, combined status, temperature and humidity instead of a single LATEST_VALUES
 * characteristic. Three of its UUIDs use the 0000xxxx-0000-1000-8000-00805f9b34fb form, not the
 * b42e... form. UUID.fromString ignores letter case, so mixing upper and lower case does not
 * change equality.
 */
val waveClassicGen1BleServices = listOf(
    basicDeviceInfo,
    BleService(
        name = "WaveClassicGen1",
        uuid = UUID.fromString("B42E1F6E-ADE7-11E4-89D3-123B93F75CBA"),
        characteristics = listOf(
            BleCharacteristic(BleCharacteristicType.ASRACP, UUID.fromString("B42E24FA-ADE7-11E4-89D3-123B93F75CBA")),
            BleCharacteristic(BleCharacteristicType.ASR, UUID.fromString("B42E27AC-ADE7-11E4-89D3-123B93F75CBA")),
            BleCharacteristic(BleCharacteristicType.CURRENT_SENSOR_TIME, UUID.fromString("00002A08-0000-1000-8000-00805f9b34fb")),
            BleCharacteristic(BleCharacteristicType.CURRENT_RADON_SHORT_TERM_AVERAGE, UUID.fromString("B42E01AA-ADE7-11E4-89D3-123B93F75CBA")),
            BleCharacteristic(BleCharacteristicType.CURRENT_RADON_LONG_TERM_AVERAGE, UUID.fromString("B42E0A4C-ADE7-11E4-89D3-123B93F75CBA")),
            BleCharacteristic(BleCharacteristicType.CURRENT_COMBINED_STATUS, UUID.fromString("b42e1348-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.CURRENT_TEMPERATURE, UUID.fromString("00002A6E-0000-1000-8000-00805f9b34fb")),
            BleCharacteristic(BleCharacteristicType.CURRENT_HUMIDITY, UUID.fromString("00002A6F-0000-1000-8000-00805f9b34fb")),
        )
    )
)

/**
 * Gen2, Plus Gen1 and Mini Gen1 share one shape: an ASRACP and ASR pair plus LATEST_VALUES. Each
 * of the three has its own service UUID and characteristic UUIDs.
 */
val waveClassicGen2BleServices = listOf(
    basicDeviceInfo,
    BleService(
        name = "GriffinWave2",
        uuid = UUID.fromString("b42e4a8e-ade7-11e4-89d3-123b93f75cba"),
        characteristics = listOf(
            BleCharacteristic(BleCharacteristicType.ASRACP, UUID.fromString("b42e50d8-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.ASR, UUID.fromString("b42e538a-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.LATEST_VALUES, UUID.fromString("b42e4dcc-ade7-11e4-89d3-123b93f75cba"))
        )
    )
)

/**
 * Same three characteristic types as waveClassicGen2BleServices, under different UUIDs.
 */
val wavePlusGen1BleServices = listOf(
    basicDeviceInfo,
    BleService(
        name = "GriffinPlusGen1",
        uuid = UUID.fromString("b42e1c08-ade7-11e4-89d3-123b93f75cba"),
        characteristics = listOf(
            BleCharacteristic(BleCharacteristicType.ASRACP, UUID.fromString("b42e2d06-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.ASR, UUID.fromString("b42e2fc2-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.LATEST_VALUES, UUID.fromString("b42e2a68-ade7-11e4-89d3-123b93f75cba"))
        )
    )
)

/**
 * Same shape again, under this family's own service and characteristic UUIDs.
 */
val waveMiniGen1BleServices = listOf(
    basicDeviceInfo,
    BleService(
        name = "MerlinWaveMini",
        uuid = UUID.fromString("b42e3882-ade7-11e4-89d3-123b93f75cba"),
        characteristics = listOf(
            BleCharacteristic(BleCharacteristicType.ASRACP, UUID.fromString("b42e3ef4-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.ASR, UUID.fromString("b42e41c4-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.LATEST_VALUES, UUID.fromString("b42e3b98-ade7-11e4-89d3-123b93f75cba"))
        )
    )
)

/**
 * The hub's own service has an empty characteristic list, so only the device-information
 * characteristics are described for this family.
 */
val consumerHubBleServices = listOf(
    basicDeviceInfo,
    BleService(
        name = "ConsumerHub",
        uuid = UUID.fromString("B42E77DE-ADE7-11E4-89D3-123B93F75CBA"),
        characteristics = listOf()
    )
)

/**
 * The Albatross, Tern and Raven lists use identical service UUIDs and characteristic UUIDs and
 * differ only in service names. A UUID alone therefore cannot tell these three families apart. In
 * each of them the discovery service has no characteristics.
 */
val albatrossBleServices = listOf(
    basicDeviceInfo,
    BleService(
        name = "AlbatrossServiceDiscovery",
        uuid = UUID.fromString("B42E90A2-ADE7-11E4-89D3-123B93F75CBA"),
        characteristics = listOf()
    ),
    BleService(
        name = "AlbatrossATOMControlPoint",
        uuid = UUID.fromString("b42eb4a6-ade7-11e4-89d3-123b93f75cba"),
        characteristics = listOf(
            BleCharacteristic(BleCharacteristicType.ATOM_OPEN_CONFIG, UUID.fromString("b42eb73a-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.ATOM_ENCRYPTED_CONFIG, UUID.fromString("b42eb9f6-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.ATOM_STATUS, UUID.fromString("b42ebc9e-ade7-11e4-89d3-123b93f75cba")),
        )
    ),
)

/**
 * Same UUIDs as albatrossBleServices; only the service names differ.
 */
val ternBleServices = listOf(
    basicDeviceInfo,
    BleService(
        name = "TernServiceDiscovery",
        uuid = UUID.fromString("B42E90A2-ADE7-11E4-89D3-123B93F75CBA"),
        characteristics = listOf()
    ),
    BleService(
        name = "TernATOMControlPoint",
        uuid = UUID.fromString("b42eb4a6-ade7-11e4-89d3-123b93f75cba"),
        characteristics = listOf(
            BleCharacteristic(BleCharacteristicType.ATOM_OPEN_CONFIG, UUID.fromString("b42eb73a-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.ATOM_ENCRYPTED_CONFIG, UUID.fromString("b42eb9f6-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.ATOM_STATUS, UUID.fromString("b42ebc9e-ade7-11e4-89d3-123b93f75cba")),
        )
    ),
)

/**
 * Same UUIDs as albatrossBleServices and ternBleServices; only the service names differ.
 */
val ravenBleServices = listOf(
    basicDeviceInfo,
    BleService(
        name = "RavenServiceDiscovery",
        uuid = UUID.fromString("B42E90A2-ADE7-11E4-89D3-123B93F75CBA"),
        characteristics = listOf()
    ),
    BleService(
        name = "RavenATOMControlPoint",
        uuid = UUID.fromString("b42eb4a6-ade7-11e4-89d3-123b93f75cba"),
        characteristics = listOf(
            BleCharacteristic(BleCharacteristicType.ATOM_OPEN_CONFIG, UUID.fromString("b42eb73a-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.ATOM_ENCRYPTED_CONFIG, UUID.fromString("b42eb9f6-ade7-11e4-89d3-123b93f75cba")),
            BleCharacteristic(BleCharacteristicType.ATOM_STATUS, UUID.fromString("b42ebc9e-ade7-11e4-89d3-123b93f75cba")),
        )
    ),
)
