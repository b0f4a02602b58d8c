/*
 * Shows the full-screen error state for a failed Bluetooth connection: a theme-matched
 * illustration, a title and troubleshooting text sit in a centred, flexible block, with a retry
 * button and a contact-support link below it. The screen holds no state of its own. Every action
 * goes to the caller's lambdas, and onScreenTrack is handed to OnResume before any layout is
 * emitted.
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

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
fun BluetoothConnectionErrorScreen(
    onRetryClicked: () -> Unit,
    onScreenTrack: () -> Unit,
    onContactSupport: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OnResume(onScreenTrack)
    Column(
        modifier
            .fillMaxWidth()
            .padding(Size.DOUBLE_SPACING),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // weight(1f) gives this block all the height left over after the two buttons. That keeps
        // the buttons at the bottom and centres the text in the remaining space.
        Column(
            Modifier
                .weight(1f)
                .padding(bottom = Size.DOUBLE_SPACING),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Box(
                Modifier.fillMaxWidth().padding(bottom = 42.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The null contentDescription makes accessibility services treat the illustration
                // as decorative, so the title text carries the meaning.
                Image(
                    painter = painterResource(
                        when (LocalTheme.current) {
                            // The when is an expression with no else, so it compiles only while
                            // LIGHT and DARK cover every Theme value. A new Theme value needs its
                            // own drawable here.
                            Theme.LIGHT -> R.drawable.ic_bluetooth_error_light
                            Theme.DARK -> R.drawable.ic_bluetooth_error_dark
                        },
                    ),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                )
            }

            Text(
                text = R.string.bluetoothConnectionErrorTitle.asString(),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = Size.TRIPLE_SPACING),
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.errorTitle,
            )
            TroubleshootingText(
                R.string.bluetoothConnectionErrorDescription,
            )
        }
        // Modifier order matters here. The 32dp horizontal inset is applied before fillMaxWidth,
        // so it narrows the button on both sides. The bottom padding comes after height(54.dp), so
        // it is taken out of the 54dp rather than added below it.
        SimpleRoundedButton(
            text = R.string.tryAgainButtonTitle.asString(),
            onClick = onRetryClicked,
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .fillMaxWidth()
                .height(54.dp)
                .padding(bottom = Size.SPACING),
            backgroundColor = CymetorColors.SUNLIGHT,
            contentColor = CymetorColors.SHARK,
        )

        TextButton(
            onClick = onContactSupport,
            modifier = Modifier
                .padding(bottom = Size.HALF_SPACING)
                .align(Alignment.CenterHorizontally),
        ) {
            ContactSupportButtonContent()
        }
    }
}

@Preview
@Composable
fun BluetoothConnectionErrorScreenPreview() {
    CymetorTheme {
        // The no-op lambdas let the preview render without navigation or tracking, and taps do
        // nothing.
        BluetoothConnectionErrorScreen(
            onRetryClicked = {},
            onScreenTrack = {},
            onContactSupport = {},
        )
    }
}

/**
 * Underlined contact-support label shown inside the text button.
 */
@Composable
private fun ContactSupportButtonContent() {
    // The colour is a fixed CymetorColors value rather than one from MaterialTheme, so the link
    // keeps the same colour in the light and dark themes.
    Text(
        text = R.string.contactSupportTitle.asString(),
        color = CymetorColors.APP_SELECTED,
        style = MaterialTheme.typography.titleSmall,
        textDecoration = androidx.compose.ui.text.style.TextDecoration.Underline,
    )
}
