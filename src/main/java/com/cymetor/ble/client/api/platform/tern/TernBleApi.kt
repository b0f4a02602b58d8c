/*
 * Builds one facade for a Tern device by handing each BLE capability interface to its own
 * implementation. By default, every implementation is built around one shared AtomCommandExecutor,
 * created without bonding for the given serial number. Defaults are evaluated in parameter order,
 * so later ones can reuse earlier ones. The three datapath implementations share the executor, the
 * file logger and the reboot delay. The device-info object backs self-check and firmware versions
 * and is also passed to the firmware-update and sync implementations. If a caller replaces the
 * executor, only the defaults still in use pick it up.
 */
package com.cymetor.ble.client.api.platform.tern

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.BleConfigApi
import com.cymetor.ble.client.api.BleDatapathApi
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleLatestValuesApi
import com.cymetor.ble.client.api.BleOnTimeApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.api.ConfigBasedSamplesApi
import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.api.OadUpdatableApi
import com.cymetor.ble.client.api.SignalStrengthApi
import com.cymetor.ble.client.api.SmartlinkDatapathApi
import com.cymetor.ble.client.api.atom.AtomBleConfigApi
import com.cymetor.ble.client.api.atom.AtomBleLatestValuesApi
import com.cymetor.ble.client.api.atom.AtomBleOnTimeApi
import com.cymetor.ble.client.command.AtomCommandExecutor
import kotlin.time.Duration
import com.cymetor.lib.logging.Logger
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Each "by" forwards that interface's members to the object passed in at construction. The
 * parameters are not stored as properties, so a delegate cannot be swapped after the object is
 * built.
 */
class TernBleApi(
    serialNumber: Long,
    connectionManager: ConnectionManager,
    commandExecutor: AtomCommandExecutor = AtomCommandExecutor.withoutBonding(connectionManager, serialNumber),

    rebootDelay: Duration = ternRebootDelay,
    datapathApi: DatapathApi = TernDatapathApi(commandExecutor, logger, rebootDelay),
    smartlinkDatapathApi: SmartlinkDatapathApi = TernSmartlinkDatapathApi(commandExecutor, logger, rebootDelay),
    bleDatapathApi: BleDatapathApi = TernBleDatapathApi(commandExecutor, logger, rebootDelay),

    deviceInfoApi: TernBleDeviceInfoApiImpl = TernBleDeviceInfoApiImpl(commandExecutor),
    deviceFirmwareUpdateApi: OadUpdatableApi = TernOadUpdatableApiImpl(
        serialNumber,
        connectionManager,
        deviceInfoApi,
        commandExecutor
    ),

    bleSyncApi: ConfigBasedSamplesApi = TernBleSyncApi(
        commandExecutor,
        deviceInfoApi,
        logger = logger,
    ),

    signalStrengthApi: SignalStrengthApi = TernSignalStrengthApiImpl(
        logger = logger,
        commandExecutor = commandExecutor,
    ),
    latestValuesApi: BleLatestValuesApi = AtomBleLatestValuesApi(commandExecutor = commandExecutor, logger = logger),
    configApi: BleConfigApi = AtomBleConfigApi(commandExecutor, logger = logger),
    onTimeApi: BleOnTimeApi = AtomBleOnTimeApi(commandExecutor, logger = logger),
) : TernConnectableApi,
    BleSelfCheckApi by deviceInfoApi,
    BleFirmwareVersionsApi by deviceInfoApi,
    OadUpdatableApi by deviceFirmwareUpdateApi,
    DatapathApi by datapathApi,
    SmartlinkDatapathApi by smartlinkDatapathApi,
    BleDatapathApi by bleDatapathApi,
    ConfigBasedSamplesApi by bleSyncApi,
    SignalStrengthApi by signalStrengthApi,
    BleLatestValuesApi by latestValuesApi,
    BleConfigApi by configApi,
    BleOnTimeApi by onTimeApi

/**
 * One second is the default rebootDelay, passed to all three default datapath implementations.
 */
internal val ternRebootDelay = 1.toDuration(DurationUnit.SECONDS)

/**
 * File-private, yet usable in the constructor defaults above because they are in the same file.
 */
private val logger = Logger("TernBleApi")
