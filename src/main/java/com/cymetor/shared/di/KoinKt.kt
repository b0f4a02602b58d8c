/*
 * Builds the shared layer's Koin dependency graph through six extension functions on Module, each
 * adding one group of bindings to whatever module invokes it: latest-values storage, sample
 * storage and encoders, HTTP and WebSocket client configs, repositories, interactors and use
 * cases. A definition resolves only if every type its lambda requests is declared in some loaded
 * module, so the storage functions must be loaded into the same Koin application as the code that
 * depends on them. Bindings declared with single give one shared instance per Koin application,
 * and factory or factoryOf give a new instance per request. Bare get() calls are filled from other
 * definitions by constructor parameter type, params.get() calls from values the caller passes with
 * parametersOf, and named or type qualifiers keep several instances of one type apart.
 */
package com.cymetor.shared.di

import com.cymetor.shared.db.latestValues.LatestValuesDatabase
import com.cymetor.shared.db.latestValues.latestValuesDatabaseDefinition
import com.cymetor.shared.db.latestValues.dao.LatestValuesDao
import com.cymetor.shared.db.latestValues.dao.LatestValuesDaoImpl
import org.koin.core.module.Module
import com.cymetor.shared.db.samples.SamplesDatabase
import com.cymetor.shared.db.samples.samplesDatabaseDefinition
import com.cymetor.shared.db.samples.dao.BatchDao
import com.cymetor.shared.db.samples.dao.BatchDaoImpl
import com.cymetor.shared.db.samples.dao.Gen1BatchDao
import com.cymetor.shared.db.samples.dao.Gen1BatchDaoImpl
import com.cymetor.shared.db.samples.dao.GriffinBatchDao
import com.cymetor.shared.db.samples.dao.GriffinBatchDaoImpl
import com.cymetor.shared.db.samples.dao.GriffinSampleDao
import com.cymetor.shared.db.samples.dao.GriffinSampleDaoImpl
import com.cymetor.shared.db.samples.dao.MerlinBatchDao
import com.cymetor.shared.db.samples.dao.MerlinBatchDaoImpl
import com.cymetor.shared.db.samples.dao.MerlinSampleDao
import com.cymetor.shared.db.samples.dao.MerlinSampleDaoImpl
import com.cymetor.shared.db.samples.dao.RavenSampleDao
import com.cymetor.shared.db.samples.dao.RavenSampleDaoImpl
import com.cymetor.shared.db.samples.dao.SyncConfigurationDao
import com.cymetor.shared.db.samples.dao.SyncConfigurationDaoImpl
import com.cymetor.shared.db.samples.dao.TernSampleDao
import com.cymetor.shared.db.samples.dao.TernSampleDaoImpl
import com.cymetor.shared.db.samples.mapper.Gen1SampleDeleter
import com.cymetor.shared.db.samples.mapper.Gen1SampleDeleterImpl
import com.cymetor.shared.db.samples.mapper.Gen1SampleFetcher
import com.cymetor.shared.db.samples.mapper.Gen1SampleFetcherImpl
import com.cymetor.shared.db.samples.mapper.Gen1SampleInserter
import com.cymetor.shared.db.samples.mapper.Gen1SampleInserterImpl
import com.cymetor.shared.db.samples.mapper.GriffinSampleDeleter
import com.cymetor.shared.db.samples.mapper.GriffinSampleDeleterImpl
import com.cymetor.shared.db.samples.mapper.GriffinSampleFetcher
import com.cymetor.shared.db.samples.mapper.GriffinSampleFetcherImpl
import com.cymetor.shared.db.samples.mapper.GriffinSampleInserter
import com.cymetor.shared.db.samples.mapper.GriffinSampleInserterImpl
import com.cymetor.shared.db.samples.mapper.MerlinSampleDeleter
import com.cymetor.shared.db.samples.mapper.MerlinSampleDeleterImpl
import com.cymetor.shared.db.samples.mapper.MerlinSampleFetcher
import com.cymetor.shared.db.samples.mapper.MerlinSampleFetcherImpl
import com.cymetor.shared.db.samples.mapper.MerlinSampleInserter
import com.cymetor.shared.db.samples.mapper.MerlinSampleInserterImpl
import com.cymetor.shared.db.samples.mapper.RavenSampleDeleter
import com.cymetor.shared.db.samples.mapper.RavenSampleDeleterImpl
import com.cymetor.shared.db.samples.mapper.RavenSampleFetcher
import com.cymetor.shared.db.samples.mapper.RavenSampleFetcherImpl
import com.cymetor.shared.db.samples.mapper.RavenSampleInserter
import com.cymetor.shared.db.samples.mapper.RavenSampleInserterImpl
import com.cymetor.shared.db.samples.mapper.TernSampleDeleter
import com.cymetor.shared.db.samples.mapper.TernSampleDeleterImpl
import com.cymetor.shared.db.samples.mapper.TernSampleFetcher
import com.cymetor.shared.db.samples.mapper.TernSampleFetcherImpl
import com.cymetor.shared.db.samples.mapper.TernSampleInserter
import com.cymetor.shared.db.samples.mapper.TernSampleInserterImpl
import com.cymetor.shared.util.encoder.Gen1SamplesEncoder
import com.cymetor.shared.util.encoder.Gen1SamplesEncoderImpl
import com.cymetor.shared.util.encoder.GriffinSamplesEncoder
import com.cymetor.shared.util.encoder.GriffinSamplesEncoderImpl
import com.cymetor.shared.util.encoder.MerlinSamplesEncoder
import com.cymetor.shared.util.encoder.MerlinSamplesEncoderImpl
import com.cymetor.shared.util.encoder.RavenSamplesEncoder
import com.cymetor.shared.util.encoder.RavenSamplesEncoderImpl
import com.cymetor.shared.util.encoder.TernSamplesEncoder
import com.cymetor.shared.util.encoder.TernSamplesEncoderImpl
import com.cymetor.shared.network.api.AppApiCallExceptionHandler
import com.cymetor.shared.network.api.CustomHttpClientConfig
import com.cymetor.shared.network.api.CustomWebSocketClientConfig
import com.cymetor.shared.network.api.TokenInterceptor
import org.koin.core.qualifier.named
import com.cymetor.shared.domain.AccountConfigurationRepository
import com.cymetor.shared.domain.AccountConfigurationRepositoryImpl
import com.cymetor.shared.domain.AccountRepository
import com.cymetor.shared.domain.AccountRepositoryImpl
import com.cymetor.shared.domain.ActiveDevicesRepository
import com.cymetor.shared.domain.AirPurifierConfigRepository
import com.cymetor.shared.domain.AirPurifierConfigRepositoryImpl
import com.cymetor.shared.domain.ConnectivityStateRepository
import com.cymetor.shared.domain.ConnectivityStateRepositoryImpl
import com.cymetor.shared.domain.ConsentRepository
import com.cymetor.shared.domain.ConsentRepositoryImpl
import com.cymetor.shared.domain.DeviceDefaultValueRepository
import com.cymetor.shared.domain.DeviceDefaultValueRepositoryImpl
import com.cymetor.shared.domain.DeviceIdRepository
import com.cymetor.shared.domain.DeviceIdRepositoryImpl
import com.cymetor.shared.domain.DevicePresentationModeRepository
import com.cymetor.shared.domain.DevicePresentationModeRepositoryImpl
import com.cymetor.shared.domain.DeviceScreenConfigRepository
import com.cymetor.shared.domain.DeviceScreenConfigRepositoryImpl
import com.cymetor.shared.domain.DeviceSensorValuesRepository
import com.cymetor.shared.domain.DeviceSyncConfigRepository
import com.cymetor.shared.domain.DeviceSyncConfigRepositoryImpl
import com.cymetor.shared.domain.DevicesRepository
import com.cymetor.shared.domain.DevicesRepositoryImpl
import com.cymetor.shared.domain.FirmwareCheckInRepository
import com.cymetor.shared.domain.FirmwareCheckInRepositoryImpl
import com.cymetor.shared.domain.FirmwareRepository
import com.cymetor.shared.domain.FirmwareRepositoryImpl
import com.cymetor.shared.domain.FocusRepository
import com.cymetor.shared.domain.FocusRepositoryLocalImpl
import com.cymetor.shared.domain.HomeRepository
import com.cymetor.shared.domain.HomeRepositoryImpl
import com.cymetor.shared.domain.LatestValuesRepository
import com.cymetor.shared.domain.LatestValuesRepositoryImpl
import com.cymetor.shared.domain.NotificationSettingsRepository
import com.cymetor.shared.domain.NotificationSettingsRepositoryImpl
import com.cymetor.shared.domain.PollenRepository
import com.cymetor.shared.domain.PollenRepositoryImpl
import com.cymetor.shared.domain.SamplesRepository
import com.cymetor.shared.domain.SamplesRepositoryImpl
import com.cymetor.shared.domain.SegmentRepository
import com.cymetor.shared.domain.SegmentRepositoryImpl
import com.cymetor.shared.domain.SettingsShortcutOnboardingStateRepository
import com.cymetor.shared.domain.SettingsShortcutOnboardingStateRepositoryImpl
import com.cymetor.shared.domain.SleepConditionsRepository
import com.cymetor.shared.domain.SleepConditionsRepositoryImpl
import com.cymetor.shared.domain.SleepHoursRepository
import com.cymetor.shared.domain.SleepHoursRepositoryImpl
import com.cymetor.shared.domain.SleepNotificationDevicesRepository
import com.cymetor.shared.domain.SupportedCountriesRepository
import com.cymetor.shared.domain.SupportedCountriesRepositoryImpl
import com.cymetor.shared.domain.SyncConfigBasedSampleRepository
import com.cymetor.shared.domain.SyncConfigBasedSampleRepositoryImpl
import com.cymetor.shared.domain.SyncTimeBasedSampleRepository
import com.cymetor.shared.domain.SyncTimeBasedSampleRepositoryImpl
import com.cymetor.shared.domain.SystemRepository
import com.cymetor.shared.domain.SystemRepositoryImpl
import com.cymetor.shared.domain.ThresholdsRepository
import com.cymetor.shared.domain.ThresholdsRepositoryImpl
import com.cymetor.shared.domain.UnitRepository
import com.cymetor.shared.domain.UnitRepositoryImpl
import com.cymetor.shared.domain.UploadConfigBasedSampleRepository
import com.cymetor.shared.domain.UploadConfigBasedSampleRepositoryImpl
import com.cymetor.shared.domain.UploadTimeBasedSampleRepository
import com.cymetor.shared.domain.UploadTimeBasedSampleRepositoryImpl
import com.cymetor.shared.domain.UserRepository
import com.cymetor.shared.domain.UserRepositoryImpl
import com.cymetor.shared.domain.advice.repository.AdviceRepository
import com.cymetor.shared.domain.advice.repository.AdviceRepositoryImpl
import com.cymetor.shared.domain.referral.repository.ReferralCodeRepository
import com.cymetor.shared.domain.referral.repository.ReferralCodeRepositoryImpl
import com.cymetor.shared.domain.referral.repository.ReferralProgramRepository
import com.cymetor.shared.domain.referral.repository.ReferralProgramRepositoryImpl
import com.cymetor.shared.network.session.repository.AuthSessionRepository
import com.cymetor.shared.network.session.repository.AuthSessionRepositoryImpl
import com.cymetor.shared.domain.model.AccountId
import com.cymetor.shared.domain.model.DeviceId
import kotlin.time.Duration.Companion.hours
import com.cymetor.shared.interactor.DeviceConfigInteractor
import com.cymetor.shared.interactor.SetupDatapathConfigInteractor
import com.cymetor.shared.interactor.SetupDatapathInteractor
import com.cymetor.shared.util.concurrency.SingleExecutor
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.TypeQualifier
import com.cymetor.shared.domain.advice.usecase.GetDiagnosticsAdviceUseCase
import com.cymetor.shared.domain.advice.usecase.GetDiagnosticsAdviceUseCaseImpl
import com.cymetor.shared.domain.advice.usecase.HasRadonSensorDeviceUseCase
import com.cymetor.shared.domain.advice.usecase.HasRadonSensorDeviceUseCaseImpl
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

