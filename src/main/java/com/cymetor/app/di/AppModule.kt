/*
 * Builds the Koin module that supplies the app's BLE client, in-app review, theme and
 * BLE-connection services, and registers one definition per screen ViewModel. Shared services are
 * declared with single, so they are built once on first request and reused. Screens ask Koin for a
 * ViewModel and pass their navigation arguments through parametersOf. Each viewModel block unpacks
 * those arguments by position, converts some of them, and adds services fetched with get before
 * calling the constructor.
 */
package com.cymetor.app.di

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import android.app.Application
import com.cymetor.analytics.EventTracker
import com.cymetor.app.ble.DisconnectBleConnectionInteractor
import com.cymetor.app.ble.DisconnectBleConnectionInteractorImpl
import com.cymetor.app.intercom.IntercomManager
import com.cymetor.app.notifications.SleepNotificationsViewModel
import com.cymetor.app.storage.FileRepositoryFactoryImpl
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.NavGraphViewModel
import com.cymetor.app.ui.screen.account.AuthenticationType
import com.cymetor.app.ui.screen.account.AuthenticationViewModel
import com.cymetor.app.ui.screen.account.setcountry.AccountState
import com.cymetor.app.ui.screen.account.setcountry.SetCountryViewModel
import com.cymetor.app.ui.screen.addDevice.AddDeviceViewModel
import com.cymetor.app.ui.screen.addHome.AddHomeLocationViewModel
import com.cymetor.app.ui.screen.bond.BondViewModel
import com.cymetor.app.ui.screen.bottomSheet.BottomSheetData
import com.cymetor.app.ui.screen.bottomSheet.DevicesBottomSheetViewModel
import com.cymetor.app.ui.screen.bottomSheet.SettingsBottomSheetViewModel
import com.cymetor.app.ui.screen.consents.TrackingConsentViewModel
import com.cymetor.app.ui.screen.control.airPurifier.AirPurifierControlViewModel
import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorViewModel
import com.cymetor.app.ui.screen.devices.DevicesViewModel
import com.cymetor.app.ui.screen.featureOnboarding.FeatureOnboardingViewModel
import com.cymetor.app.ui.screen.firmwareUpdate.FirmwareUpdateViewModel
import com.cymetor.app.ui.screen.home.HomeViewModel
import com.cymetor.app.ui.screen.homes.HomesViewModel
import com.cymetor.app.ui.screen.homes.edithome.UpdateHomeViewModel
import com.cymetor.app.ui.screen.homes.location.SetHomeLocationViewModel
import com.cymetor.app.ui.screen.profile.ProfileViewModel
import com.cymetor.app.ui.screen.referral.ReferralProgramViewModel
import com.cymetor.app.ui.screen.settings.SettingsViewModel
import com.cymetor.app.ui.screen.settings.devicesettings.DeviceSettingsViewModel
import com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.DeviceSettingsDetailViewModel
import com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.display.DisplayViewModel
import com.cymetor.app.ui.screen.settings.devicesettings.editdevice.EditDeviceViewModel
import com.cymetor.app.ui.screen.settings.devicesettings.notifications.DeviceNotificationsViewModel
import com.cymetor.app.ui.screen.settings.devicesettings.notifications.thresholds.ThresholdsViewModel
import com.cymetor.app.ui.screen.settings.devicesettings.reset.device.ResetDeviceViewModel
import com.cymetor.app.ui.screen.settings.devicesettings.reset.light.ResetDeviceUiSettingsViewModel
import com.cymetor.app.ui.screen.settings.devicesettings.unpair.UnpairDeviceViewModel
import com.cymetor.app.ui.screen.smartlinkSetup.SmartlinkSetupViewModel
import com.cymetor.app.ui.screen.splash.SplashViewModel
import com.cymetor.app.ui.screen.switchConnectivity.ConnectivityViewModel
import com.cymetor.app.ui.screen.units.UnitsViewModel
import com.cymetor.app.ui.screen.webView.UrlName
import com.cymetor.app.ui.screen.webView.WebViewViewModel
import com.cymetor.app.ui.screen.welcome.WelcomeViewModel
import com.cymetor.app.ui.screen.wifiSetup.ResetConnectivityViewModel
import com.cymetor.app.ui.screen.wifiSetup.WifiSetupViewModel
import com.cymetor.app.ui.theme.ThemeModeSelectorViewModel
import com.cymetor.app.ui.theme.ThemeService
import com.cymetor.app.ui.theme.ThemeServiceImpl
import com.cymetor.app.usecase.DisconnectBleConnectionUseCase
import com.cymetor.app.usecase.DisconnectBleConnectionUseCaseImpl
import com.cymetor.ble.ScanInteractor
import com.cymetor.ble.client.BleClient
import com.cymetor.ble.client.api.BleApiProvider
import com.cymetor.shared.ble.CheckBleConnectionInteractor
import com.cymetor.shared.ble.CheckBleConnectionInteractorImpl
import com.cymetor.shared.domain.ThemeModeRepository
import com.cymetor.shared.domain.model.ConnectivityMode
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.FirmwareVersion
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.storage.FileRepositoryFactory
import com.cymetor.shared.ui.screen.consents.ConsentsViewModel
import com.cymetor.shared.ui.screen.focuses.focusDetails.FocusDetailsViewModel
import com.cymetor.shared.ui.screen.focuses.focusSelection.FocusSelectionViewModel
import com.cymetor.shared.ui.screen.insights.InsightsViewModel
import com.cymetor.shared.ui.screen.sleep.SleepDetailsViewModel
import com.cymetor.shared.usecase.CancelFirmwareUpgradeUseCase
import com.cymetor.shared.usecase.FinishFirmwareUpdateUseCase
import com.cymetor.shared.usecase.GetDeviceOnboardingDatapathUseCase
import com.cymetor.shared.usecase.SetBleDatapathUseCase
import com.cymetor.shared.usecase.SetDeviceSetupCompleteUseCase
import com.cymetor.shared.usecase.UpgradeFirmwareUseCase
import com.cymetor.shared.util.intercom.IntercomDelegate
import io.intercom.android.sdk.Intercom
import kotlinx.datetime.Instant
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    // get<Application>() works only if the Android context was registered when Koin started;
    // otherwise resolution throws the first time the client is requested.
    single<BleClient> { BleClient.create(get<Application>()) }
    // BleApiProvider and ScanInteractor both resolve the same BleClient singleton, so they drive
    // one shared client instance.
    single { BleApiProvider(get<Application>(), get<BleClient>()) }
    single<ScanInteractor> { ScanInteractor.create(get<BleClient>()) }
    single<ReviewManager> { ReviewManagerFactory.create(get<Application>()) }
    // A single ThemeService is shared, so every screen that reads or changes the theme goes
    // through the same instance, its repository and its event tracker.
    single<ThemeService> { ThemeServiceImpl(get<Application>(), get<ThemeModeRepository>(), get<EventTracker>()) }
    // These three BLE connection abstractions take no constructor arguments. Binding them to their
    // interface types lets callers request the interface, and single makes every caller share one
    // instance.
    single<DisconnectBleConnectionUseCase> { DisconnectBleConnectionUseCaseImpl() }
    single<CheckBleConnectionInteractor> { CheckBleConnectionInteractorImpl() }
    single<DisconnectBleConnectionInteractor> { DisconnectBleConnectionInteractorImpl() }
    // A viewModel definition is tied to the requesting ViewModelStoreOwner, so the lambda runs
    // again only for a new owner. The destructured parameters are read by position from
    // parametersOf and cast to the declared types, so a caller that passes them in another order
    // or type fails at that point.
    viewModel { (bottomSheetStart: BottomSheetData.Start) ->
        AddDeviceViewModel(bottomSheetStart, intercomDelegate = get<IntercomDelegate>())
    }
    // WifiSetupViewModel and SmartlinkSetupViewModel take the same two parameters, the
    // device-added bottom-sheet data and the retry flag, so both screens can be opened with the
    // same parameter list.
    viewModel { (started: BottomSheetData.DeviceAdded, isRetry: Boolean) ->
        WifiSetupViewModel(started, isRetry, get<IntercomDelegate>())
    }
    viewModel { (started: BottomSheetData.DeviceAdded, isRetry: Boolean) ->
        SmartlinkSetupViewModel(started, isRetry, get<IntercomDelegate>())
    }
    // The single string parameter is named bleId here but is handed to the constructor as
    // serialNumber.
    viewModel { (bleId: String) ->
        BondViewModel(
            serialNumber = bleId,
        )
    }
    viewModel { AddHomeLocationViewModel() }
    // The raw country code is converted with AccountState.from, so the ViewModel receives that
    // result rather than the string.
    viewModel { (countryCode: String) -> SetCountryViewModel(AccountState.from(countryCode)) }
    viewModel { (homeId: String) -> UpdateHomeViewModel(homeId = homeId) }
    // The one Long parameter is forwarded under the constructor's serialNumber name.
    viewModel { (securityType: Long) ->
        ResetConnectivityViewModel(serialNumber = securityType)
    }
    // The second string is parsed with ConnectivityMode.from, and the datapath use case and
    // IntercomDelegate come from the container. Callers must pass homeId first and the mode string
    // second.
    viewModel { (homeId: String, securityType: String) ->
        ConnectivityViewModel(get<SetBleDatapathUseCase>(), homeId, ConnectivityMode.from(securityType), get<IntercomDelegate>())
    }
    viewModel { NavGraphViewModel() }
    viewModel { SplashViewModel() }
    // Only the bottom-sheet data and firmware version come from the caller. The three firmware use
    // cases and the IntercomDelegate are resolved from the container when the ViewModel is
    // created.
    viewModel { (started: BottomSheetData.DeviceAdded, firmwareVersion: FirmwareVersion) ->
        FirmwareUpdateViewModel(
            bottomSheetData = started,
            firmwareVersion = firmwareVersion,
            intercomDelegate = get<IntercomDelegate>(),
            upgradeFirmwareUseCase = get<UpgradeFirmwareUseCase>(),
            cancelFirmwareUpgradeUseCase = get<CancelFirmwareUpgradeUseCase>(),
            finishFirmwareUpdateUseCase = get<FinishFirmwareUpdateUseCase>(),
        )
    }
    viewModel { WelcomeViewModel() }
    // The type string is converted with AuthenticationType.from before construction.
    viewModel { (type: String) ->
        AuthenticationViewModel(AuthenticationType.from(type))
    }
    viewModel { (destination: Destination) ->
        HomeViewModel(startDestination = destination)
    }
    // The fourth parameter is declared nullable, so callers may pass null for the instant.
    viewModel { (deviceId: String, deviceName: String, timeSpan: TimeSpan, instant: Instant?) ->
        DeviceSensorViewModel(deviceId, deviceName, timeSpan, instant)
    }
    viewModel { DeviceSettingsViewModel(get<IntercomDelegate>()) }
    viewModel { DevicesViewModel(get<IntercomDelegate>()) }
    viewModel { HomesViewModel() }
    viewModel { ProfileViewModel() }
    viewModel { SettingsViewModel() }
    viewModel { UnitsViewModel() }
    // The device settings screens from here through UnpairDeviceViewModel take only a serial
    // number from the caller. Some of them also receive the IntercomDelegate from the container.
    viewModel { (serialNumber: String) ->
        DeviceSettingsDetailViewModel(serialNumber = serialNumber, get<IntercomDelegate>())
    }
    viewModel { (serialNumber: String) ->
        EditDeviceViewModel(deviceSerial = serialNumber)
    }
    viewModel { (serialNumber: String) ->
        DisplayViewModel(deviceSerial = serialNumber)
    }
    viewModel { (serialNumber: String) ->
        DeviceNotificationsViewModel(deviceSerial = serialNumber)
    }
    viewModel { (serialNumber: String) ->
        ResetDeviceViewModel(serialNumber = serialNumber, get<IntercomDelegate>())
    }
    viewModel { (serialNumber: String)
        ->
        ResetDeviceUiSettingsViewModel(serialNumber = serialNumber, get<IntercomDelegate>())
    }
    viewModel { (serialNumber: String) ->
        ThresholdsViewModel(deviceSerial = serialNumber)
    }
    viewModel { (serialNumber: String) ->
        UnpairDeviceViewModel(serialNumber = serialNumber, get<IntercomDelegate>())
    }
    // The URL name string is converted with UrlName.from, so the ViewModel sees only the converted
    // value.
    viewModel { (urlName: String) ->
        WebViewViewModel(UrlName.from(urlName))
    }
    viewModel { ThemeModeSelectorViewModel() }
    // Five positional parameters come from the caller. Device type name, serial number and device
    // name are nullable, and isResumed comes last. Four further dependencies are resolved from the
    // container.
    viewModel { (homeId: String, deviceTypeName: String?, serialNumber: String?, deviceName: String?, isResumed: Boolean) ->
        DevicesBottomSheetViewModel(homeId, deviceTypeName, serialNumber, deviceName, isResumed = isResumed, intercomDelegate = get<IntercomDelegate>(), getDeviceOnboardingDatapathUseCase = get<GetDeviceOnboardingDatapathUseCase>(), setupCompleteUseCase = get<SetDeviceSetupCompleteUseCase>(), eventTracker = get<EventTracker>())
    }
    // Takes the same first four parameter names as the devices bottom sheet, but all are non-null
    // here, followed by a SettingsBottomSheetViewModel.Step.
    viewModel { (homeId: String, deviceTypeName: String, serialNumber: String, deviceName: String, step: SettingsBottomSheetViewModel.Step) ->
        SettingsBottomSheetViewModel(
            homeId = homeId,
            deviceTypeName = deviceTypeName,
            serialNumber = serialNumber,
            deviceName = deviceName,
            step = step,
            intercomDelegate = get<IntercomDelegate>(),
        )
    }
    // Callers pass the id, the catalog serial number and then the device type, while the
    // constructor takes device type before serial number. Keep this reordering if either side
    // changes.
    viewModel { (stringId: DeviceId, serialNumberFromCatalog: String, deviceType: DeviceType) ->
        FocusSelectionViewModel(
            stringId,
            deviceType,
            serialNumberFromCatalog,
        )
    }
    // The parameter order is focus, deviceId, timeSpan, but the constructor receives timeSpan
    // first.
    viewModel { (focus: Focus, deviceId: DeviceId, timeSpan: TimeSpan) ->
        FocusDetailsViewModel(timeSpan, focus, deviceId)
    }
    viewModel { ConsentsViewModel() }
    viewModel { (deviceId: DeviceId, deviceName: String) ->
        SleepDetailsViewModel(deviceId, deviceName)
    }
    viewModel { SleepNotificationsViewModel() }
    // The serial number is turned into a DeviceId with DeviceId.fromSerialNumber, and the app code
    // is passed through unchanged.
    viewModel { (serialNumber: String, appCode: String) ->
        AirPurifierControlViewModel(DeviceId.fromSerialNumber(serialNumber), appCode)
    }
    viewModel { InsightsViewModel(get<IntercomDelegate>()) }
    viewModel { FeatureOnboardingViewModel() }
    // The Router comes from the caller instead of the container, so the instance supplied by the
    // opening screen is the one the consent screen uses.
    viewModel { (router: Router) -> TrackingConsentViewModel(router) }
    // factory builds a new instance on every request, unlike the single definitions above.
    factory { IntercomManager() }
    // Intercom.client() is called again on every resolution of Intercom.
    factory<Intercom> { Intercom.client() }
    // The untyped get() resolves whatever type FileRepositoryFactoryImpl's constructor parameter
    // declares, and a new factory is built on each request.
    factory<FileRepositoryFactory> { FileRepositoryFactoryImpl(get()) }
    // The home id is the only caller-supplied argument.
    viewModel { (homeId: String) -> SetHomeLocationViewModel(homeId) }
    viewModel { ReferralProgramViewModel() }
}
