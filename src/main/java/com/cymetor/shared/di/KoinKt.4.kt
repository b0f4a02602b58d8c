package com.cymetor.shared.di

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
import org.koin.core.module.Module
import kotlin.time.Duration.Companion.hours

/**
 * This is private to this file and registers its bindings into whichever Module calls it. A
 * factory binding creates a new object on every get, while a single binding is created once and
 * reused.
 */
private fun Module.declareRepositories() {
    factory<AccountRepository> { AccountRepositoryImpl() }
    factory<UserRepository> { UserRepositoryImpl() }
    factory<DevicesRepository> { DevicesRepositoryImpl() }
    // DevicesRepository must also implement ActiveDevicesRepository for this to compile. Because
    // DevicesRepository is a factory, each lookup here builds its own DevicesRepositoryImpl, so no
    // state is shared with other holders.
    factory<ActiveDevicesRepository> { get<DevicesRepository>() }
    // DevicesRepository must also implement DeviceSensorValuesRepository. It is a fresh instance
    // on each lookup, not shared with the ActiveDevicesRepository binding.
    factory<DeviceSensorValuesRepository> { get<DevicesRepository>() }
    factory<HomeRepository> { HomeRepositoryImpl() }
    factory<SegmentRepository> { SegmentRepositoryImpl() }
    factory<SamplesRepository> { SamplesRepositoryImpl() }
    factory<ThresholdsRepository> { ThresholdsRepositoryImpl() }
    factory<AccountConfigurationRepository> { AccountConfigurationRepositoryImpl() }
    factory<FirmwareRepository> { FirmwareRepositoryImpl() }
    // As a single, one instance is shared by every injector for the life of the Koin container.
    single<DeviceScreenConfigRepository> { DeviceScreenConfigRepositoryImpl() }
    single<NotificationSettingsRepository> { NotificationSettingsRepositoryImpl() }
    factory<SystemRepository> { SystemRepositoryImpl() }
    factory<DeviceIdRepository> { DeviceIdRepositoryImpl() }
    // The two constructor arguments come from the caller's parametersOf, not from the container.
    // Each call must supply both, or lookup fails.
    factory<SyncTimeBasedSampleRepository> { params ->
        SyncTimeBasedSampleRepositoryImpl(
            params.get(),
            params.get(),
        )
    }
    // This needs one caller-supplied parameter. Every lookup builds a new instance for those
    // values.
    factory<SyncConfigBasedSampleRepository> { params ->
        SyncConfigBasedSampleRepositoryImpl(
            params.get(),
        )
    }
    // Like the sync variant, this takes two caller-supplied parameters, so a plain get() without
    // parametersOf fails.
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
    // The caller must pass an AccountId and a DeviceId in parametersOf; if either is missing,
    // resolution fails at lookup time rather than at startup.
    factory<DeviceSyncConfigRepository> { params ->
        DeviceSyncConfigRepositoryImpl(
            params.get<AccountId>(),
            params.get<DeviceId>(),
        )
    }
    factory<DeviceDefaultValueRepository> { DeviceDefaultValueRepositoryImpl() }
    factory<LatestValuesRepository> { LatestValuesRepositoryImpl() }
    // This is a single, so all consumers share one instance and see each other's changes.
    single<FocusRepository> { FocusRepositoryLocalImpl() }
    // This needs one caller-supplied parameter, resolved with the type the constructor expects.
    factory<SleepHoursRepository> { params ->
        SleepHoursRepositoryImpl(params.get())
    }
    factory<SleepConditionsRepository> { params ->
        SleepConditionsRepositoryImpl(params.get())
    }
    // This binds a concrete class directly, with no separate Impl type.
    factory<SleepNotificationDevicesRepository> { SleepNotificationDevicesRepository() }
    // Every instance gets the same fixed one-hour duration; it cannot be changed per caller.
    factory<ConnectivityStateRepository> { ConnectivityStateRepositoryImpl(1.hours) }
    factory<FirmwareCheckInRepository> { FirmwareCheckInRepositoryImpl() }
    factory<AirPurifierConfigRepository> { AirPurifierConfigRepositoryImpl() }
    // Both arguments are resolved from the container by the constructor's parameter types. A new
    // instance is built on each injection.
    factory<PollenRepository> { PollenRepositoryImpl(get(), get()) }
    // As a single, this resolves its two dependencies only once. If those are factory bindings,
    // the first instances are kept for the module's whole lifetime.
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
