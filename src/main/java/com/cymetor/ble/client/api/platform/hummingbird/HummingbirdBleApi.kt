package com.cymetor.ble.client.api.platform.hummingbird

import com.cymetor.ble.ConnectionManager
import com.cymetor.ble.client.BondInteractor
import com.cymetor.ble.client.api.BleFirmwareBundleApi
import com.cymetor.ble.client.api.BleFirmwareVersionsApi
import com.cymetor.ble.client.api.BleProofOfOwnershipApi
import com.cymetor.ble.client.api.BleSelfCheckApi
import com.cymetor.ble.client.api.BleWifiConnectableApi
import com.cymetor.ble.client.api.DatapathApi
import com.cymetor.ble.client.api.WifiDatapathApi
import com.cymetor.ble.client.api.atom.AtomBleFirmwareBundleApi
import com.cymetor.ble.client.api.atom.AtomProofOfOwnershipApi
import com.cymetor.ble.client.api.bond.BleBondApi
import com.cymetor.ble.client.api.bond.BleBondApiImpl
import com.cymetor.ble.client.api.bond.BondingMethod
import com.cymetor.ble.client.command.AtomCommandExecutor

/**
 * Ble api specifically for Hummingbird devices. Each feature is delegated to the
 * api given in the constructor arguments.
 *
 * Self check and firmware versions are implemented by [HummingbirdBleDeviceInfoApiImpl].
 */
internal class HummingbirdBleApi(
    private val bondingMethod: BondingMethod = BondingMethod.JUST_WORKS,
    serialNumber: Long,
    connectionManager: ConnectionManager,
    bondInteractor: BondInteractor,
    commandExecutor: AtomCommandExecutor = AtomCommandExecutor.withBonding(
        connectionManager = connectionManager,
        serialNumber = serialNumber,
        logger = logger,
        bondInteractor = bondInteractor,
        bondingMethod = bondingMethod,
    ),
    bleBondApi: BleBondApi = BleBondApiImpl(
        serialNumber = serialNumber,
        connectionManager = connectionManager,
        bondInteractor = bondInteractor,
        bondingMethod = bondingMethod,
    ),
    bleWifiConnectableApi: BleWifiConnectableApi = HummingbirdWifiConnectableApi(
        connectionManager = connectionManager,
        commandExecutor = commandExecutor,
        logger = logger,
        wifiStatusTimeout = HummingbirdBleConstants.wifiStatusTimeout,
    ),
    wifiDatapathApi: WifiDatapathApi = HummingbirdWifiDatapathApi(
        commandExecutor = commandExecutor,
        logger = logger,
    ),
    datapathApi: HummingbirdDatapathApi = HummingbirdDatapathApi(
        commandExecutor = commandExecutor,
        logger = logger,
    ),
    bleFirmwareBundleApi: BleFirmwareBundleApi = AtomBleFirmwareBundleApi(
        commandExecutor = commandExecutor,
        logger = logger,
    ),
    deviceInfoApi: HummingbirdBleDeviceInfoApiImpl = HummingbirdBleDeviceInfoApiImpl(commandExecutor),
    bleProofOfOwnershipApi: BleProofOfOwnershipApi = AtomProofOfOwnershipApi(
        commandExecutor = commandExecutor,
        logger = logger,
    ),
) : BleBondApi by bleBondApi,
    BleWifiConnectableApi by bleWifiConnectableApi,
    WifiDatapathApi by wifiDatapathApi,
    DatapathApi by datapathApi,
    BleFirmwareBundleApi by bleFirmwareBundleApi,
    BleSelfCheckApi by deviceInfoApi,
    BleFirmwareVersionsApi by deviceInfoApi,
    BleProofOfOwnershipApi by bleProofOfOwnershipApi
