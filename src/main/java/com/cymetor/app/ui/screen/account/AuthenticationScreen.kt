/*
 * Shows the account login or registration flow as a web page inside a Compose screen. The public
 * composable connects the view model: it sets the router, reports screen views on resume, and
 * passes state and callbacks to a private stateless overload. That overload draws one of three
 * branches from AuthenticationScreenState: a downloading box, an error screen, or a WebView. The
 * WebView sends redirects to screenState.onRedirect and main-frame load errors to
 * screenState.onError. Back presses step through the WebView's history before falling back to the
 * router.
 */
package com.cymetor.app.ui.screen.account

import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.viewinterop.AndroidView
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.res.CymetorAppBarColor
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.forceDarkMode
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.network.NetworkObserver
import com.cymetor.shared.network.NetworkState

/**
 * Composable that holds Account registration and login screens.
 */
@Composable
internal fun AuthenticationScreen(
    router: Router,
    viewModel: AuthenticationViewModel
) {
    // This runs on every recomposition, so the view model always holds the router from the latest
    // call.
    viewModel.router = router

    // Keying remember on viewModel gives OnResume the same lambda across recompositions, and a new
    // one only when the view model instance changes.
    OnResume(remember(viewModel) { { viewModel.onScreenView() } })

    AuthenticationScreen(
        screenState = viewModel.screenState,
        networkObserver = viewModel.networkObserver,
        authenticationType = viewModel.authenticationType,
        reloadWebViewAction = remember(viewModel) { viewModel::onReloadWebViewClicked },
        goBack = remember(router) { { router.goBack() } }
    )
}

@Composable
private fun AuthenticationScreen(
    screenState: AuthenticationScreenState,
    networkObserver: NetworkObserver,
    authenticationType: AuthenticationType,
    reloadWebViewAction: () -> Unit,
    goBack: () -> Unit
) {
    // Stays null until a WebView branch creates the view, so back presses before then go straight
    // to goBack.
    var webView: WebView? by remember { mutableStateOf(null) }

    // Keyed only on goBack. The lambda reads webView when it runs, not when it is created, so it
    // sees a view set after this was remembered.
    val handleBackNavigation: () -> Unit = remember(goBack) {
        {
            // A null webView makes this comparison false, which sends the press to the router.
            if (webView?.canGoBack() == true) {
                webView?.goBack()
            } else {
                goBack()
            }
        }
    }

    // Always enabled, so every system back press goes through the same WebView-first logic as the
    // app bar icon.
    BackHandler(enabled = true, onBack = { handleBackNavigation() })

    val surfaceColor = MaterialTheme.colorScheme.surface
    // Bars use the surface color so they match the Scaffold container below.
    CymetorAppBarColor(statusBarColor = surfaceColor, navigationBarColor = surfaceColor)

    Scaffold(
        topBar = {
            TitleAppBar(
                when (authenticationType) {
                    AuthenticationType.LOGIN -> R.string.loginButtonTitle.asString()
                    AuthenticationType.REGISTRATION -> R.string.accountRegistrationTitle.asString()
                },
                onBackClick = handleBackNavigation,
                showNavigationIcon = true
            )
        },
        containerColor = MaterialTheme.colorScheme.surface
    ) { paddingValues ->
        Box(Modifier.padding(paddingValues), contentAlignment = Alignment.TopStart) {

            // Only one branch is in composition at a time. Leaving the WebView branch disposes its
            // AndroidView.
            when (screenState) {
                is AuthenticationScreenState.Loading -> {
                    DownloadingBox(Modifier.padding(bottom = Size.DOUBLE_SPACING))
                }

                is AuthenticationScreenState.Error -> ErrorScreen(
                    screenState, networkObserver.currentState, reloadWebViewAction
                )

                is AuthenticationScreenState.WebView -> {
                    // Remembered inside this branch, so it starts true each time the branch enters
                    // composition. onPageFinished clears it and nothing sets it back, so later
                    // in-page navigations show no loading screen.
                    val loading = remember { mutableStateOf(true) }

                    if (loading.value) {
                        LoadingScreen()
                    }

                    // The WebView stays invisible while the loading screen is shown.
                    val webViewModifier = Modifier
                        .alpha(if (loading.value) 0F else 1F)
                        .imePadding()

                    // There is no update block. The URI is loaded only when the view is created,
                    // and the client keeps the screenState captured at that moment.
                    AndroidView(
                        factory = { context ->
                            WebView(context).apply {
                                layoutParams = ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                )

                                forceDarkMode(context = context)

                                // If the request or its URL is null, shouldOverrideUrlLoading
                                // returns false and the WebView loads the page itself. Otherwise
                                // onRedirect's result decides whether loading is cancelled.
                                webViewClient = object : WebViewClient() {
                                    override fun onPageFinished(view: WebView?, url: String?) {
                                        super.onPageFinished(view, url)
                                        // Hides LoadingScreen and sets the view's alpha to 1.
                                        loading.value = false
                                    }

                                    // The redirect to the app's redirect URI ends the sign-in; the view model takes it.
                                    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
                                        request?.url?.let(screenState.onRedirect) ?: false

                                    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                                        // Only main-frame failures reach the state. A broken image
                                        // or script on the page does not replace the page with an
                                        // error.
                                        if (request?.isForMainFrame == true && error != null) screenState.onError(request, error)
                                    }
                                }

                                // Both settings are applied before loadUrl, so they take effect
                                // for the first page.
                                settings.javaScriptEnabled = true
                                settings.domStorageEnabled = true
                                // Publishing the view lets back handling use its navigation
                                // history.
                                webView = this

                                loadUrl(screenState.uri)
                            }
                        },
                        modifier = webViewModifier
                    )
                }
            }
        }
    }
}

/**
 * Display the appropriate [ErrorScreen] composable based on network connectivity. [GenericError] will be used by
 * default when the network is available, [NetworkError] will be used when the network is unavailable.
 * @param e [AuthenticationScreenState.Error] with error information to be displayed.
 * @param state Describes the current network state.
 */
@Composable
private fun ErrorScreen(
    e: AuthenticationScreenState.Error,
    state: NetworkState,
    onClickAction: () -> Unit
) {
    // When offline, NetworkError is shown, which does not use the error's message. Both variants
    // retry through the same action.
    if (state.isConnected()) {
        // The message is a string resource, turned into text by asString.
        GenericError(subtitle = e.message.asString(), onTryAgain = onClickAction)
    } else {
        NetworkError(onTryAgain = onClickAction)
    }
}

@Preview
@Composable
private fun AuthenticationScreenPreview() {
    // Renders the Error branch, using a mock network observer and no-op callbacks for reload and
    // back.
    AuthenticationScreen(
        AuthenticationScreenState.Error(R.string.errorGenericSubtitle),
        MockNetworkObserver(),
        AuthenticationType.LOGIN,
        noOpFunction(),
        noOpFunction()
    )
}
