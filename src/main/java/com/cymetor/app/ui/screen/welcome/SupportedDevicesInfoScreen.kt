/*
 * Builds the supported-devices welcome screen from a view model obtained through Koin and shows it
 * with the app's top bar, a snackbar host and a call-to-action button. The public composable hands
 * the router to the view model and passes the model's network observer, callbacks and
 * authentication type to a private overload that takes only plain values. Keeping the overload
 * free of the view model lets the preview drive it with a mock observer and no-op callbacks.
 */
package com.cymetor.app.ui.screen.welcome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.SupportedDevicesContent
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.res.CymetorAppBarColor
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.account.AuthenticationType
import com.cymetor.app.ui.util.preview.NoOpRouter
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.network.NetworkObserver
import org.koin.androidx.compose.koinViewModel

@Composable
fun SupportedDevicesInfoScreen(
    router: Router,
    model: SupportedDevicesInfoViewModel = koinViewModel()
) {
    // This runs on every recomposition and before the stateless overload, so the view model always
    // holds the router from the current caller.
    model.router = router
    // Method references pass the view model's handlers as plain lambdas, so the layout below never
    // sees the view model.
    SupportedDevicesInfoScreen(
        networkObserver = model.networkObserver,
        router = router,
        displayGooglePlayStore = model::displayGooglePlayStore,
        onButtonClicked = model::onButtonClicked,
        authenticationType = model.authenticationType,
    )
}

@Composable
private fun SupportedDevicesInfoScreen(
    networkObserver: NetworkObserver,
    router: Router,
    displayGooglePlayStore: () -> Unit,
    onButtonClicked: () -> Unit,
    authenticationType: AuthenticationType,
) {
    val coroutineScope = rememberCoroutineScope()
    // Wrapping this in remember keeps one SnackbarHostState across recompositions, so a snackbar
    // that is showing is not dropped when the screen redraws.
    val snackbarDataState = remember { SnackbarDataState(SnackbarHostState()) }

    // Gives the network observer this screen's snackbar state and a presenter bound to the
    // composition's coroutine scope, which is the same state the Scaffold's snackbar host draws
    // from.
    CheckInternetConnectionError(
        networkObserver,
        snackbarDataState,
        rememberSnackbarPresenter(snackbarDataState.hostState, coroutineScope)
    )

    // The same background colour is passed for both arguments, so the bars match the screen behind
    // them.
    CymetorAppBarColor(MaterialTheme.colorScheme.background, MaterialTheme.colorScheme.background)

    Scaffold(
        topBar = {
            TitleAppBar(
                title = R.string.welcomeTitleBar.asString(),
                onBackClick = {
                    router.goBack()
                },
                showNavigationIcon = true,
            )
        },
        snackbarHost = {
            SnackbarHostDataState(
                snackbarHost = snackbarDataState
            )
        },
        content = { padding ->
            Box(
                modifier = Modifier.padding(padding),
                contentAlignment = Alignment.TopStart
            ) {
                // The bottom padding is twice the double spacing unit, which keeps the button
                // clear of the screen edge.
                Column(
                    modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING * 2),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    SupportedDevicesContent(
                        displayGooglePlayStore = displayGooglePlayStore
                    )

                    // LOGIN shows the login title, and every other authentication type falls back
                    // to the get-started title.
                    SimpleRoundedButton(
                        text = (
                            if (authenticationType == AuthenticationType.LOGIN) R.string.loginButtonTitle
                            else R.string.getStartedButtonTitle
                        ).asString(),
                        backgroundColor = CymetorColors.SUNLIGHT,
                        onClick = onButtonClicked,
                        contentColor = CymetorColors.BLACK
                    )
                }
            }
        }
    )
}

@Preview
@Composable
fun SupportedDevicesPreview() {
    // The preview uses LOGIN, so it renders the login button label.
    SupportedDevicesInfoScreen(
        networkObserver = MockNetworkObserver(),
        router = NoOpRouter(),
        displayGooglePlayStore = noOpFunction(),
        onButtonClicked = noOpFunction(),
        authenticationType = AuthenticationType.LOGIN
    )
}
