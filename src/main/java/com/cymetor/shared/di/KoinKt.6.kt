package com.cymetor.shared.di

import com.cymetor.shared.domain.advice.usecase.GetDiagnosticsAdviceUseCase
import com.cymetor.shared.domain.advice.usecase.GetDiagnosticsAdviceUseCaseImpl
import com.cymetor.shared.domain.advice.usecase.HasRadonSensorDeviceUseCase
import com.cymetor.shared.domain.advice.usecase.HasRadonSensorDeviceUseCaseImpl
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.referral.usecase.DismissReferralProgramUseCase
import com.cymetor.shared.domain.referral.usecase.DismissReferralProgramUseCaseImpl
import com.cymetor.shared.domain.referral.usecase.GetReferralProgramUseCase
import com.cymetor.shared.domain.referral.usecase.GetReferralProgramUseCaseImpl
import com.cymetor.shared.domain.referral.usecase.GetReferralSettingsUseCase
import com.cymetor.shared.domain.referral.usecase.GetReferralSettingsUseCaseImpl
import com.cymetor.shared.domain.referral.usecase.RequestReferralCodeUseCase
import com.cymetor.shared.domain.referral.usecase.RequestReferralCodeUseCaseImpl
import com.cymetor.shared.feature.FeatureOnboardingManager
import com.cymetor.shared.feature.FeatureOnboardingManagerImpl
import com.cymetor.shared.network.session.usecase.GetAuthSessionUseCase
import com.cymetor.shared.network.session.usecase.GetAuthSessionUseCaseImpl
import com.cymetor.shared.network.session.usecase.ObserveAuthSessionValidityUseCase
import com.cymetor.shared.network.session.usecase.ObserveAuthSessionValidityUseCaseImpl
import com.cymetor.shared.network.session.usecase.UpdateAuthSessionUseCase
import com.cymetor.shared.network.session.usecase.UpdateAuthSessionUseCaseImpl
import com.cymetor.shared.ui.connectivity.CheckHubAvailabilityUseCase
import com.cymetor.shared.ui.connectivity.CheckHubAvailabilityUseCaseImpl
import com.cymetor.shared.usecase.CymetorSystemTipsUseCase
import com.cymetor.shared.usecase.CymetorSystemTipsUseCaseImpl
import com.cymetor.shared.usecase.CanShowLocationUpdateUseCase
import com.cymetor.shared.usecase.CanShowLocationUpdateUseCaseImpl
import com.cymetor.shared.usecase.CancelFirmwareUpgradeUseCase
import com.cymetor.shared.usecase.CancelFirmwareUpgradeUseCaseImpl
import com.cymetor.shared.usecase.ChangeUnitsUseCase
import com.cymetor.shared.usecase.ChangeUnitsUseCaseImpl
import com.cymetor.shared.usecase.CheckDeviceAvailabilityUseCase
import com.cymetor.shared.usecase.CheckDeviceAvailabilityUseCaseImpl
import com.cymetor.shared.usecase.CheckFirmwareUpdateUseCase
import com.cymetor.shared.usecase.CheckFirmwareUpdateUseCaseImpl
import com.cymetor.shared.usecase.CheckFirmwareVersionsUseCase
import com.cymetor.shared.usecase.CheckFirmwareVersionsUseCaseImpl
import com.cymetor.shared.usecase.CheckHasHubInHomeUseCase
import com.cymetor.shared.usecase.CheckHasHubInHomeUseCaseImpl
import com.cymetor.shared.usecase.ClearAllSleepNotificationsUseCase
import com.cymetor.shared.usecase.ClearSleepNotificationsUseCase
import com.cymetor.shared.usecase.ClearUserDataUseCase
import com.cymetor.shared.usecase.ClearUserDataUseCaseImpl
import com.cymetor.shared.usecase.CreateHomeUseCase
import com.cymetor.shared.usecase.CreateHomeUseCaseImpl
import com.cymetor.shared.usecase.DeleteDesiredConfigUseCase
import com.cymetor.shared.usecase.DeleteDesiredConfigUseCaseImpl
import com.cymetor.shared.usecase.DeleteHomeUseCase
import com.cymetor.shared.usecase.DeleteHomeUseCaseImpl
import com.cymetor.shared.usecase.DeleteNotificationTokenUseCase
import com.cymetor.shared.usecase.DeleteNotificationTokenUseCaseImpl
import com.cymetor.shared.usecase.DeleteUserUseCase
import com.cymetor.shared.usecase.DeleteUserUseCaseImpl
import com.cymetor.shared.usecase.DeviceSensorValuesUpdater
import com.cymetor.shared.usecase.DeviceSensorValuesUpdaterImpl
import com.cymetor.shared.usecase.DismissSensorCalibrationDoneUseCase
import com.cymetor.shared.usecase.DismissSensorCalibrationDoneUseCaseImpl
import com.cymetor.shared.usecase.ECommerceUseCase
import com.cymetor.shared.usecase.ECommerceUseCaseImpl
import com.cymetor.shared.usecase.EvaluateTrackingConsentPromptUseCase
import com.cymetor.shared.usecase.EvaluateTrackingConsentPromptUseCaseImpl
import com.cymetor.shared.usecase.FetchUnitsUseCase
import com.cymetor.shared.usecase.FetchUnitsUseCaseImpl
import com.cymetor.shared.usecase.FinishFirmwareUpdateUseCase
import com.cymetor.shared.usecase.FinishFirmwareUpdateUseCaseImpl
import com.cymetor.shared.usecase.GetAccountUseCase
import com.cymetor.shared.usecase.GetAccountUseCaseImpl
import com.cymetor.shared.usecase.GetActiveSegmentUseCase
import com.cymetor.shared.usecase.GetActiveSegmentUseCaseImpl
import com.cymetor.shared.usecase.GetAddressCoordinateUseCase
import com.cymetor.shared.usecase.GetAddressCoordinateUseCaseImpl
import com.cymetor.shared.usecase.GetAddressSuggestionsUseCase
import com.cymetor.shared.usecase.GetAddressSuggestionsUseCaseImpl
import com.cymetor.shared.usecase.GetAvailableFocusesForDeviceUseCase
import com.cymetor.shared.usecase.GetAvailableFocusesForDeviceUseCaseImpl
import com.cymetor.shared.usecase.GetBleSyncableDevicesUseCase
import com.cymetor.shared.usecase.GetBleSyncableDevicesUseCaseImpl
import com.cymetor.shared.usecase.GetConsentsUseCase
import com.cymetor.shared.usecase.GetConsentsUseCaseImpl
import com.cymetor.shared.usecase.GetCoordinateAddressUseCase
import com.cymetor.shared.usecase.GetCoordinateAddressUseCaseImpl
import com.cymetor.shared.usecase.GetDeviceCurrentSegmentRunTimeUseCase
import com.cymetor.shared.usecase.GetDeviceCurrentSegmentRunTimeUseCaseImpl
import com.cymetor.shared.usecase.GetDeviceDetailsUseCase
import com.cymetor.shared.usecase.GetDeviceDetailsUseCaseImpl
import com.cymetor.shared.usecase.GetDeviceDisplayUseCase
import com.cymetor.shared.usecase.GetDeviceDisplayUseCaseImpl
import com.cymetor.shared.usecase.GetDeviceNotificationSettingsUseCase
import com.cymetor.shared.usecase.GetDeviceNotificationSettingsUseCaseImpl
import com.cymetor.shared.usecase.GetDeviceOnboardingDatapathUseCase
import com.cymetor.shared.usecase.GetDeviceOnboardingDatapathUseCaseImpl
import com.cymetor.shared.usecase.GetDeviceSensorInfoListUseCase
import com.cymetor.shared.usecase.GetDeviceSensorInfoListUseCaseImpl
import com.cymetor.shared.usecase.GetDeviceSensorValuesUseCase
import com.cymetor.shared.usecase.GetDeviceSensorValuesUseCaseImpl
import com.cymetor.shared.usecase.GetDeviceThresholdsUseCase
import com.cymetor.shared.usecase.GetDeviceThresholdsUseCaseImpl
import com.cymetor.shared.usecase.GetDeviceUseCase
import com.cymetor.shared.usecase.GetDeviceUseCaseImpl
import com.cymetor.shared.usecase.GetDevicesForHomesUseCase
import com.cymetor.shared.usecase.GetDevicesForHomesUseCaseImpl
import com.cymetor.shared.usecase.GetDevicesSensorValuesUseCase
import com.cymetor.shared.usecase.GetDevicesSensorValuesUseCaseImpl
import com.cymetor.shared.usecase.GetDevicesUseCase
import com.cymetor.shared.usecase.GetDevicesUseCaseImpl
import com.cymetor.shared.usecase.GetEnabledNotificationSettingsUseCase
import com.cymetor.shared.usecase.GetEnabledNotificationSettingsUseCaseImpl
import com.cymetor.shared.usecase.GetFocusAllSensorValuesUseCase
import com.cymetor.shared.usecase.GetFocusAllSensorValuesUseCaseImpl
import com.cymetor.shared.usecase.GetFocusesUseCase
import com.cymetor.shared.usecase.GetFocusesUseCaseImpl
import com.cymetor.shared.usecase.GetHistoricalSensorValuesUseCase
import com.cymetor.shared.usecase.GetHistoricalSensorValuesUseCaseImpl
import com.cymetor.shared.usecase.GetHomeDevicesUseCase
import com.cymetor.shared.usecase.GetHomeDevicesUseCaseImpl
import com.cymetor.shared.usecase.GetHomeUseCaseImpl
import com.cymetor.shared.usecase.GetHomesLocationUpdateStateUseCase
import com.cymetor.shared.usecase.GetHomesLocationUpdateStateUseCaseImpl
import com.cymetor.shared.usecase.GetHomesToUpdateLocationUseCase
import com.cymetor.shared.usecase.GetHomesToUpdateLocationUseCaseImpl
import com.cymetor.shared.usecase.GetHomesUseCase
import com.cymetor.shared.usecase.GetHubDevicesStateUseCase
import com.cymetor.shared.usecase.GetHubDevicesStateUseCaseImpl
import com.cymetor.shared.usecase.GetOldestSegmentUseCase
import com.cymetor.shared.usecase.GetOldestSegmentUseCaseImpl
import com.cymetor.shared.usecase.GetPollenDataUseCase
import com.cymetor.shared.usecase.GetPollenDataUseCaseImpl
import com.cymetor.shared.usecase.GetProfileUseCase
import com.cymetor.shared.usecase.GetProfileUseCaseImpl
import com.cymetor.shared.usecase.GetRemindAndResetSetHomeLocationUseCase
import com.cymetor.shared.usecase.GetRemindAndResetSetHomeLocationUseCaseImpl
import com.cymetor.shared.usecase.GetRestrictedAddressCoordinateUseCase
import com.cymetor.shared.usecase.GetRestrictedAddressCoordinateUseCaseImpl
import com.cymetor.shared.usecase.GetRfConfigurationUseCase
import com.cymetor.shared.usecase.GetRfConfigurationUseCaseImpl
import com.cymetor.shared.usecase.GetSegmentSensorValuesUseCase
import com.cymetor.shared.usecase.GetSegmentSensorValuesUseCaseImpl
import com.cymetor.shared.usecase.GetSleepNotificationsState
import com.cymetor.shared.usecase.GetSparklineSensorValuesUseCase
import com.cymetor.shared.usecase.GetSparklineSensorValuesUseCaseImpl
import com.cymetor.shared.usecase.GetWasSettingsShortcutOnboardingShownUseCase
import com.cymetor.shared.usecase.GetWasSettingsShortcutOnboardingShownUseCaseImpl
import com.cymetor.shared.usecase.GetWifiConfigurationUseCase
import com.cymetor.shared.usecase.GetWifiConfigurationUseCaseImpl
import com.cymetor.shared.usecase.InitializeProtectedUserStateUseCase
import com.cymetor.shared.usecase.InitializeProtectedUserStateUseCaseImpl
import com.cymetor.shared.usecase.InitializeUserUnitsCacheUseCase
import com.cymetor.shared.usecase.InitializeUserUnitsCacheUseCaseImpl
import com.cymetor.shared.usecase.KeepUserUpdatedUseCase
import com.cymetor.shared.usecase.KeepUserUpdatedUseCaseImpl
import com.cymetor.shared.usecase.LogUploadUseCase
import com.cymetor.shared.usecase.LogUploadUseCaseImpl
import com.cymetor.shared.usecase.LoginUserUseCase
import com.cymetor.shared.usecase.LoginUserUseCaseImpl
import com.cymetor.shared.usecase.LogoutUserUseCase
import com.cymetor.shared.usecase.LogoutUserUseCaseImpl
import com.cymetor.shared.usecase.PermissionRequestUseCase
import com.cymetor.shared.usecase.PermissionRequestUseCaseImpl
import com.cymetor.shared.usecase.PermissionStateUseCase
import com.cymetor.shared.usecase.PermissionStateUseCaseImpl
import com.cymetor.shared.usecase.RegisterDeviceUseCase
import com.cymetor.shared.usecase.RegisterDeviceUseCaseImpl
import com.cymetor.shared.usecase.RegisterUserUseCase
import com.cymetor.shared.usecase.RegisterUserUseCaseImpl
import com.cymetor.shared.usecase.RemindSetHomeLocationUseCase
import com.cymetor.shared.usecase.RemindSetHomeLocationUseCaseImpl
import com.cymetor.shared.usecase.RenameSegmentUseCase
import com.cymetor.shared.usecase.RenameSegmentUseCaseImpl
import com.cymetor.shared.usecase.ResetDatapathUseCase
import com.cymetor.shared.usecase.ResetDatapathUseCaseImpl
import com.cymetor.shared.usecase.SetBleDatapathUseCase
import com.cymetor.shared.usecase.SetBleDatapathUseCaseImpl
import com.cymetor.shared.usecase.SetDeviceSetupCompleteUseCase
import com.cymetor.shared.usecase.SetDeviceSetupCompleteUseCaseImpl
import com.cymetor.shared.usecase.SetMinimalLocationUpdateTimeStampUseCase
import com.cymetor.shared.usecase.SetMinimalLocationUpdateTimeStampUseCaseImpl
import com.cymetor.shared.usecase.SetNotificationTokenUseCase
import com.cymetor.shared.usecase.SetNotificationTokenUseCaseImpl
import com.cymetor.shared.usecase.SetSettingsShortcutOnboardingShownUseCase
import com.cymetor.shared.usecase.SetSettingsShortcutOnboardingShownUseCaseImpl
import com.cymetor.shared.usecase.SetSmartlinkDatapathUseCase
import com.cymetor.shared.usecase.SetSmartlinkDatapathUseCaseImpl
import com.cymetor.shared.usecase.ShowFeatureOnboardingUseCase
import com.cymetor.shared.usecase.ShowFeatureOnboardingUseCaseImpl
import com.cymetor.shared.usecase.ShowSensorCalibrationDoneUseCase
import com.cymetor.shared.usecase.ShowSensorCalibrationDoneUseCaseImpl
import com.cymetor.shared.usecase.SkipSetHomeLocationUseCase
import com.cymetor.shared.usecase.SkipSetHomeLocationUseCaseImpl
import com.cymetor.shared.usecase.StoreFocusesUseCase
import com.cymetor.shared.usecase.StoreFocusesUseCaseImpl
import com.cymetor.shared.usecase.SupportDataUseCase
import com.cymetor.shared.usecase.SupportDataUseCaseImpl
import com.cymetor.shared.usecase.SynchronizeDeviceUseCase
import com.cymetor.shared.usecase.SynchronizeDeviceUseCaseImpl
import com.cymetor.shared.usecase.UnpairDeviceUseCase
import com.cymetor.shared.usecase.UnpairDeviceUseCaseImpl
import com.cymetor.shared.usecase.UpdateAccountUseCase
import com.cymetor.shared.usecase.UpdateAccountUseCaseImpl
import com.cymetor.shared.usecase.UpdateConnectivityModeUseCase
import com.cymetor.shared.usecase.UpdateConnectivityModeUseCaseImpl
import com.cymetor.shared.usecase.UpdateConsentsUseCase
import com.cymetor.shared.usecase.UpdateConsentsUseCaseImpl
import com.cymetor.shared.usecase.UpdateDeviceNotificationSettingsUseCase
import com.cymetor.shared.usecase.UpdateDeviceNotificationSettingsUseCaseImpl
import com.cymetor.shared.usecase.UpdateDeviceScreenConfigurationUseCase
import com.cymetor.shared.usecase.UpdateDeviceScreenConfigurationUseCaseImpl
import com.cymetor.shared.usecase.UpdateFeatureFlagsConfigUseCase
import com.cymetor.shared.usecase.UpdateFeatureFlagsConfigUseCaseImpl
import com.cymetor.shared.usecase.UpdateHomeLocationUseCaseImpl
import com.cymetor.shared.usecase.UpdateHomeUseCase
import com.cymetor.shared.usecase.UpdateSystemInfoUseCase
import com.cymetor.shared.usecase.UpdateSystemInfoUseCaseImpl
import com.cymetor.shared.usecase.UpdateTrackingDefaultsUseCase
import com.cymetor.shared.usecase.UpdateTrackingDefaultsUseCaseImpl
import com.cymetor.shared.usecase.UpgradeFirmwareUseCase
import com.cymetor.shared.usecase.UpgradeFirmwareUseCaseImpl
import com.cymetor.shared.util.ScheduleRavenSync
import com.cymetor.shared.util.ScheduleRavenSyncImpl
import org.koin.core.module.Module

