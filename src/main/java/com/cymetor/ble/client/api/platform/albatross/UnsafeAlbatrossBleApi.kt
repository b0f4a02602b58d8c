/*
 * Builds a BLE api for one device by interface delegation, forwarding each api interface to a
 * separate implementation. The default implementations share one command executor, created without
 * bonding for the given serial number. Kotlin evaluates default arguments in order, so later
 * defaults can use earlier parameters. That is how the firmware update api receives the same
 * deviceInfoApi that also backs self-check and firmware versions. Callers may pass their own
 * implementation for any parameter.
 */
package com.cymetor.ble.client.api.platform.albatross

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.BleFirmwareBundleApi
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.api.OadUpdatableApi
import com.cymetor.ble.client.api.SignalStrengthApi
import com.cymetor.ble.client.api.SmartlinkDatapathApi
import com.cymetor.ble.client.api.atom.AtomBleDeviceInfoApiImpl
import com.cymetor.ble.client.api.atom.AtomBleFirmwareBundleApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.lib.logging.Logger

/**
 * A file-level logger used by the default executor and by every default api that takes a logger.
 */
private val logger = Logger("UnsafeAlbatrossBleApi")

/**
 * Declares no members of its own, so every call goes to the delegate passed or defaulted for that
 * interface.
 */
internal class UnsafeAlbatrossBleApi internal constructor(
    serialNumber: Long,
    connectionManager: ConnectionManager,
    commandExecutor: AtomCommandExecutor = AtomCommandExecutor.withoutBonding(
        connectionManager,
        serialNumber,
        logger
    ),
    datapathApi: DatapathApi = AlbatrossDatapathApi(
        commandExecutor,
        logger,
        rebootDelay = AlbatrossBleConstants.rebootDelay
    ),
    smartlinkDatapathApi: SmartlinkDatapathApi = AlbatrossSmartlinkDatapathApi(
        commandExecutor,
        logger
    ),
    deviceInfoApi: AtomBleDeviceInfoApiImpl = AtomBleDeviceInfoApiImpl(
        commandExecutor,
        logger
    ),
    bleFirmwareBundleApi: BleFirmwareBundleApi = AtomBleFirmwareBundleApi(
        commandExecutor,
        logger
    ),
    signalStrengthApi: SignalStrengthApi = AlbatrossSignalStrengthApiImpl(
        logger,
        commandExecutor
    ),
    deviceFirmwareUpdateApi: OadUpdatableApi = AlbatrossOadUpdatableApiImpl(
        serialNumber,
        connectionManager,
        deviceInfoApi,
        commandExecutor
    ),
) :
    DatapathApi by datapathApi,
    SmartlinkDatapathApi by smartlinkDatapathApi,
    BleSelfCheckApi by deviceInfoApi,
    BleFirmwareVersionsApi by deviceInfoApi,
    BleFirmwareBundleApi by bleFirmwareBundleApi,
    SignalStrengthApi by signalStrengthApi,
    OadUpdatableApi by deviceFirmwareUpdateApi
