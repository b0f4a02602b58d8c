/*
 * Backs the settings screen by turning user taps into copies of an immutable screen state that the
 * UI observes. The UI clears each request by calling back once it has navigated, opened a link or
 * shown a dialog. Two coroutines started at construction fill in the newest store version and
 * whether the referral entry is shown. Log upload and logout run in viewModelScope after their
 * dialog is dismissed, and logout ends by calling performAppReset, which must be assigned before
 * performLogout runs. Taps that matter for analytics also send an event through the tracker.
 */
package com.cymetor.app.ui.screen.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.CymetorSystemTipsEvent
import com.cymetor.analytics.CustomerSupportContactEvent
import com.cymetor.analytics.CustomerSupportHelpCenterEvent
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.RateCymetorTappedEvent
import com.cymetor.analytics.TapNewVersionAvailableEvent
import com.cymetor.analytics.UploadLogsEvent
import com.cymetor.analytics.UploadLogsProgressEvent
import com.cymetor.analytics.data.Category
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ListItemClickedEvent
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.lib.logging.LogMessage
import com.cymetor.lib.logging.Logger
import com.cymetor.shared.Platform
import com.cymetor.shared.domain.SystemRepository
import com.cymetor.shared.domain.model.LatestProductionVersionInfo
import com.cymetor.shared.domain.referral.result.ReferralSettingsResult
import com.cymetor.shared.domain.referral.usecase.GetReferralSettingsUseCase
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.systemVersionInfo
import com.cymetor.shared.usecase.CymetorSystemTipsUseCase
import com.cymetor.shared.usecase.ECommerceUseCase
import com.cymetor.shared.usecase.LogUploadUseCase
import com.cymetor.shared.usecase.LogUploadUseCaseProgress
import com.cymetor.shared.usecase.LogoutUserUseCase
import com.cymetor.shared.util.intercom.IntercomDelegate
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Every dependency comes from Koin through inject, so each one is resolved on its first access
 * rather than at construction.
 */
class SettingsViewModel : ViewModel(), KoinComponent {
    // Prerequisites

    private val intercomDelegate: IntercomDelegate by inject()

    private val logger = Logger("SettingViewModel")

    private val eCommerceUseCase: ECommerceUseCase by inject()

    private val cymetorSystemTipsUseCase: CymetorSystemTipsUseCase by inject()

    private val logoutUserUseCase: LogoutUserUseCase by inject()

    private val eventTracker: EventTracker by inject()

    private val logUploadUseCase: LogUploadUseCase by inject()

    private val systemInfoRepository: SystemRepository by inject()

    private val getReferralSettingsUseCase: GetReferralSettingsUseCase by inject()

    /**
     * Must be assigned by the screen before a logout can succeed, because reading an unassigned
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var performAppReset: () -> Unit

    // Observables

    var screenState by mutableStateOf(SettingsScreenState())
        private set

    /**
     * Computed once, on first read, and kept for the lifetime of this ViewModel.
     */
    val versionString: String by lazy { Platform.systemVersionInfo() }

    /**
     * An empty string means that no newer version is known or that the fetch failed; only
     * loadLatestProductionVersion writes it.
     */
    var newVersionString: String by mutableStateOf("")
        private set

    val networkObserver: NetworkObserver by inject()

    /**
     * Holds the fetched version so that onStoreLinkClick can reach its store link; it stays null
     * until a non-null result arrives.
     */
    private var latestProductionVersionInfo: LatestProductionVersionInfo? = null

    /**
     * This block must stay below the property declarations, since initializers run in textual
     * order and both loads use the injected fields and screenState. Each load launches and returns
     * at once, so the state keeps its defaults until the coroutines finish.
     */
    init {
        loadLatestProductionVersion()
        getReferralSettings()
    }

    // Triggered actions

    fun onStart() {
        // Dismiss any outstanding navigation intentions – these have probably already fulfilled.
        screenState = screenState.copy(settingsNavigation = null)
        eventTracker.track(ScreenViewEvent(ScreenUrl.SETTINGS))
    }

    /**
     * Clears the one-shot link request after the UI has opened it, so the same link is not handled
     * again.
     */
    fun onLinkOpened() {
        screenState = screenState.copy(openLink = null)
    }

