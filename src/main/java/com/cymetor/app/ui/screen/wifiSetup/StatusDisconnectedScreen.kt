/*
 * Renders the screen shown when the app cannot communicate over a given Wi-Fi network. The screen
 * shows an error image that depends on the theme, a title containing the SSID, troubleshooting
 * text, and three actions. It holds no state of its own and reads only its parameters and the
 * current theme from LocalTheme. Every behavior comes from the caller's lambdas: retry, choose
 * another network, contact support, and a tracking callback that is handed to OnResume.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.errorTitle
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.compose.OnResume

@Composable
fun StatusDisconnectedScreen(
    wifiSsid: String,
    onFindWifisClicked: () -> Unit,
    onRetryClicked: () -> Unit,
    onScreenTrack: () -> Unit,
    onContactSupport: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Tracking is delegated to OnResume instead of being called directly in the composable body,
    // where it would run again on every recomposition.
    OnResume(onScreenTrack)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(Size.DOUBLE_SPACING),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // weight(1f) gives this inner column all the height left over after the two buttons and
        // the support link. That keeps the actions at the bottom and centres the image and text in
        // the remaining space.
        Column(
            modifier = Modifier
                .weight(weight = 1f)
                .padding(horizontal = Size.LARGE_SPACING)
                .padding(bottom = Size.DOUBLE_SPACING),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 42.dp),
                contentAlignment = Alignment.Center
            ) {
                // The when is an expression with only LIGHT and DARK branches and no else, so any
                // new Theme value will stop this from compiling until a drawable is chosen for it.
                // The null contentDescription marks the image as decorative for accessibility
                // services.
                Image(
                    painter = painterResource(
                        when (LocalTheme.current) {
                            Theme.LIGHT -> R.drawable.wifi_error_light
                            Theme.DARK -> R.drawable.wifi_error_dark
                        }
                    ),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
            }

            // wifiSsid is passed as a format argument to asString, so the preview's "Wi-Fi"
            // appears inside the title.
            Text(
                text = asString(R.string.unableToCommunicateTitle, wifiSsid),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = Size.TRIPLE_SPACING),
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.errorTitle
            )

            TroubleshootingText(R.string.unableToCommunicateDescription)
        }

        // Modifier order matters here: the horizontal padding comes before fillMaxWidth, so the
        // button fills the width minus 32 dp on each side. The bottom padding comes after height,
        // so it is taken out of the 54 dp instead of added to it.
        SimpleRoundedButton(
            text = asString(R.string.tryAgainButtonTitle),
            onClick = onRetryClicked,
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth()
                .height(54.dp)
                .padding(bottom = Size.SPACING),
            backgroundColor = when (LocalTheme.current) {
                Theme.LIGHT -> CymetorColors.GREY_MERCURY
                Theme.DARK -> CymetorColors.STRONGHOLD
            }
        )

        // Uses the same size and theme colours as the retry button, so a styling change to one
        // should be copied to the other.
        SimpleRoundedButton(
            text = asString(R.string.addDeviceWifiSetupChooseAnotherWifi),
            onClick = onFindWifisClicked,
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth()
                .height(54.dp)
                .padding(bottom = Size.SPACING),
            backgroundColor = when (LocalTheme.current) {
                Theme.LIGHT -> CymetorColors.GREY_MERCURY
                Theme.DARK -> CymetorColors.STRONGHOLD
            }
        )

        TextButton(
            onClick = onContactSupport,
            modifier = Modifier
                .padding(bottom = Size.HALF_SPACING)
                .align(Alignment.CenterHorizontally)
        ) {
            // The colour is fixed to red and is not taken from the theme, unlike the other text on
            // this screen.
            Text(
                text = AnnotatedString(asString(R.string.contactSupport)),
                color = Color.Red,
                textAlign = TextAlign.Center,
                fontSize = 12.sp
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
fun StatusDisconnectedScreenPreview() {
    CymetorTheme {
        // The four empty lambdas fill onFindWifisClicked, onRetryClicked, onScreenTrack and
        // onContactSupport in that order, and modifier keeps its default.
        StatusDisconnectedScreen("Wi-Fi", {}, {}, {}, {})
    }
}