// Declares the latest-values dependencies: the database as a singleton and the DAO as a factory.
fun Module.declareLatestValuesDependencies() {
    // The lambda that builds the database is supplied from outside this function as
    // latestValuesDatabaseDefinition; being single, it runs on the first request and every later
    // request in the same Koin application receives that one database object.
    single<LatestValuesDatabase>(definition = latestValuesDatabaseDefinition)
    // The explicit type argument on get() pins the lookup to LatestValuesDatabase; because the DAO
    // is a factory, each request builds a new DAO, but all of them receive the same singleton
    // database instance.
    factory<LatestValuesDao> { LatestValuesDaoImpl(get<LatestValuesDatabase>()) }
}

/**
 * Extension on Module, so these definitions only enter a Koin module that calls it.
 * Koin resolves definitions lazily, when first requested, so the order of declarations here does
 * not matter.
 */
fun Module.declareSamplesDependencies() {

    // Like the latest-values database, the samples database is a singleton created by an
    // externally supplied definition; the DAOs, fetchers, inserters and deleters in this function
    // are factories, and the encoders at the end are the other singletons here.
    single<SamplesDatabase>(definition = samplesDatabaseDefinition)
    // Each bare get() is resolved by the declared type of the matching constructor parameter, so
    // changing a DAO constructor changes what Koin looks up without any edit to this line; if no
    // definition for that type is loaded, the request fails when it is made, not when the module
    // loads.
    factory<BatchDao> { BatchDaoImpl(get()) }
    // Griffin and Merlin each get both a sample DAO and a batch DAO, Tern and Raven only a sample
    // DAO, and Gen1 only a batch DAO, alongside the generic BatchDao above.
    factory<GriffinSampleDao> { GriffinSampleDaoImpl(get()) }
    factory<GriffinBatchDao> { GriffinBatchDaoImpl(get()) }
    factory<TernSampleDao> { TernSampleDaoImpl(get()) }
    factory<RavenSampleDao> { RavenSampleDaoImpl(get()) }
    factory<MerlinSampleDao> { MerlinSampleDaoImpl(get()) }
    factory<MerlinBatchDao> { MerlinBatchDaoImpl(get()) }
    factory<Gen1BatchDao> { Gen1BatchDaoImpl(get()) }

    // Griffin and Merlin fetchers take two dependencies while Tern, Raven and Gen1 take one; the
    // number of get() calls must match each implementation's constructor, since each call fills
    // exactly one parameter in order.
    factory<GriffinSampleFetcher> { GriffinSampleFetcherImpl(get(), get()) }
    factory<MerlinSampleFetcher> { MerlinSampleFetcherImpl(get(), get()) }
    factory<TernSampleFetcher> { TernSampleFetcherImpl(get()) }
    factory<RavenSampleFetcher> { RavenSampleFetcherImpl(get()) }
    factory<Gen1SampleFetcher> { Gen1SampleFetcherImpl(get()) }

    // All get() calls in an inserter lambda run when that inserter is requested, so each new
    // inserter brings fresh instances of any factory-bound dependency it takes, while any
    // singleton it takes, such as the database or an encoder, is the shared one.
    factory<GriffinSampleInserter> { GriffinSampleInserterImpl(get(), get(), get(), get(), get()) }
    // Griffin and Merlin inserters take five dependencies, Tern, Raven and Gen1 four; adding a
    // constructor parameter to one of them needs one more get() here and a definition for its
    // type.
    factory<TernSampleInserter> { TernSampleInserterImpl(get(), get(), get(), get()) }
    factory<RavenSampleInserter> { RavenSampleInserterImpl(get(), get(), get(), get()) }
    factory<MerlinSampleInserter> { MerlinSampleInserterImpl(get(), get(), get(), get(), get()) }
    factory<Gen1SampleInserter> { Gen1SampleInserterImpl(get(), get(), get(), get()) }

    // Deleters follow the same split as inserters, one dependency fewer: Griffin and Merlin take
    // four, Tern, Raven and Gen1 take three.
    factory<GriffinSampleDeleter> { GriffinSampleDeleterImpl(get(), get(), get(), get()) }
    factory<TernSampleDeleter> { TernSampleDeleterImpl(get(), get(), get()) }
    factory<RavenSampleDeleter> { RavenSampleDeleterImpl(get(), get(), get()) }
    factory<MerlinSampleDeleter> { MerlinSampleDeleterImpl(get(), get(), get(), get()) }
    factory<Gen1SampleDeleter> { Gen1SampleDeleterImpl(get(), get(), get()) }

    // Bound the same way as the sample DAOs: a new SyncConfigurationDaoImpl per request, its one
    // dependency resolved by constructor type.
    factory<SyncConfigurationDao> { SyncConfigurationDaoImpl(get()) }

    // The encoders take no constructor arguments and are singletons, so one instance of each
    // implementation serves every consumer for the life of the Koin application; any mutable state
    // held inside an encoder would be shared by all callers and threads that use it.
    single<GriffinSamplesEncoder> { GriffinSamplesEncoderImpl() }
    single<MerlinSamplesEncoder> { MerlinSamplesEncoderImpl() }
    single<TernSamplesEncoder> { TernSamplesEncoderImpl() }
    single<RavenSamplesEncoder> { RavenSamplesEncoderImpl() }
    single<Gen1SamplesEncoder> { Gen1SamplesEncoderImpl() }

}