    /**
     * Same one-shot pattern as onLinkOpened, but for navigation requests.
     */
    fun onSettingsNavigationPresented() {
        screenState = screenState.copy(settingsNavigation = null)
    }

    fun onProfileClicked() {
        screenState = screenState.copy(settingsNavigation = SettingsScreenState.SettingsNavigation.Profile)
    }

    fun onUnitsClicked() {
        screenState = screenState.copy(settingsNavigation = SettingsScreenState.SettingsNavigation.Units)
    }

    fun onConsentsClicked() {
        eventTracker.track(ScreenViewEvent(ScreenUrl.SETTINGS_CONSENTS))
        screenState = screenState.copy(settingsNavigation = SettingsScreenState.SettingsNavigation.Consents)
    }

    fun onThemeModeClicked() {
        screenState = screenState.copy(settingsNavigation = SettingsScreenState.SettingsNavigation.ThemeModeSelector)
    }

    fun onAcknowledgementClicked() {
        // The acknowledgement page is requested as an External link, while the tips and e-commerce
        // pages below use Internal.
        screenState = screenState.copy(openLink = SettingsScreenState.OpenLink.External(systemInfoRepository.acknowledgementLink()))
    }

    fun onHomesClicked() {
        screenState = screenState.copy(settingsNavigation = SettingsScreenState.SettingsNavigation.Homes)
    }

    fun onDevicesClicked() {
        screenState = screenState.copy(settingsNavigation = SettingsScreenState.SettingsNavigation.Devices)
    }

    fun onHelpCenterClicked() {
        eventTracker.track(CustomerSupportHelpCenterEvent)
        screenState = screenState.copy(settingsNavigation = SettingsScreenState.SettingsNavigation.HelpCenter)
    }

    fun onContactClicked() {
        eventTracker.track(CustomerSupportContactEvent)
        screenState = screenState.copy(settingsNavigation = SettingsScreenState.SettingsNavigation.Contact)
    }

    fun onTipsClicked() {
        eventTracker.track(CymetorSystemTipsEvent)
        screenState = screenState.copy(openLink = SettingsScreenState.OpenLink.Internal(url = cymetorSystemTipsUseCase.tipsUrl()))
    }

    fun onECommerceClicked() {
        screenState = screenState.copy(openLink = SettingsScreenState.OpenLink.Internal(url = eCommerceUseCase.url()))
    }

    /**
     * The label is passed unchanged into the analytics event.
     */
    fun onReferralClicked(label: String) {
        screenState = screenState.copy(settingsNavigation = SettingsScreenState.SettingsNavigation.Referral)
        eventTracker.track(ListItemClickedEvent(ScreenUrl.SETTINGS, Category.REFERRAL, label))
    }

    /**
     * Only shows the dialog; nothing is uploaded until startUploadingLogs is called.
     */
    fun onUploadLogsRequested() {
        screenState = screenState.copy(showDialog = SettingsScreenState.SettingsDialog.LOG_UPLOAD)
        eventTracker.track(UploadLogsEvent(UploadLogsProgressEvent.RequestPermission))
    }

    fun onUploadLogsCancelled() {
        screenState = screenState.copy(showDialog = null)
        eventTracker.track(UploadLogsEvent(UploadLogsProgressEvent.UploadCancelled))
    }

    fun onUploadLogsInterrupted() {
        screenState = screenState.copy(showDialog = null)
        eventTracker.track(UploadLogsEvent(UploadLogsProgressEvent.UploadInterrupted))
    }

    /**
     * The dialog is closed before the upload begins, and a failure is only logged, never reflected
     * in screenState.
     */
    fun startUploadingLogs() {
        screenState = screenState.copy(showDialog = null)
        viewModelScope.launch {
            runCatching {
                uploadLogs()
            }.onFailure {
                logger.error(LogMessage("Unable to upload one or more log files."), it)
            }
        }
    }

    fun onRateCymetorClicked() {
        eventTracker.track(RateCymetorTappedEvent)
        screenState = screenState.copy(openLink = SettingsScreenState.OpenLink.External(url = systemInfoRepository.getAppStoreReviewLink()))
    }

