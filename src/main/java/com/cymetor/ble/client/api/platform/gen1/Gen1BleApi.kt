/*
 * Builds the Gen1 device client by delegating each API interface to its own implementation, with
 * most of them sharing one command executor made from the connection manager and serial number.
 * The device time, firmware versions and battery implementations are constructor parameters, so
 * the same instances back their own interfaces and are also handed to the time-based samples
 * implementation. The internal constructor lets other values be passed in place of the defaults.
 */
package com.cymetor.ble.client.api.platform.gen1

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.api.BatteryStatusApi
import com.cymetor.ble.client.api.BleDatapathApi
import com.cymetor.ble.client.api.BleDeviceTimeApi
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleLatestValuesApi
import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.api.OadUpdatableApi
import com.cymetor.ble.client.api.TimeBasedSamplesApi
import com.cymetor.ble.client.api.UiSettingsApi
import com.cymetor.ble.client.command.Gen1CommandExecutor
import com.cymetor.ble.model.Gen1UiSettings
import com.cymetor.lib.logging.Logger

/**
 * One logger instance shared by every implementation below that takes a logger.
 */
private val logger = Logger("Gen1BleApi")

/**
 * Default values can refer only to earlier parameters, so commandExecutor must stay declared
 * before the defaults that use it.
 */
class Gen1BleApi internal constructor(
    serialNumber: Long,
    connectionManager: ConnectionManager,
    commandExecutor: Gen1CommandExecutor = Gen1CommandExecutor.create(connectionManager, serialNumber),
    deviceTimeApi: BleDeviceTimeApi = Gen1DeviceTimeApiImpl(logger, commandExecutor),
    firmwareVersionsApi: BleFirmwareVersionsApi = Gen1BleFirmwareVersionsApiImpl(logger, commandExecutor),
    batteryStatusApi: BatteryStatusApi = Gen1BatteryStatusApiImpl(commandExecutor),
) : DatapathApi by Gen1DatapathApiImpl(),
    BleDatapathApi by Gen1BleDatapathApiImpl(),
    BleDeviceTimeApi by deviceTimeApi,
    BleFirmwareVersionsApi by firmwareVersionsApi,
    BleLatestValuesApi by Gen1LatestValuesApiImpl(commandExecutor),
    TimeBasedSamplesApi by Gen1TimeBasedSamplesApiImpl(logger, commandExecutor, deviceTimeApi, firmwareVersionsApi, batteryStatusApi),
    UiSettingsApi<Gen1UiSettings> by Gen1UiSettingsApiImpl(logger, commandExecutor),
    OadUpdatableApi by Gen1OadUpdatableApiImpl(logger, connectionManager, commandExecutor),
    BatteryStatusApi by batteryStatusApi
