package com.cymetor.shared.di

import com.cymetor.analytics.EventTracker
import com.cymetor.shared.ble.BleConfigBasedSampleProvider
import com.cymetor.shared.ble.BleCurrentSegmentRunTimeProvider
import com.cymetor.shared.ble.BleDeviceUiSettingsProvider
import com.cymetor.shared.ble.BleLatestValuesProvider
import com.cymetor.shared.ble.BleTimeBasedSampleProvider
import com.cymetor.shared.ble.ResetDatapathInteractor
import com.cymetor.shared.ble.SetConfigInteractor
import com.cymetor.shared.ble.SetupBleDatapathInteractor
import com.cymetor.shared.ble.SetupSmartlinkDatapathInteractor
import com.cymetor.shared.ble.SupportedApisInteractor
import com.cymetor.shared.domain.AddressesRepository
import com.cymetor.shared.feature.FeatureFlagsManager
import com.cymetor.shared.network.NetworkObserverHandler
import com.cymetor.shared.permission.PermissionService
import com.cymetor.shared.storage.migrateKeyValueStorage
import com.cymetor.shared.usecase.BleFirmwareVersionProvider
import com.cymetor.shared.usecase.CheckBleConnectionUseCase
import com.cymetor.shared.usecase.IsDatapathBleUseCase
import com.cymetor.shared.usecase.MultiSearchBleDeviceUseCase
import com.cymetor.shared.usecase.OadUpdatableBleApi
import com.cymetor.shared.usecase.SearchBleDeviceUseCase
import com.cymetor.shared.util.intercom.IntercomDelegate
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.dsl.KoinAppDeclaration

/**
 * Starts the global Koin context with caller-built BLE, permission, network and analytics objects.
 * Call it once per process, because Koin's startKoin throws if a global context is already
 * running.
 */
fun initKoin(
    eventTracker: EventTracker,
    permissionService: PermissionService,
    bleTimeBasedSampleProvider: BleTimeBasedSampleProvider,
    bleConfigBasedSampleProvider: BleConfigBasedSampleProvider,
    bleLatestValuesProvider: BleLatestValuesProvider,
    bleDeviceUiSettingsProvider: BleDeviceUiSettingsProvider,
    bleFirmwareVersionProvider: BleFirmwareVersionProvider,
    bleCurrentSegmentRunTimeProvider: BleCurrentSegmentRunTimeProvider,
    oadUpdatableBleApi: OadUpdatableBleApi,
    isDatapathBleUseCase: IsDatapathBleUseCase,
    checkBleConnectionUseCase: CheckBleConnectionUseCase,
    searchBleDeviceUseCase: SearchBleDeviceUseCase,
    multiSearchBleDeviceUseCase: MultiSearchBleDeviceUseCase,
    setupBleDatapathInteractor: SetupBleDatapathInteractor,
    setupSmartlinkDatapathInteractor: SetupSmartlinkDatapathInteractor,
    featureFlagsManager: FeatureFlagsManager,
    networkObserverHandler: NetworkObserverHandler,
    addressesRepository: AddressesRepository,
    setConfigInteractor: SetConfigInteractor,
    supportedApisInteractor: SupportedApisInteractor,
    resetDatapathInteractor: ResetDatapathInteractor,
    intercomDelegate: IntercomDelegate,
    appDeclaration: KoinAppDeclaration = {},
): KoinApplication {
    // Runs before startKoin, so the migration cannot resolve anything from Koin, and every object
    // the modules create later sees the storage after migration.
    migrateKeyValueStorage()
    return startKoin {
        // Applied before the modules below are loaded, so options the caller sets here (a logger,
        // properties) are in place when they load. Any modules the caller adds here are loaded
        // ahead of the three below.
        appDeclaration()
        // The caller-built instances go only to platformModule. nativeModule and commonModule take
        // no arguments and get those instances through Koin.
        modules(
            platformModule(
                eventTracker = eventTracker,
                permissionService = permissionService,
                bleTimeBasedSampleProvider = bleTimeBasedSampleProvider,
                bleConfigBasedSampleProvider = bleConfigBasedSampleProvider,
                bleLatestValuesProvider = bleLatestValuesProvider,
                bleDeviceUiSettingsProvider = bleDeviceUiSettingsProvider,
                bleFirmwareVersionProvider = bleFirmwareVersionProvider,
                bleCurrentSegmentRunTimeProvider = bleCurrentSegmentRunTimeProvider,
                oadUpdatableBleApi = oadUpdatableBleApi,
                isDatapathBleUseCase = isDatapathBleUseCase,
                checkBleConnectionUseCase = checkBleConnectionUseCase,
                searchBleDeviceUseCase = searchBleDeviceUseCase,
                multiSearchBleDeviceUseCase = multiSearchBleDeviceUseCase,
                setupBleDatapathInteractor = setupBleDatapathInteractor,
                setupSmartlinkDatapathInteractor = setupSmartlinkDatapathInteractor,
                featureFlagsManager = featureFlagsManager,
                networkObserverHandler = networkObserverHandler,
                addressesRepository = addressesRepository,
                setConfigInteractor = setConfigInteractor,
                supportedApisInteractor = supportedApisInteractor,
                resetDatapathInteractor = resetDatapathInteractor,
                intercomDelegate = intercomDelegate,
            ),
            nativeModule(),
            commonModule()
        )
    }
}

