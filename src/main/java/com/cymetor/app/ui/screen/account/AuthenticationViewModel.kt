/*
 * Runs an OAuth2 authorization-code sign-in or registration inside a WebView and turns the
 * redirect into app navigation. The view model builds the authorization URL with a per-instance
 * random state value and exposes it, with two callbacks, through a Compose-observed screen state.
 * When the WebView reports a redirect to the configured redirect URI, the state and code are
 * checked and the code is exchanged in a coroutine. The account result then picks the next
 * destination or an error state. Any rejected redirect or WebView error only logs and swaps the
 * screen state to an error.
 */
package com.cymetor.app.ui.screen.account

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymetor.analytics.EventTracker
import com.cymetor.analytics.data.ScreenUrl
import com.cymetor.analytics.events.ScreenViewEvent
import com.cymetor.app.R
import com.cymetor.app.ui.Destination
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.screen.account.setcountry.AccountState
import com.cymetor.lib.logging.LogArg
import com.cymetor.lib.logging.Logger
import com.cymetor.lib.logging.message.NetworkLogMessage
import com.cymetor.shared.domain.model.UserLoginResult
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.network.oauth.OAuth2Config
import com.cymetor.shared.usecase.GetAccountUseCase
import com.cymetor.shared.usecase.InitializeProtectedUserStateUseCase
import com.cymetor.shared.usecase.LoginUserUseCase
import java.util.UUID
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AuthenticationViewModel(val authenticationType: AuthenticationType) : ViewModel(), KoinComponent {

    private val logger = Logger("AuthenticationViewModel")
    private val loginUserUseCase: LoginUserUseCase by inject()
    private val getAccountUseCase: GetAccountUseCase by inject()
    private val eventTracker: EventTracker by inject()
    private val initializeProtectedUserStateUseCase: InitializeProtectedUserStateUseCase by inject()

    /**
     * Must be assigned before a redirect finishes login; it is read only in the success branch,
     * which sits outside runCatching, so an unset router throws instead of showing an error.
     */
    internal lateinit var router: Router
    internal val networkObserver: NetworkObserver by inject()

    /**
     * Generated once per view model and reused on every reload, so a redirect answering an earlier
     * load of this screen still passes the state check.
     */
    private val uuid: String = UUID.randomUUID().toString()
    /**
     * Declared after uuid on purpose: initWebViewState reads uuid, which would still be null if
     * this initializer ran first.
     */
    private val screenStateHolder: MutableState<AuthenticationScreenState> = mutableStateOf(initWebViewState())

    private fun setScreenState(state: AuthenticationScreenState) {
        screenStateHolder.value = state
    }

    internal val screenState: AuthenticationScreenState
        get() = screenStateHolder.value

    /**
     * Replaces an Error state with a new WebView state; the URL is identical because the uuid and
     * authentication type do not change.
     */
    fun onReloadWebViewClicked() {
        setScreenState(initWebViewState())
    }

    fun onScreenView() {
        if (authenticationType == AuthenticationType.LOGIN) {
            eventTracker.track(ScreenViewEvent(ScreenUrl.LOGIN))
        }
    }

    private fun initWebViewState(): AuthenticationScreenState.WebView {
        // The result has the form BASE?client_id=…&redirect_uri=…&response_type=code&state=<uuid>,
        // with the base chosen by authentication type and the query values encoded by the builder.
        val url = Uri.parse(
            when (authenticationType) {
                AuthenticationType.LOGIN -> OAuth2Config.AuthorizationUri.BASE
                AuthenticationType.REGISTRATION -> OAuth2Config.RegistrationUri.BASE
            }
        ).buildUpon()
            .appendQueryParameter("client_id", OAuth2Config.CLIENT_ID)
            .appendQueryParameter("redirect_uri", OAuth2Config.REDIRECT_URI)
            .appendQueryParameter("response_type", "code")
            .appendQueryParameter("state", uuid)
            .build()
            .toString()
        return AuthenticationScreenState.WebView(
            url,
            ::handleRedirect,
            ::handleWebViewClientError,
        )
    }

    /**
     * Returns true only when the OAuth2 redirect is accepted; a null URI or a rejected redirect
     * returns false after showing the login error, and any unrelated URL returns false with no
     * state change.
     */
    private fun handleRedirect(redirectUri: Uri?): Boolean {
        return when {
            redirectUri == null -> onError(redirectUri, "Redirect URI is null.")
            // A prefix match, so the redirect URI followed by a path or query is still recognised.
            redirectUri.toString().startsWith(OAuth2Config.REDIRECT_URI) -> handleOAuth2Redirect(redirectUri)
            else -> false
        }
    }

    /**
     * Nulls are tolerated: a missing request logs the method and path as the text "null", and a
     * missing error logs without a throwable.
     */
    private fun handleWebViewClientError(request: WebResourceRequest?, error: WebResourceError?) {
        val logMessage = NetworkLogMessage(
            method = request?.method.toString(),
            path = request?.url.toString(),
            message = "WebView client error.",
            args = listOf(LogArg("code", error?.errorCode))
        )
        if (error == null) logger.error(logMessage) else logger.error(logMessage, error.asThrowable())

        setScreenState(AuthenticationScreenState.Error(R.string.errorGenericSubtitle))
    }

    private fun handleOAuth2Redirect(redirectUri: Uri?): Boolean {
        val code = redirectUri?.getQueryParameter("code")
        val state = redirectUri?.getQueryParameter("state")
        logger.info(
            NetworkLogMessage(
                method = "GET",
                path = redirectUri?.asUrlWithoutQuery().toString(),
                message = "Handling OAuth2 redirection.",
                args = listOf(
                    LogArg("code", code),
                    LogArg("state", state),
                )
            )
        )

        // The returned state must match the one sent with the authorization request.
        return when {
            // Checked before the code, so a redirect with no state parameter also fails here
            // because null never equals the uuid.
            state != uuid -> onError(redirectUri, "State not found in the redirect URI.")
            code == null -> onError(redirectUri, "Authorization code not found in the redirect URI.")
            else -> {
                // The exchange runs asynchronously; the function returns true at once while the
                // Loading state shows until the result arrives.
                viewModelScope.launch {
                    setScreenState(AuthenticationScreenState.Loading)

                    // Exceptions from either use case go to onFailure; the login result itself is
                    // discarded and only the account lookup decides the navigation.
                    runCatching {
                        loginUserUseCase.run(code)
                        getAccountUseCase.run()
                    }
                        .onSuccess { result ->
                            when (result) {
                                UserLoginResult.MissingTrackingConsents ->
                                    router.resetTo(Destination.TRACKING_CONSENT, emptyList())
                                is UserLoginResult.Success -> {
                                    // Runs before navigating so the devices destination is reached
                                    // with the protected state already set up.
                                    initializeProtectedUserStateUseCase.run()
                                    router.resetTo(Destination.DEVICES)
                                }
                                is UserLoginResult.MissingCountry ->
                                    router.resetTo(
                                        Destination.COUNTRY,
                                        listOf(Destination.Argument.ACCOUNT_STATE to AccountState.UPDATE_ACCOUNT)
                                    )
                                is UserLoginResult.MissingAccount ->
                                    router.resetTo(
                                        Destination.COUNTRY,
                                        listOf(Destination.Argument.ACCOUNT_STATE to AccountState.CREATE_ACCOUNT)
                                    )
                                is UserLoginResult.NetworkError, is UserLoginResult.UnexpectedError ->
                                    setScreenState(AuthenticationScreenState.Error(R.string.errorGenericSubtitle))
                            }
                        }.onFailure { failure ->
                            onError(redirectUri, "Request for Access Token failed.", failure)
                        }
                }

                true
            }
        }
    }

    /**
     * Always returns false so redirect handlers can return it directly from a when branch; every
     * path through here shows the login-specific error message.
     */
    private fun onError(uri: Uri?, message: String, error: Throwable? = null): Boolean {
        val logMessage = NetworkLogMessage(
            method = "GET",
            path = uri.toString(),
            message = message
        )
        if (error == null) logger.error(logMessage) else logger.error(logMessage, error)
        setScreenState(AuthenticationScreenState.Error(R.string.loginError))
        return false
    }

    /**
     * Carries only the error description as the message, giving the logger a throwable for WebView
     * errors.
     */
    private fun WebResourceError.asThrowable() = RuntimeException(description.toString())

    private fun Uri.asUrlWithoutQuery() = "$scheme://$host$path"
}
