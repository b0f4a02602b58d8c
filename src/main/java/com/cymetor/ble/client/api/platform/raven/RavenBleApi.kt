/*
 * Builds the BLE client for one Raven device by delegating each capability interface to its own
 * component object. By default every component shares one AtomCommandExecutor made from the serial
 * number and connection manager, without bonding. The three datapath components also share the
 * reboot delay. One device-info object serves self-check and firmware versions and is passed into
 * the firmware-update and sync components. Constructor defaults are evaluated in order, so later
 * defaults can use earlier parameters.
 */
package com.cymetor.ble.client.api.platform.raven

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.BleConfigApi
import com.cymetor.ble.client.api.BleCurrentSegmentRunTimeApi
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
import com.cymetor.ble.client.api.atom.AtomBleCurrentSegmentRunTimeApi
import com.cymetor.ble.client.api.atom.AtomBleLatestValuesApi
import com.cymetor.ble.client.api.atom.AtomBleOnTimeApi
import com.cymetor.ble.client.command.AtomCommandExecutor

import kotlin.time.Duration
import com.cymetor.lib.logging.Logger
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A custom commandExecutor or rebootDelay reaches only the components left at their defaults; any
 * component passed in explicitly keeps whatever executor it was built with. deviceInfoApi is typed
 * as the concrete RavenBleDeviceInfoApiImpl because that one object backs two delegated interfaces
 * and is handed to two other constructors.
 */
class RavenBleApi(
    serialNumber: Long,
    connectionManager: ConnectionManager,
    commandExecutor: AtomCommandExecutor = AtomCommandExecutor.withoutBonding(connectionManager, serialNumber),
    rebootDelay: Duration = ravenRebootDelay,
    datapathApi: DatapathApi = RavenDatapathApi(commandExecutor, logger, rebootDelay),
    smartlinkDatapathApi: SmartlinkDatapathApi = RavenSmartlinkDatapathApi(commandExecutor, logger, rebootDelay),
    bleDatapathApi: BleDatapathApi = RavenBleDatapathApi(commandExecutor, logger, rebootDelay),
    deviceInfoApi: RavenBleDeviceInfoApiImpl = RavenBleDeviceInfoApiImpl(commandExecutor),
    deviceFirmwareUpdateApi: OadUpdatableApi = RavenOadUpdatableApiImpl(serialNumber, connectionManager, deviceInfoApi, commandExecutor),
    bleSyncApi: ConfigBasedSamplesApi = RavenBleSyncApi(commandExecutor, deviceInfoApi, logger),
    signalStrengthApi: SignalStrengthApi = RavenSignalStrengthApiImpl(logger, commandExecutor),

    latestValuesApi: BleLatestValuesApi = AtomBleLatestValuesApi(commandExecutor, logger),
    configApi: BleConfigApi = AtomBleConfigApi(commandExecutor, logger),
    onTimeApi: BleOnTimeApi = AtomBleOnTimeApi(commandExecutor, logger),
    currentSegmentRunTimeApi: BleCurrentSegmentRunTimeApi = AtomBleCurrentSegmentRunTimeApi(commandExecutor, logger),
) : RavenConnectableApi,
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
    BleOnTimeApi by onTimeApi,
    BleCurrentSegmentRunTimeApi by currentSegmentRunTimeApi

/**
 * Default for rebootDelay, ten seconds, which the default datapath, smartlink datapath and BLE
 * datapath components receive.
 */
internal val ravenRebootDelay = 10.toDuration(DurationUnit.SECONDS)
/**
 * Private to this file, so only the constructor defaults above can pass it to the components they
 * create.
 */
private val logger = Logger("RavenBleApi")
