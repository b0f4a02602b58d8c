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
import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.dao.SyncConfigurationDao
import com.cymetor.shared.db.samples.dao.SyncConfigurationDaoImpl
import com.cymetor.shared.domain.AddressesRepository
import com.cymetor.shared.feature.FeatureFlagsManager
import com.cymetor.shared.network.NetworkObserverHandler
import com.cymetor.shared.permission.PermissionService
import com.cymetor.shared.usecase.BleFirmwareVersionProvider
import com.cymetor.shared.usecase.CheckBleConnectionUseCase
import com.cymetor.shared.usecase.IsDatapathBleUseCase
import com.cymetor.shared.usecase.MultiSearchBleDeviceUseCase
import com.cymetor.shared.usecase.OadUpdatableBleApi
import com.cymetor.shared.usecase.SearchBleDeviceUseCase
import com.cymetor.shared.util.intercom.IntercomDelegate
import com.cymetor.shared.util.intercom.IntercomDelegateDecorator
import kotlinx.datetime.Clock
import org.koin.dsl.module

// Registers the platform-supplied singletons and factories (clock, event tracker,
// BLE providers, use cases and interactors) into a Koin module built from the given dependencies.
private fun platformModule(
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
    intercomDelegate: IntercomDelegate
) = module {
    single<Clock> { Clock.System }
    // These singles hand back instances the caller built and passed in, so their creation and
    // lifetime stay with the caller, not with Koin.
    single<EventTracker> { eventTracker }
    single<PermissionService> { permissionService }
    single<BleTimeBasedSampleProvider> { bleTimeBasedSampleProvider }
    single<BleConfigBasedSampleProvider> { bleConfigBasedSampleProvider }
    single<BleLatestValuesProvider> { bleLatestValuesProvider }
    single<BleDeviceUiSettingsProvider> { bleDeviceUiSettingsProvider }
    // The lambda returns the captured parameter, so despite factory scope every lookup yields the
    // same instance passed in; a new object is never built here.
    factory<BleFirmwareVersionProvider> { bleFirmwareVersionProvider }
    single<OadUpdatableBleApi> { oadUpdatableBleApi }
    single<BleCurrentSegmentRunTimeProvider> { bleCurrentSegmentRunTimeProvider }
    // A new Dao is built on every lookup. SamplesDatabase is not registered in this module, so
    // another loaded module must provide it, or Koin throws when the Dao is first resolved.
    factory<SyncConfigurationDao> { SyncConfigurationDaoImpl(get<SamplesDatabase>()) }
    // These factories return captured instances too, so they behave like singles; only the Dao
    // below produces a new object per lookup.
    factory<IsDatapathBleUseCase> { isDatapathBleUseCase }
    factory<SearchBleDeviceUseCase> { searchBleDeviceUseCase }
    factory<MultiSearchBleDeviceUseCase> { multiSearchBleDeviceUseCase }
    factory<SetupBleDatapathInteractor> { setupBleDatapathInteractor }
    factory<SetupSmartlinkDatapathInteractor> { setupSmartlinkDatapathInteractor }
    single<FeatureFlagsManager> { featureFlagsManager }
    single<NetworkObserverHandler> { networkObserverHandler }
    single<AddressesRepository> { addressesRepository }
    single<SetConfigInteractor> { setConfigInteractor }
    single<SupportedApisInteractor> { supportedApisInteractor }
    single<CheckBleConnectionUseCase> { checkBleConnectionUseCase }
    factory<ResetDatapathInteractor> { resetDatapathInteractor }
    // The delegate is wrapped once, on first resolution, and consumers receive the decorator
    // rather than the raw delegate passed in.
    single<IntercomDelegate> { IntercomDelegateDecorator(intercomDelegate) }
}