// Registers the HTTP and WebSocket client configurations as singletons, one per backend qualifier.
fun Module.declareHttpClientConfigs() {
    // No arguments are passed, so this config keeps its constructor defaults; a plain
    // get<CustomHttpClientConfig>() with no qualifier resolves to this instance and never to any
    // of the named configs below, because Koin keys definitions by type and qualifier together.
    single {
        CustomHttpClientConfig()
    }
    // Consumers must request this config with the same named(Qualifier.AUTHENTICATION) value;
    // every block here constructs its own TokenInterceptor, so no two configs share an interceptor
    // instance.
    single(named(Qualifier.AUTHENTICATION)) {
        CustomHttpClientConfig(
            tokenInterceptorFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
    // APP_API is the only config in this function that also passes a callExceptionHandler; the
    // other HTTP configs leave that parameter at whatever the constructor defaults to.
    single(named(Qualifier.APP_API)) {
        CustomHttpClientConfig(
            callExceptionHandler = AppApiCallExceptionHandler(),
            tokenInterceptorFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
    // APP_API_2 is built exactly like AUTHENTICATION, PEGASUS_SAMPLES, OUTDOOR_SAMPLES and
    // CONFIG_REST, yet each qualifier yields a separate singleton, so editing one block leaves the
    // others unchanged.
    single(named(Qualifier.APP_API_2)) {
        CustomHttpClientConfig(
            tokenInterceptorFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
    single(named(Qualifier.PEGASUS_SAMPLES)) {
        CustomHttpClientConfig(
            tokenInterceptorFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
    // CONFIG registers a CustomWebSocketClientConfig, not a CustomHttpClientConfig; since the
    // bound type is inferred from the lambda, a request for CustomHttpClientConfig with
    // named(Qualifier.CONFIG) finds no definition, and consumers must ask for
    // CustomWebSocketClientConfig under that qualifier.
    single(named(Qualifier.CONFIG)) {
        CustomWebSocketClientConfig(
            tokenInterceptorFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
    single(named(Qualifier.OUTDOOR_SAMPLES)) {
        CustomHttpClientConfig(
            tokenInterceptorFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
    single(named(Qualifier.CONFIG_REST)) {
        CustomHttpClientConfig(
            tokenInterceptorFeature = TokenInterceptor.Feature(TokenInterceptor()),
        )
    }
}

/**
 * Binds each repository interface to its implementation; most are factories, so each injection
 * site gets its own object, while the few declared single share one instance across the
 * application, and several take runtime values from the caller instead of from the graph.
 */
fun Module.declareRepositories() {
    factory<AccountRepository> { AccountRepositoryImpl() }
    factory<UserRepository> { UserRepositoryImpl() }
    factory<DevicesRepository> { DevicesRepositoryImpl() }
    // Alias: resolves through the DevicesRepository factory, so each request builds a new
    // DevicesRepositoryImpl and hands it out under this narrower type; it compiles only while
    // DevicesRepository is a subtype of ActiveDevicesRepository, and the object never coincides
    // with one obtained from a direct DevicesRepository request.
    factory<ActiveDevicesRepository> { get<DevicesRepository>() }
    // Same alias pattern for DeviceSensorValuesRepository; if DevicesRepository were switched to
    // single, all three types would resolve to one shared DevicesRepositoryImpl instead of
    // separate objects.
    factory<DeviceSensorValuesRepository> { get<DevicesRepository>() }
    factory<HomeRepository> { HomeRepositoryImpl() }
    factory<SegmentRepository> { SegmentRepositoryImpl() }
    factory<SamplesRepository> { SamplesRepositoryImpl() }
    factory<ThresholdsRepository> { ThresholdsRepositoryImpl() }
    factory<AccountConfigurationRepository> { AccountConfigurationRepositoryImpl() }
    factory<FirmwareRepository> { FirmwareRepositoryImpl() }
    // Declared single, unlike the factories around it, so any in-memory state in
    // DeviceScreenConfigRepositoryImpl is seen by every consumer; the same holds for
    // NotificationSettingsRepository, FocusRepository and DevicePresentationModeRepository in this
    // function.
    single<DeviceScreenConfigRepository> { DeviceScreenConfigRepositoryImpl() }
    single<NotificationSettingsRepository> { NotificationSettingsRepositoryImpl() }
    factory<SystemRepository> { SystemRepositoryImpl() }
    factory<DeviceIdRepository> { DeviceIdRepositoryImpl() }
    // Both constructor arguments come from the parameters the caller supplies with parametersOf,
    // not from other definitions; a request without matching parameters fails, and each request
    // builds a new repository bound to the values it was given.
    factory<SyncTimeBasedSampleRepository> { params ->
        SyncTimeBasedSampleRepositoryImpl(
            params.get(),
            params.get(),
        )
    }
    // Same pattern with a single caller-supplied argument, whose type is inferred from the
    // implementation's constructor.
    factory<SyncConfigBasedSampleRepository> { params ->
        SyncConfigBasedSampleRepositoryImpl(
            params.get(),
        )
    }
    // The upload repositories mirror the sync ones: the time-based variant takes two
    // caller-supplied values and the config-based variant takes one.
    factory<UploadTimeBasedSampleRepository> { params ->
        UploadTimeBasedSampleRepositoryImpl(
            params.get(),
            params.get(),
        )
    }
    factory<UploadConfigBasedSampleRepository> { params ->
        UploadConfigBasedSampleRepositoryImpl(
            params.get(),
        )
    }
    // Here the parameter types are spelled out, so the caller's parameters must contain both an
    // AccountId and a DeviceId; for example, requesting with parametersOf(accountId, deviceId)
    // yields a new DeviceSyncConfigRepositoryImpl built from those two values.
    factory<DeviceSyncConfigRepository> { params ->
        DeviceSyncConfigRepositoryImpl(
            params.get<AccountId>(),
            params.get<DeviceId>(),
        )
    }
    factory<DeviceDefaultValueRepository> { DeviceDefaultValueRepositoryImpl() }
    factory<LatestValuesRepository> { LatestValuesRepositoryImpl() }
    // Consumers request only the FocusRepository interface, so the local implementation could be
    // swapped by changing this one line; as a singleton, every consumer shares the same
    // FocusRepositoryLocalImpl.
    single<FocusRepository> { FocusRepositoryLocalImpl() }
    // The sleep-hours and sleep-conditions repositories each need one value passed by the caller
    // through parametersOf, with its type taken from the implementation's constructor.
    factory<SleepHoursRepository> { params ->
        SleepHoursRepositoryImpl(params.get())
    }
    factory<SleepConditionsRepository> { params ->
        SleepConditionsRepositoryImpl(params.get())
    }
    // SleepNotificationDevicesRepository is a concrete class registered under its own type, with
    // no separate implementation class.
    factory<SleepNotificationDevicesRepository> { SleepNotificationDevicesRepository() }
    // Passes a kotlin.time Duration of one hour, that is 3,600 seconds or 3,600,000 milliseconds;
    // the value is fixed here, so every ConnectivityStateRepository instance receives the same
    // duration.
    factory<ConnectivityStateRepository> { ConnectivityStateRepositoryImpl(1.hours) }
    factory<FirmwareCheckInRepository> { FirmwareCheckInRepositoryImpl() }
    factory<AirPurifierConfigRepository> { AirPurifierConfigRepositoryImpl() }
    // Unlike most repositories here, PollenRepositoryImpl takes two graph dependencies, resolved
    // by constructor type each time a new instance is requested.
    factory<PollenRepository> { PollenRepositoryImpl(get(), get()) }
    // A singleton resolves its graph dependencies once, on first request, and keeps those exact
    // objects; if either dependency is bound as a factory, other consumers requesting that type
    // receive different instances from the ones held here.
    single<DevicePresentationModeRepository> { DevicePresentationModeRepositoryImpl(get(), get()) }
    factory<SupportedCountriesRepository> { SupportedCountriesRepositoryImpl() }
    factory<ReferralProgramRepository> { ReferralProgramRepositoryImpl() }
    factory<ReferralCodeRepository> { ReferralCodeRepositoryImpl() }
    factory<ConsentRepository> { ConsentRepositoryImpl() }
    factory<AuthSessionRepository> { AuthSessionRepositoryImpl() }
    factory<AdviceRepository> { AdviceRepositoryImpl() }
    factory<SettingsShortcutOnboardingStateRepository> { SettingsShortcutOnboardingStateRepositoryImpl() }
    factory<UnitRepository> { UnitRepositoryImpl() }
}

/**
 * Registers interactors with factoryOf, which calls the referenced constructor and fills every
 * parameter with an unqualified get(), plus two SingleExecutor singletons distinguished only by
 * their type qualifiers.
 */
fun Module.declareInteractors() {
    // A new DeviceConfigInteractor is built per request; adding a constructor parameter needs no
    // edit here, only a definition for that parameter's type in a loaded module.
    factoryOf(::DeviceConfigInteractor)
    // Separate executors, each registered under its own type qualifier
    single(TypeQualifier(DeviceConfigInteractor::class)) { SingleExecutor() }

    // TypeQualifier uses the class only as a lookup key, so a consumer obtains this executor only
    // by passing TypeQualifier(ReferralProgramRepository::class); because both executors have the
    // same type, an unqualified request for SingleExecutor matches neither of them.
    single(TypeQualifier(ReferralProgramRepository::class)) { SingleExecutor() }
    // Both datapath interactors are factories built by constructor reference, so each instance
    // gets fresh objects for any factory-bound constructor dependencies and the shared object for
    // any singleton one.
    factoryOf(::SetupDatapathInteractor)
    factoryOf(::SetupDatapathConfigInteractor)
}

// This part of the Koin module declares the factory and singleton bindings for the
// use cases, registering each one in turn.
fun Module.declareUseCases() {
    // One of the four singletons in this function, with SupportDataUseCase,
    // DeviceSensorValuesUpdater and ScheduleRavenSync; whatever it holds lives as long as the Koin
    // application, unlike the factory use cases that are rebuilt per request.
    single<KeepUserUpdatedUseCase> {
        KeepUserUpdatedUseCaseImpl()
    }
    single<SupportDataUseCase> {
        SupportDataUseCaseImpl()
    }
    // Most use cases below take no constructor arguments and are factories, so requesting the same
    // interface twice yields two independent objects.
    factory<CreateHomeUseCase> { CreateHomeUseCaseImpl() }
    factory<RegisterDeviceUseCase> { RegisterDeviceUseCaseImpl() }

    // The three sensor-value query use cases are registered side by side as independent factories
    // with no shared constructor dependencies.
    factory<GetSegmentSensorValuesUseCase> { GetSegmentSensorValuesUseCaseImpl() }
    factory<GetHistoricalSensorValuesUseCase> { GetHistoricalSensorValuesUseCaseImpl() }
    factory<GetSparklineSensorValuesUseCase> { GetSparklineSensorValuesUseCaseImpl() }

    // GetHomesUseCase is bound to GetHomeUseCaseImpl; callers request the interface type, so
    // renaming either side means editing this line.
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
    // Its one dependency is resolved by constructor type when the use case is requested.
    factory<GetDeviceOnboardingDatapathUseCase> {
        GetDeviceOnboardingDatapathUseCaseImpl(
            get()
        )
    }
    // Four graph dependencies filled by type in constructor order; if two parameters share a type,
    // both receive what that one definition yields, which is a new object each for a factory and
    // the same object for a single.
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
    // The use cases from here to the next blank line all take no constructor arguments and are
    // bound as factories.
    factory<UpdateSystemInfoUseCase> { UpdateSystemInfoUseCaseImpl() }
    factory<InitializeProtectedUserStateUseCase> { InitializeProtectedUserStateUseCaseImpl() }
    factory<GetDeviceThresholdsUseCase> { GetDeviceThresholdsUseCaseImpl() }
    factory<ECommerceUseCase> { ECommerceUseCaseImpl() }
    factory<LogUploadUseCase> { LogUploadUseCaseImpl() }
    factory<SetNotificationTokenUseCase> { SetNotificationTokenUseCaseImpl() }
    factory<DeleteNotificationTokenUseCase> { DeleteNotificationTokenUseCaseImpl() }
    factory<ShowSensorCalibrationDoneUseCase> { ShowSensorCalibrationDoneUseCaseImpl() }
    factory<DismissSensorCalibrationDoneUseCase> { DismissSensorCalibrationDoneUseCaseImpl() }

    // The DeviceId must be supplied through parametersOf; for example, two requests with different
    // ids build two use case instances each bound to its own id, and a request without a DeviceId
    // fails.
    factory<SynchronizeDeviceUseCase> { params ->
        val id = params.get<DeviceId>()
        SynchronizeDeviceUseCaseImpl(id)
    }
    // A singleton with one graph dependency, resolved on the first request and then held for the
    // life of the Koin application, so later changes to that dependency's binding only take effect
    // after a new Koin application is started.
    single<DeviceSensorValuesUpdater> { DeviceSensorValuesUpdaterImpl(get()) }
    // The firmware upgrade use case takes one graph dependency, while the cancel use case below
    // takes none.
    factory<UpgradeFirmwareUseCase> { UpgradeFirmwareUseCaseImpl(get()) }
    factory<CancelFirmwareUpgradeUseCase> { CancelFirmwareUpgradeUseCaseImpl() }
    factory<GetConsentsUseCase> { GetConsentsUseCaseImpl() }
    factory<UpdateConsentsUseCase> { UpdateConsentsUseCaseImpl() }

    factory<UpdateConnectivityModeUseCase> { UpdateConnectivityModeUseCaseImpl() }

    // The focus use cases take no constructor arguments; the FocusRepository they share by type is
    // a singleton declared in declareRepositories.
    factory<GetFocusesUseCase> { GetFocusesUseCaseImpl() }
    factory<StoreFocusesUseCase> { StoreFocusesUseCaseImpl() }
    factory<GetAvailableFocusesForDeviceUseCase> { GetAvailableFocusesForDeviceUseCaseImpl() }
    factory<GetFocusAllSensorValuesUseCase> { GetFocusAllSensorValuesUseCaseImpl() }

    factory<SetBleDatapathUseCase> { SetBleDatapathUseCaseImpl() }
    factory<SetSmartlinkDatapathUseCase> { SetSmartlinkDatapathUseCaseImpl() }
    factory<ResetDatapathUseCase> { ResetDatapathUseCaseImpl() }

    // These sleep-notification types are concrete classes registered under their own names, like
    // SleepNotificationDevicesRepository.
    factory<ClearAllSleepNotificationsUseCase> { ClearAllSleepNotificationsUseCase() }
    factory<ClearSleepNotificationsUseCase> { ClearSleepNotificationsUseCase() }
    factory<GetSleepNotificationsState> { GetSleepNotificationsState() }

    factory<GetDevicesForHomesUseCase> { GetDevicesForHomesUseCaseImpl() }

    factory<GetBleSyncableDevicesUseCase> { GetBleSyncableDevicesUseCaseImpl() }

    factory<CheckFirmwareUpdateUseCase> { CheckFirmwareUpdateUseCaseImpl(get(), get()) }
    // Declared single, so one ScheduleRavenSyncImpl is shared by all consumers, and its single
    // dependency is fixed when that instance is first created.
    single<ScheduleRavenSync> { ScheduleRavenSyncImpl(get()) }
    // ChangeUnitsUseCaseImpl takes four graph dependencies, each resolved by constructor parameter
    // type on every request.
    factory<ChangeUnitsUseCase> { ChangeUnitsUseCaseImpl(get(), get(), get(), get()) }
    factory<CheckHasHubInHomeUseCase> { CheckHasHubInHomeUseCaseImpl(get()) }
    factory<DeleteDesiredConfigUseCase> { DeleteDesiredConfigUseCaseImpl() }
    factory<FinishFirmwareUpdateUseCase> { FinishFirmwareUpdateUseCaseImpl(get(), get()) }
    factory<GetHubDevicesStateUseCase> { GetHubDevicesStateUseCaseImpl(get()) }

    factory<GetPollenDataUseCase> { GetPollenDataUseCaseImpl(get()) }
    factory<GetAddressSuggestionsUseCase> { GetAddressSuggestionsUseCaseImpl(get()) }
    factory<GetAddressCoordinateUseCase> { GetAddressCoordinateUseCaseImpl(get()) }
    // Two graph dependencies, compared with one for the unrestricted address coordinate use case
    // above.
    factory<GetRestrictedAddressCoordinateUseCase> {
        GetRestrictedAddressCoordinateUseCaseImpl(
            get(),
            get()
        )
    }
    factory<GetCoordinateAddressUseCase> { GetCoordinateAddressUseCaseImpl(get()) }

    factory<ShowFeatureOnboardingUseCase> { ShowFeatureOnboardingUseCaseImpl() }
    // Registered as a factory, so each consumer holds a separate FeatureOnboardingManagerImpl and
    // state kept in one instance is not visible through another.
    factory<FeatureOnboardingManager> { FeatureOnboardingManagerImpl() }
    // UpdateHomeUseCase is bound to UpdateHomeLocationUseCaseImpl; requests for the interface type
    // receive that implementation.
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
    // GetAccountUseCaseImpl takes four graph dependencies, as RegisterUserUseCaseImpl does below;
    // each is resolved by constructor type when the use case is requested.
    factory<GetAccountUseCase> {
        GetAccountUseCaseImpl(get(), get(), get(), get())
    }

    factory<RegisterUserUseCase> {
        RegisterUserUseCaseImpl(get(), get(), get(), get())
    }

    // UpdateAccountUseCaseImpl takes two graph dependencies, resolved the same way.
    factory<UpdateAccountUseCase> {
        UpdateAccountUseCaseImpl(get(), get())
    }

    // The referral, consent, auth-session and onboarding use cases from here on take no
    // constructor arguments and are factories.
    factory<GetReferralSettingsUseCase> { GetReferralSettingsUseCaseImpl() }
    factory<GetReferralProgramUseCase> { GetReferralProgramUseCaseImpl() }
    factory<RequestReferralCodeUseCase> { RequestReferralCodeUseCaseImpl() }
    factory<EvaluateTrackingConsentPromptUseCase> { EvaluateTrackingConsentPromptUseCaseImpl() }
    factory<DismissReferralProgramUseCase> { DismissReferralProgramUseCaseImpl() }
    factory<UpdateAuthSessionUseCase> { UpdateAuthSessionUseCaseImpl() }
    factory<GetAuthSessionUseCase> { GetAuthSessionUseCaseImpl() }
    factory<ObserveAuthSessionValidityUseCase> { ObserveAuthSessionValidityUseCaseImpl() }
    factory<GetDiagnosticsAdviceUseCase> { GetDiagnosticsAdviceUseCaseImpl() }
    factory<GetWasSettingsShortcutOnboardingShownUseCase> { GetWasSettingsShortcutOnboardingShownUseCaseImpl() }
    factory<SetSettingsShortcutOnboardingShownUseCase> { SetSettingsShortcutOnboardingShownUseCaseImpl() }

    factory<GetProfileUseCase> { GetProfileUseCaseImpl() }
    factory<FetchUnitsUseCase> { FetchUnitsUseCaseImpl() }
    factory<GetDeviceCurrentSegmentRunTimeUseCase> { GetDeviceCurrentSegmentRunTimeUseCaseImpl() }
    // Both dependencies are resolved by constructor type at request time, and as a factory it
    // gives each injection site a fresh HasRadonSensorDeviceUseCaseImpl.
    factory<HasRadonSensorDeviceUseCase> { HasRadonSensorDeviceUseCaseImpl(get(), get()) }
}