/**
 * Same as the other overload, minus the appDeclaration lambda, and it passes an empty one. Its
 * parameter order differs (search before the datapath and connection checks), but every argument
 * is passed by name, so that order has no effect here. Because the two orders differ, the
 * overloads do not clash on the JVM even though they take the same types. Keep argument passing by
 * name if a parameter is added.
 */
fun initKoin(
    eventTracker: EventTracker,
    permissionService: PermissionService,
    bleTimeBasedSampleProvider: BleTimeBasedSampleProvider,
    bleConfigBasedSampleProvider: BleConfigBasedSampleProvider,
    bleLatestValuesProvider: BleLatestValuesProvider,
    bleDeviceUiSettingsProvider: BleDeviceUiSettingsProvider,
    bleFirmwareVersionProvider: BleFirmwareVersionProvider,
    bleCurrentSegmentRunTimeProvider: BleCurrentSegmentRunTimeProvider,
    oadUpdatableBleApi: OadUpdatableBleApi,
    searchBleDeviceUseCase: SearchBleDeviceUseCase,
    multiSearchBleDeviceUseCase: MultiSearchBleDeviceUseCase,
    isDatapathBleUseCase: IsDatapathBleUseCase,
    checkBleConnectionUseCase: CheckBleConnectionUseCase,
    setupBleDatapathInteractor: SetupBleDatapathInteractor,
    setupSmartlinkDatapathInteractor: SetupSmartlinkDatapathInteractor,
    featureFlagsManager: FeatureFlagsManager,
    networkObserverHandler: NetworkObserverHandler,
    addressesRepository: AddressesRepository,
    setConfigInteractor: SetConfigInteractor,
    supportedApisInteractor: SupportedApisInteractor,
    resetDatapathInteractor: ResetDatapathInteractor,
    intercomDelegate: IntercomDelegate,
): KoinApplication =
    initKoin(
        eventTracker = eventTracker,
        permissionService = permissionService,
        bleTimeBasedSampleProvider = bleTimeBasedSampleProvider,
        bleConfigBasedSampleProvider = bleConfigBasedSampleProvider,
        bleLatestValuesProvider = bleLatestValuesProvider,
        bleDeviceUiSettingsProvider = bleDeviceUiSettingsProvider,
        bleFirmwareVersionProvider = bleFirmwareVersionProvider,
        bleCurrentSegmentRunTimeProvider = bleCurrentSegmentRunTimeProvider,
        oadUpdatableBleApi = oadUpdatableBleApi,
        isDatapathBleUseCase = isDatapathBleUseCase,
        checkBleConnectionUseCase = checkBleConnectionUseCase,
        searchBleDeviceUseCase = searchBleDeviceUseCase,
        multiSearchBleDeviceUseCase = multiSearchBleDeviceUseCase,
        setupBleDatapathInteractor = setupBleDatapathInteractor,
        setupSmartlinkDatapathInteractor = setupSmartlinkDatapathInteractor,
        featureFlagsManager = featureFlagsManager,
        networkObserverHandler = networkObserverHandler,
        addressesRepository = addressesRepository,
        setConfigInteractor = setConfigInteractor,
        supportedApisInteractor = supportedApisInteractor,
        resetDatapathInteractor = resetDatapathInteractor,
        intercomDelegate = intercomDelegate,
    ) {}
