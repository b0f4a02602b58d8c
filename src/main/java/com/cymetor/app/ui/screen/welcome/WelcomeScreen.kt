/*
 * Draws the welcome screen: a themed scaffold with the logo and title in the upper part and two
 * authentication buttons below. The public composable hands the view model's router, screen-view
 * callback, network observer and click handlers to a private, stateless version. The preview
 * renders that stateless version with a mock observer and no-op handlers. The stateless version
 * keeps one remembered snackbar state that both the connection check and the scaffold's snackbar
 * host use, so connection errors show on this screen. Background and button colors are chosen by
 * the current theme, light or dark.
 */
package com.cymetor.app.ui.screen.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.Router
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.component.SnackbarHostDataState
import com.cymetor.app.ui.component.snackbar.CheckInternetConnectionError
import com.cymetor.app.ui.res.CymetorAppBarColor
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.buttonText
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.rememberSnackbarPresenter
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.network.NetworkObserver
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun WelcomeScreen(
    router: Router,
    model: WelcomeViewModel = koinViewModel(),
) {
    // Assigned on every recomposition, so the view model always holds the router from the latest
    // call of this composable.
    model.router = router
    OnResume(model::onScreenView)
    WelcomeScreen(
        observer = model.networkObserver,
        onLogInClicked = model::onLogInClicked,
        onGetStartedClicked = model::onGetStartedClicked,
    )
}

@Composable
private fun WelcomeScreen(
    observer: NetworkObserver,
    onLogInClicked: () -> Unit,
    onGetStartedClicked: () -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Remembered so the same state object survives recomposition; a new one on each pass would
    // split the host from the presenter and drop snackbars already queued.
    val snackbarHostState = remember { SnackbarDataState(SnackbarHostState()) }
    // The presenter is built on the same host state as the scaffold's snackbar host and on this
    // composition's coroutine scope, so its jobs are cancelled when the screen leaves composition.
    CheckInternetConnectionError(
        networkObserver = observer,
        snackbarDataState = snackbarHostState,
        snackbarPresenter = rememberSnackbarPresenter(
            snackbarHostState = snackbarHostState.hostState,
            scope = coroutineScope,
        ),
    )
    // The when has no else branch, so adding a Theme value stops compilation here and at the two
    // button color choices until they are handled.
    val backgroundColor = when (LocalTheme.current) {
        Theme.LIGHT -> CymetorColors.SUNLIGHT
        Theme.DARK -> CymetorColors.DARK_MODE_BACKGROUND
    }
    Scaffold(
        snackbarHost = { SnackbarHostDataState(snackbarHostState) },
        containerColor = backgroundColor,
    ) { paddingValues ->
        CymetorAppBarColor(backgroundColor, backgroundColor)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Size.DOUBLE_SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The 0.6 and 0.4 weights split the height left after padding between the logo block
            // and the buttons; for example, 800dp becomes 480dp and 320dp.
            Column(
                modifier = Modifier
                    .weight(0.6f)
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // A null content description marks the logo as decorative for accessibility
                // services, and the tint draws it in PURITY in both themes.
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.logo_image),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(CymetorColors.PURITY),
                )
                Image(
                    imageVector = ImageVector.vectorResource(id = R.drawable.logo_text),
                    contentDescription = null,
                    modifier = Modifier.padding(top = Size.SPACING),
                    colorFilter = ColorFilter.tint(CymetorColors.PURITY),
                )
                Text(
                    text = R.string.welcomeTitle.asString(),
                    modifier = Modifier.padding(top = Size.SPACING),
                    color = CymetorColors.PURITY,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall,
                )
            }

            // align centers this column inside the outer column, which otherwise aligns its
            // children to the start edge.
            Column(
                modifier = Modifier
                    .weight(0.4f)
                    .padding(Size.DOUBLE_SPACING)
                    .align(Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                AuthenticationButtons(
                    onGetStartedClicked = onGetStartedClicked,
                    onLogInClicked = onLogInClicked,
                )
            }
        }
    }
}

@Composable
private fun AuthenticationButtons(
    onGetStartedClicked: () -> Unit,
    onLogInClicked: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The Get Started text takes its color from the Material onSurface color, while the Log in
        // text below is always BLACK.
        ButtonItem(
            text = R.string.getStartedButtonTitle.asString(),
            onClick = onGetStartedClicked,
            containerColor = when (LocalTheme.current) {
                Theme.LIGHT -> CymetorColors.HONEY
                Theme.DARK -> CymetorColors.DARK_MODE_SURFACE
            },
            contentColor = MaterialTheme.colorScheme.onSurface,
        )
        // A Spacer has no size of its own, so vertical padding of DOUBLE_SPACING on each side
        // leaves a gap of twice DOUBLE_SPACING between the buttons.
        Spacer(Modifier.padding(vertical = Size.DOUBLE_SPACING))
        ButtonItem(
            text = R.string.loginButtonTitle.asString(),
            onClick = onLogInClicked,
            containerColor = when (LocalTheme.current) {
                Theme.LIGHT -> CymetorColors.PURITY
                Theme.DARK -> CymetorColors.SUNLIGHT
            },
            contentColor = CymetorColors.BLACK,
        )
    }
}

/**
 * Both callers pass their own colors, so the default arguments are used only by calls that leave
 * them out.
 */
@Composable
private fun ButtonItem(
    text: String,
    onClick: () -> Unit,
    containerColor: Color = CymetorColors.PURITY,
    contentColor: Color = CymetorColors.BLACK,
) {
    // RoundedCornerShape(50) sets each corner to 50 percent, which gives a pill shape.
    // buttonColors is given only the container color, and the text color is set directly on the
    // Text instead.
    Button(
        onClick = onClick,
        modifier = Modifier.width(Size.WelcomeScreen.BUTTON_WIDTH),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
        ),
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(vertical = Size.SPACING),
            color = contentColor,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.buttonText,
        )
    }
}

@Preview
@Composable
private fun WelcomeScreenPreview() {
    // Calls the stateless overload directly, so the preview needs no view model or router.
    WelcomeScreen(
        observer = MockNetworkObserver(),
        onLogInClicked = noOpFunction(),
        onGetStartedClicked = noOpFunction(),
    )
}
