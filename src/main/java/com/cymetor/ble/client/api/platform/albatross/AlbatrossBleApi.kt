/*
 * Builds one Albatross BLE client by delegating each feature interface to its own implementation,
 * so the empty class body adds no behaviour of its own. By default a single bonding
 * AtomCommandExecutor is built from the serial number, connection manager, bond interactor and
 * bonding method. That executor is shared by most feature defaults, so they all send commands
 * through the same bonded path. deviceInfoApi backs both the self-check and firmware-version
 * interfaces and is also handed to the OAD updater. A caller that replaces the executor or
 * deviceInfoApi changes every default built from it.
 */
package com.cymetor.ble.client.api.platform.albatross

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.BondInteractor
import com.cymetor.ble.client.api.BleFirmwareBundleApi
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.api.BleWifiConnectableApi
import com.cymetor.ble.client.api.BleWifiSyncApi
import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.api.OadUpdatableApi
import com.cymetor.ble.client.api.SignalStrengthApi
import com.cymetor.ble.client.api.SmartlinkDatapathApi
import com.cymetor.ble.client.api.WifiDatapathApi
import com.cymetor.ble.client.api.atom.AtomBleDeviceInfoApiImpl
import com.cymetor.ble.client.api.atom.AtomBleFirmwareBundleApi
import com.cymetor.ble.client.api.bond.BleBondApi
import com.cymetor.ble.client.api.bond.BleBondApiImpl
import com.cymetor.ble.client.api.bond.BondingMethod
import com.cymetor.ble.client.command.AtomCommandExecutor
import com.cymetor.lib.logging.Logger

/**
 * Defaults may only use parameters declared before them, so bondingMethod comes first and
 * bondCommandExecutor precedes the feature APIs that take it. Delegates are fixed once at
 * construction. The bleBondApi default does not take the shared executor; it is built directly
 * from the serial number, connection manager, bond interactor and bonding method.
 */
class AlbatrossBleApi(
    private val bondingMethod: BondingMethod = BondingMethod.PASSKEY,
    serialNumber: Long,
    connectionManager: ConnectionManager,
    bondInteractor: BondInteractor,
    bondCommandExecutor: AtomCommandExecutor = AtomCommandExecutor.withBonding(
        connectionManager,
        serialNumber,
        logger,
        bondInteractor,
        bondingMethod,
    ),
    bleBondApi: BleBondApi = BleBondApiImpl(
        serialNumber,
        connectionManager,
        bondInteractor,
        bondingMethod
    ),
    bleWifiConnectableApi: BleWifiConnectableApi = AlbatrossWifiConnectableApi(
        connectionManager,
        bondCommandExecutor,
        logger,
        AlbatrossBleConstants.wifiStatusTimeout,
        AlbatrossBleConstants.rebootDelay
    ),
    wifiSyncApi: BleWifiSyncApi = AlbatrossBleWifiSyncApi(
        commandExecutor = bondCommandExecutor,
        logger = logger
    ),
    wifiDatapathApi: WifiDatapathApi = AlbatrossWifiDatapathApi(
        bondCommandExecutor,
        logger,
        AlbatrossBleConstants.rebootDelay
    ),
    datapathApi: DatapathApi = AlbatrossDatapathApi(
        bondCommandExecutor,
        logger,
        AlbatrossBleConstants.rebootDelay
    ),
    smartlinkDatapathApi: SmartlinkDatapathApi = AlbatrossSmartlinkDatapathApi(
        bondCommandExecutor, logger
    ),
    deviceInfoApi: AtomBleDeviceInfoApiImpl = AtomBleDeviceInfoApiImpl(
        bondCommandExecutor,
        logger
    ),
    bleFirmwareBundleApi: BleFirmwareBundleApi = AtomBleFirmwareBundleApi(
        bondCommandExecutor,
        logger
    ),
    signalStrengthApi: SignalStrengthApi = AlbatrossSignalStrengthApiImpl(
        logger, bondCommandExecutor
    ),
    deviceFirmwareUpdateApi: OadUpdatableApi = AlbatrossOadUpdatableApiImpl(
        serialNumber,
        connectionManager,
        deviceInfoApi,
        bondCommandExecutor,
    )
) : BleBondApi by bleBondApi,
    BleWifiConnectableApi by bleWifiConnectableApi,
    BleWifiSyncApi by wifiSyncApi,
    WifiDatapathApi by wifiDatapathApi,
    DatapathApi by datapathApi,
    SmartlinkDatapathApi by smartlinkDatapathApi,
    BleSelfCheckApi by deviceInfoApi,
    BleFirmwareVersionsApi by deviceInfoApi,
    BleFirmwareBundleApi by bleFirmwareBundleApi,
    SignalStrengthApi by signalStrengthApi,
    OadUpdatableApi by deviceFirmwareUpdateApi {
}

/**
 * One logger for the whole file, given to the command executor and most default feature APIs; the
 * BleBondApiImpl and OAD updater defaults do not receive it.
 */
private val logger = Logger("AlbatrossBleApi")
