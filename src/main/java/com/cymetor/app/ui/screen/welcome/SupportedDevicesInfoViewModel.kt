/*
 * Backs an informational screen about supported devices. Its init block keeps the latest
 * SystemInfo from the repository for the ViewModel's lifetime. displayGooglePlayStore opens that
 * info's store link in an external activity, using the fallback link until the first value
 * arrives. onButtonClicked forwards the user to authentication in the login or registration mode
 * given at construction.
 */
package com.cymetor.app.ui.screen.welcome

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.account.AuthenticationType
import com.cymetor.shared.Platform
import com.cymetor.shared.domain.SystemRepository
import com.cymetor.shared.domain.model.SystemInfo
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.util.getFallbackAppStoreLink
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SupportedDevicesInfoViewModel(val authenticationType: AuthenticationType) : ViewModel(), KoinComponent {
    /**
     * Must be assigned before onButtonClicked runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var router: Router
    private val systemRepository: SystemRepository by inject()
    internal val networkObserver: NetworkObserver by inject()
    private var systemInfo: SystemInfo? = null
    private val fallbackPlayStoreLink = getFallbackAppStoreLink()

    init {
        viewModelScope.launch {
            systemRepository.systemInfo.collect {
                systemInfo = it
            }
        }
    }

    fun displayGooglePlayStore() {
        openCymetorWavePlayStorePage(systemInfo?.appStoreLink ?: fallbackPlayStoreLink)
    }

    private fun openCymetorWavePlayStorePage(url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The flag lets startActivity succeed even when Platform.context is not an Activity
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Platform.context.startActivity(intent)
    }

    fun onButtonClicked() {
        // Every value other than LOGIN is sent on as REGISTRATION.
        if (authenticationType == AuthenticationType.LOGIN) {
            router.goTo(Destination.AUTHENTICATION, listOf(Destination.Argument.AUTHENTICATION_TYPE to "LOGIN"))
        } else {
            router.goTo(Destination.AUTHENTICATION, listOf(Destination.Argument.AUTHENTICATION_TYPE to "REGISTRATION"))
        }
    }
}