// This part of the Koin module declares the factory and singleton bindings for the
// use cases, registering each one in turn.
private fun Module.declareUseCases() {
    // Declaring these with single delays creation until the first request. After that, the
    // instance and any state it holds are shared by every consumer. Turning either into a factory
    // would give each consumer its own copy and end that sharing.
    single<KeepUserUpdatedUseCase> {
        KeepUserUpdatedUseCaseImpl()
    }
    single<SupportDataUseCase> {
        SupportDataUseCaseImpl()
    }
    // A factory builds a new instance on every get() or inject(). Use cases declared this way keep
    // no state from one caller to the next. Anything that must last across callers has to live in
    // a dependency that is itself declared with single.
    factory<CreateHomeUseCase> { CreateHomeUseCaseImpl() }
    factory<RegisterDeviceUseCase> { RegisterDeviceUseCaseImpl() }

    factory<GetSegmentSensorValuesUseCase> { GetSegmentSensorValuesUseCaseImpl() }
    factory<GetHistoricalSensorValuesUseCase> { GetHistoricalSensorValuesUseCaseImpl() }
    factory<GetSparklineSensorValuesUseCase> { GetSparklineSensorValuesUseCaseImpl() }

    // Koin registers this only under GetHomesUseCase. Callers must ask for that interface, because
    // GetHomeUseCaseImpl is not registered under its own type and a request for it finds no
    // definition.
    factory<GetHomesUseCase> { GetHomeUseCaseImpl() }
    factory<GetDeviceUseCase> { GetDeviceUseCaseImpl() }
    factory<GetDeviceSensorValuesUseCase> { GetDeviceSensorValuesUseCaseImpl() }
    factory<GetDeviceSensorInfoListUseCase> { GetDeviceSensorInfoListUseCaseImpl() }
    factory<GetDevicesSensorValuesUseCase> { GetDevicesSensorValuesUseCaseImpl() }
    factory<GetDeviceDetailsUseCase> { GetDeviceDetailsUseCaseImpl() }
    factory<GetHomeDevicesUseCase> { GetHomeDevicesUseCaseImpl() }
    factory<RenameSegmentUseCase> { RenameSegmentUseCaseImpl() }
    factory<InitializeUserUnitsCacheUseCase> { InitializeUserUnitsCacheUseCaseImpl() }
    factory<GetActiveSegmentUseCase> { GetActiveSegmentUseCaseImpl() }
    factory<GetOldestSegmentUseCase> { GetOldestSegmentUseCaseImpl() }

    factory<UpdateTrackingDefaultsUseCase> { UpdateTrackingDefaultsUseCaseImpl() }
    factory<UpdateFeatureFlagsConfigUseCase> { UpdateFeatureFlagsConfigUseCaseImpl() }
    factory<GetDevicesUseCase> { GetDevicesUseCaseImpl() }
    factory<CheckDeviceAvailabilityUseCase> { CheckDeviceAvailabilityUseCaseImpl() }
    factory<SetDeviceSetupCompleteUseCase> { SetDeviceSetupCompleteUseCaseImpl() }
    factory<DeleteHomeUseCase> { DeleteHomeUseCaseImpl() }
    factory<GetWifiConfigurationUseCase> { GetWifiConfigurationUseCaseImpl() }
    factory<GetRfConfigurationUseCase> { GetRfConfigurationUseCaseImpl() }
    factory<UnpairDeviceUseCase> { UnpairDeviceUseCaseImpl() }
    // Koin resolves get() from the type of the matching constructor parameter. That type needs its
    // own definition in a loaded module. If it has none, the failure appears when this factory
    // first runs, not when the module is loaded.
    factory<GetDeviceOnboardingDatapathUseCase> {
        GetDeviceOnboardingDatapathUseCaseImpl(
            get()
        )
    }
    // Each get() takes its type from the constructor parameter in that position. Reordering or
    // retyping those parameters therefore needs no edit here. If two parameters had the same type,
    // both would be filled from the same definition.
    factory<CheckFirmwareVersionsUseCase> {
        CheckFirmwareVersionsUseCaseImpl(
            get(),
            get(),
            get(),
            get(),
        )
    }
    factory<CheckHubAvailabilityUseCase> { CheckHubAvailabilityUseCaseImpl() }
    factory<CymetorSystemTipsUseCase> {
        CymetorSystemTipsUseCaseImpl()
    }
    factory<GetDeviceDisplayUseCase> {
        GetDeviceDisplayUseCaseImpl()
    }
    factory<UpdateDeviceScreenConfigurationUseCase> {
        UpdateDeviceScreenConfigurationUseCaseImpl()
    }
    factory<PermissionRequestUseCase> {
        PermissionRequestUseCaseImpl()
    }
    factory<PermissionStateUseCase> {
        PermissionStateUseCaseImpl()
    }
    factory<GetDeviceNotificationSettingsUseCase> {
        GetDeviceNotificationSettingsUseCaseImpl()
    }
    factory<GetEnabledNotificationSettingsUseCase> {
        GetEnabledNotificationSettingsUseCaseImpl()
    }
    factory<UpdateDeviceNotificationSettingsUseCase> {
        UpdateDeviceNotificationSettingsUseCaseImpl()
    }
    factory<UpdateSystemInfoUseCase> { UpdateSystemInfoUseCaseImpl() }
    factory<InitializeProtectedUserStateUseCase> { InitializeProtectedUserStateUseCaseImpl() }
    factory<GetDeviceThresholdsUseCase> { GetDeviceThresholdsUseCaseImpl() }
    factory<ECommerceUseCase> { ECommerceUseCaseImpl() }
    factory<LogUploadUseCase> { LogUploadUseCaseImpl() }
    factory<SetNotificationTokenUseCase> { SetNotificationTokenUseCaseImpl() }
    factory<DeleteNotificationTokenUseCase> { DeleteNotificationTokenUseCaseImpl() }
    factory<ShowSensorCalibrationDoneUseCase> { ShowSensorCalibrationDoneUseCaseImpl() }
    factory<DismissSensorCalibrationDoneUseCase> { DismissSensorCalibrationDoneUseCaseImpl() }

    // Each request needs a DeviceId passed as a Koin parameter through parametersOf. A plain get()
    // or inject() with no parameters makes Koin throw when it resolves this use case. Every
    // request builds a new instance tied to the id it was given, so two devices never share one
    // synchronizer.
    factory<SynchronizeDeviceUseCase> { params ->
        val id = params.get<DeviceId>()
        SynchronizeDeviceUseCaseImpl(id)
    }
    // This is a singleton. The first request creates it, and every later request gets that same
    // instance for the life of the Koin container. Its constructor argument is looked up only
    // once, at that first creation. If the argument is itself a factory binding, this instance
    // keeps the first object it received and never gets a fresh one.
    single<DeviceSensorValuesUpdater> { DeviceSensorValuesUpdaterImpl(get()) }
    // This resolves one dependency by type on every request. Each upgrade use case is a separate
    // instance even when that dependency is shared.
    factory<UpgradeFirmwareUseCase> { UpgradeFirmwareUseCaseImpl(get()) }
    factory<CancelFirmwareUpgradeUseCase> { CancelFirmwareUpgradeUseCaseImpl() }
    factory<GetConsentsUseCase> { GetConsentsUseCaseImpl() }
    factory<UpdateConsentsUseCase> { UpdateConsentsUseCaseImpl() }

    factory<UpdateConnectivityModeUseCase> { UpdateConnectivityModeUseCaseImpl() }

    factory<GetFocusesUseCase> { GetFocusesUseCaseImpl() }
    factory<StoreFocusesUseCase> { StoreFocusesUseCaseImpl() }
    factory<GetAvailableFocusesForDeviceUseCase> { GetAvailableFocusesForDeviceUseCaseImpl() }
    factory<GetFocusAllSensorValuesUseCase> { GetFocusAllSensorValuesUseCaseImpl() }

    factory<SetBleDatapathUseCase> { SetBleDatapathUseCaseImpl() }
    factory<SetSmartlinkDatapathUseCase> { SetSmartlinkDatapathUseCaseImpl() }
    factory<ResetDatapathUseCase> { ResetDatapathUseCaseImpl() }

    // These three are registered under their concrete classes, not under an interface. Consumers
    // must therefore request the concrete type. Swapping in another implementation means changing
    // both this binding and every place that injects it.
    factory<ClearAllSleepNotificationsUseCase> { ClearAllSleepNotificationsUseCase() }
    factory<ClearSleepNotificationsUseCase> { ClearSleepNotificationsUseCase() }
    factory<GetSleepNotificationsState> { GetSleepNotificationsState() }

    factory<GetDevicesForHomesUseCase> { GetDevicesForHomesUseCaseImpl() }

    factory<GetBleSyncableDevicesUseCase> { GetBleSyncableDevicesUseCaseImpl() }

    // Two dependencies are looked up by parameter type each time this factory runs. If one of them
    // is a singleton, such as ScheduleRavenSync, every instance receives that same object.
    factory<CheckFirmwareUpdateUseCase> { CheckFirmwareUpdateUseCaseImpl(get(), get()) }
    // This is a singleton, like DeviceSensorValuesUpdater. Every consumer gets one shared
    // instance, and its single dependency is looked up only once, when the instance is first
    // built.
    single<ScheduleRavenSync> { ScheduleRavenSyncImpl(get()) }
    // This makes four typed lookups, one per constructor parameter. If a binding is missing for
    // any of them, the error appears only when ChangeUnitsUseCase is requested, never at startup.
    factory<ChangeUnitsUseCase> { ChangeUnitsUseCaseImpl(get(), get(), get(), get()) }
    factory<CheckHasHubInHomeUseCase> { CheckHasHubInHomeUseCaseImpl(get()) }
    factory<DeleteDesiredConfigUseCase> { DeleteDesiredConfigUseCaseImpl() }
    factory<FinishFirmwareUpdateUseCase> { FinishFirmwareUpdateUseCaseImpl(get(), get()) }
    factory<GetHubDevicesStateUseCase> { GetHubDevicesStateUseCaseImpl(get()) }

    factory<GetPollenDataUseCase> { GetPollenDataUseCaseImpl(get()) }
    factory<GetAddressSuggestionsUseCase> { GetAddressSuggestionsUseCaseImpl(get()) }
    factory<GetAddressCoordinateUseCase> { GetAddressCoordinateUseCaseImpl(get()) }
    // This resolves two dependencies by type. Both must be bound in a loaded module before
    // anything can obtain the restricted variant.
    factory<GetRestrictedAddressCoordinateUseCase> {
        GetRestrictedAddressCoordinateUseCaseImpl(
            get(),
            get()
        )
    }
    factory<GetCoordinateAddressUseCase> { GetCoordinateAddressUseCaseImpl(get()) }

    factory<ShowFeatureOnboardingUseCase> { ShowFeatureOnboardingUseCaseImpl() }
    // This is a factory, so every consumer gets its own manager. Onboarding state held inside one
    // instance is not visible to another. Any state that must be shared has to come from something
    // that is declared as single.
    factory<FeatureOnboardingManager> { FeatureOnboardingManagerImpl() }
    // Koin registers this only under UpdateHomeUseCase. A direct request for
    // UpdateHomeLocationUseCaseImpl finds no definition. Any other UpdateHomeUseCase declaration
    // in a loaded module would compete with this one for the same type.
    factory<UpdateHomeUseCase> { UpdateHomeLocationUseCaseImpl() }
    factory<RemindSetHomeLocationUseCase> { RemindSetHomeLocationUseCaseImpl() }
    factory<GetHomesLocationUpdateStateUseCase> { GetHomesLocationUpdateStateUseCaseImpl() }
    factory<GetHomesToUpdateLocationUseCase> { GetHomesToUpdateLocationUseCaseImpl() }
    factory<SkipSetHomeLocationUseCase> { SkipSetHomeLocationUseCaseImpl() }
    factory<SetMinimalLocationUpdateTimeStampUseCase> { SetMinimalLocationUpdateTimeStampUseCaseImpl() }
    factory<CanShowLocationUpdateUseCase> { CanShowLocationUpdateUseCaseImpl() }
    factory<GetRemindAndResetSetHomeLocationUseCase> {
        GetRemindAndResetSetHomeLocationUseCaseImpl()
    }

    factory<LoginUserUseCase> { LoginUserUseCaseImpl() }
    factory<LogoutUserUseCase> { LogoutUserUseCaseImpl() }
    factory<DeleteUserUseCase> { DeleteUserUseCaseImpl() }
    factory<ClearUserDataUseCase> { ClearUserDataUseCaseImpl() }
    // This is built fresh on every request from four looked-up dependencies. Whether those
    // dependencies are shared depends on whether each one is declared as single or factory in its
    // own module.
    factory<GetAccountUseCase> {
        GetAccountUseCaseImpl(get(), get(), get(), get())
    }

    // This makes four typed lookups, the same way GetAccountUseCase does. If any dependency type
    // has no definition, registration fails at the point this use case is requested.
    factory<RegisterUserUseCase> {
        RegisterUserUseCaseImpl(get(), get(), get(), get())
    }

    factory<UpdateAccountUseCase> {
        UpdateAccountUseCaseImpl(get(), get())
    }

    factory<GetReferralSettingsUseCase> { GetReferralSettingsUseCaseImpl() }
    factory<GetReferralProgramUseCase> { GetReferralProgramUseCaseImpl() }
    factory<RequestReferralCodeUseCase> { RequestReferralCodeUseCaseImpl() }
    factory<EvaluateTrackingConsentPromptUseCase> { EvaluateTrackingConsentPromptUseCaseImpl() }
    factory<DismissReferralProgramUseCase> { DismissReferralProgramUseCaseImpl() }
    // These three auth session use cases take no constructor arguments here. This module therefore
    // passes them no shared session object, and each request gets an independent instance.
    factory<UpdateAuthSessionUseCase> { UpdateAuthSessionUseCaseImpl() }
    factory<GetAuthSessionUseCase> { GetAuthSessionUseCaseImpl() }
    factory<ObserveAuthSessionValidityUseCase> { ObserveAuthSessionValidityUseCaseImpl() }
    factory<GetDiagnosticsAdviceUseCase> { GetDiagnosticsAdviceUseCaseImpl() }
    factory<GetWasSettingsShortcutOnboardingShownUseCase> { GetWasSettingsShortcutOnboardingShownUseCaseImpl() }
    factory<SetSettingsShortcutOnboardingShownUseCase> { SetSettingsShortcutOnboardingShownUseCaseImpl() }

    factory<GetProfileUseCase> { GetProfileUseCaseImpl() }
    factory<FetchUnitsUseCase> { FetchUnitsUseCaseImpl() }
    factory<GetDeviceCurrentSegmentRunTimeUseCase> { GetDeviceCurrentSegmentRunTimeUseCaseImpl() }
    // This resolves two dependencies by constructor parameter type. A fresh use case is built per
    // request, but any dependency declared as single is still shared.
    factory<HasRadonSensorDeviceUseCase> { HasRadonSensorDeviceUseCaseImpl(get(), get()) }
}