    fun onLogoutClicked() {
        screenState = screenState.copy(showDialog = SettingsScreenState.SettingsDialog.LOGOUT)
    }

    fun onLogoutCancelled() {
        screenState = screenState.copy(showDialog = null)
    }

    /**
     * The dialog closes first. On success the app is reset; on failure the error flag is raised
     * and the dialog stays closed.
     */
    fun performLogout() {
        screenState = screenState.copy(showDialog = null)
        viewModelScope.launch {
            val result = runCatching {
                logoutUserUseCase.run()
            }
            if (result.isSuccess) {
                // performAppReset is called outside runCatching, so an exception it throws is not
                // logged here and does not set error.
                performAppReset()
            }
            // exceptionOrNull is null on success, so this block runs only when
            // logoutUserUseCase.run threw.
            result.exceptionOrNull()?.let {
                logger.error(LogMessage("Log out failed unexpectedly."), it)
                screenState = screenState.copy(error = true)
            }
        }
    }

    // Convenience

    private suspend fun uploadLogs() {
        eventTracker.track(UploadLogsEvent(UploadLogsProgressEvent.UploadOngoing))
        // Failure count per log file; a file is retried until it has failed three times.
        val erroneousUploads = mutableMapOf<String, Int>()
        // upload suspends until the use case finishes, and the callbacks share erroneousUploads
        // through this closure.
        logUploadUseCase.upload(object: LogUploadUseCaseProgress {
            override fun onLogUploadSuccess(name: String) {
                // Purposely left blank.
            }

            override fun onLogUploadFailure(name: String): Boolean {
                eventTracker.track(UploadLogsEvent(UploadLogsProgressEvent.UploadFailed(name)))
                erroneousUploads[name] = erroneousUploads.getOrElse(name) { 0 } + 1
                // With one name failing repeatedly, the counts run 1, 2, 3 and the result is true,
                // true, then false.
                return erroneousUploads[name]!! < 3
            }

            // The three counts from the use case are forwarded to analytics as they are.
            override fun onLogUploadCompletion(successful: Int, unsuccessful: Int, deleted: Int) {
                eventTracker.track(UploadLogsEvent(UploadLogsProgressEvent.UploadCompleted(successful, unsuccessful, deleted)))
            }
        })
    }

    private fun loadLatestProductionVersion() {
        viewModelScope.launch {
            try {
                val latest = systemInfoRepository.getLatestProductionVersionInfo()
                // A null result means there is no newer version, so latestProductionVersionInfo
                // stays null and a store-link tap does nothing.
                if (latest == null) {
                    newVersionString = ""
                    logger.info(LogMessage("No newer production versions found."))
                } else {
                    newVersionString = latest.version
                    latestProductionVersionInfo = latest
                }
            } catch (exception: Throwable) {
                // Any thrown error leaves the version string empty and is logged instead of being
                // rethrown.
                newVersionString = ""
                logger.error(LogMessage("Fetching latest production version error."), exception)
            }
        }
    }

    private fun getReferralSettings() {
        viewModelScope.launch {
            val referralSetting = getReferralSettingsUseCase.run()
            // A Failure result shows the referral entry just as HasSettings does; only NoSettings
            // hides it.
            screenState = when (referralSetting) {
                ReferralSettingsResult.HasSettings -> screenState.copy(showReferral = true)
                ReferralSettingsResult.NoSettings -> screenState.copy(showReferral = false)
                ReferralSettingsResult.Failure -> screenState.copy(showReferral = true) // Safe fallback
            }
        }
    }

    /**
     * Does nothing until loadLatestProductionVersion has stored a version.
     */
    fun onStoreLinkClick() {
        latestProductionVersionInfo?.let {
            eventTracker.track(TapNewVersionAvailableEvent(version = it.version))
            screenState = screenState.copy(openLink = SettingsScreenState.OpenLink.External(url = it.storeLink))
        }
    }

    /**
     * Calls the delegate directly, with no state change and no analytics event.
     */
    fun onDisplayHelpCenter() {
        intercomDelegate.displayHelpCenter()
    }

    fun onDisplaySupport() {
        intercomDelegate.displaySupport()
    }
}
