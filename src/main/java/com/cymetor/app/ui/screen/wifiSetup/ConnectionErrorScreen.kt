/*
 * Compose screen shown when a Wi-Fi connection attempt fails. A centred title and troubleshooting
 * hints fill the space above a stack of actions: enter password, find Wi-Fi networks, and try
 * again. The screen keeps no state of its own. Every action goes to a caller-supplied lambda, and
 * the `hasPassword` flag alone decides whether the password hint and the enter-password button are
 * drawn. The two previews render both values of that flag.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorFontSize
import com.cymetor.app.ui.res.CymetorTextType
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.errorSubtitle
import com.cymetor.app.ui.res.errorTitle
import com.cymetor.app.ui.util.compose.OnResume

/**
 * Stateless; the caller owns navigation and retrying through the four lambdas. The `modifier`
 * parameter is applied only to the outer column.
 */
@Composable
fun ConnectionErrorScreen(
    hasPassword: Boolean,
    onEnterPasswordClicked: () -> Unit,
    onFindWifisClicked: () -> Unit,
    onRetryClicked: () -> Unit,
    onScreenTrack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The tracking callback is passed to `OnResume` rather than called directly during
    // composition.
    OnResume(onScreenTrack)
    // This column sets only its width. Its height comes from the caller's modifier or constraints,
    // which the weighted child below relies on to have space to fill.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(Size.DOUBLE_SPACING),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // `weight(1f)` gives this block all the height the buttons leave unused. The buttons
        // therefore sit at the bottom, while the title and hints centre in the space above them.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = Size.DOUBLE_SPACING),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = asString(resId = R.string.errorGenericTitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = Size.TRIPLE_SPACING),
                color = MaterialTheme.colorScheme.onPrimary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.errorTitle,
            )

            // The hints always appear in this order. The password hint is added last and only when
            // `hasPassword` is true.
            TroubleshootingText(R.string.addDeviceWifiConnectErrorTroubleshootingBluetooth)
            TroubleshootingText(R.string.addDeviceWifiConnectErrorTroubleshootingWifi)
            if (hasPassword) {
                TroubleshootingText(R.string.addDeviceWifiConnectErrorTroubleshootingPassword)
            }
        }

        // Same condition as the password hint above, so the hint and its matching button always
        // appear or disappear together.
        if (hasPassword) {
            TextButton(
                onClick = onEnterPasswordClicked,
                modifier = Modifier.align(Alignment.CenterHorizontally),
            ) {
                Text(
                    text = asString(resId = R.string.addDeviceWifiConnectErrorEnterPasswordCta),
                    color = MaterialTheme.colorScheme.onPrimary,
                    style = CymetorTextType.LABEL_LARGE.getNormal(CymetorFontSize.MEDIUM),
                )
            }
        }

        // Styled as underlined text rather than a filled button. Its bottom padding separates it
        // from the retry button.
        TextButton(
            onClick = onFindWifisClicked,
            modifier = Modifier
                .padding(bottom = Size.DOUBLE_SPACING)
                .align(Alignment.CenterHorizontally),
        ) {
            Text(
                text = asString(resId = R.string.addDeviceWifiConnectErrorFindWifiCta),
                color = MaterialTheme.colorScheme.onPrimary,
                style = CymetorTextType.LABEL_LARGE.getUnderlined(CymetorFontSize.MEDIUM),
            )
        }

        // The primary action uses fixed palette colours instead of theme colours, so it looks the
        // same whatever the surrounding theme.
        SimpleRoundedButton(
            text = asString(resId = R.string.tryAgainButtonTitle),
            onClick = onRetryClicked,
            modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING),
            backgroundColor = CymetorColors.SUNLIGHT,
            contentColor = CymetorColors.SHARK,
        )
    }
}

/**
 * `id` is a string resource id. Hints use `onSecondary` and single spacing, so they read as
 * secondary to the title. The padding is appended after any caller modifier.
 */
@Composable
fun TroubleshootingText(id: Int, modifier: Modifier = Modifier) {
    Text(
        text = asString(resId = id),
        modifier = modifier
            .padding(bottom = Size.SPACING),
        color = MaterialTheme.colorScheme.onSecondary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.errorSubtitle,
    )
}

@Preview(device = Devices.PIXEL_6)
@Composable
fun ConnectionErrorScreenPreview() {
    CymetorTheme {
        // The screen draws no background of its own, and its `onPrimary` text assumes one. The
        // preview therefore supplies the primary colour here.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.primary),
        ) {
            ConnectionErrorScreen(
                hasPassword = true,
                onEnterPasswordClicked = {},
                onFindWifisClicked = {},
                onRetryClicked = {},
                onScreenTrack = {},
            )
        }
    }
}

/**
 * Shows the layout without the password hint and the enter-password button.
 */
@Preview(device = Devices.PIXEL_6)
@Composable
fun ConnectionErrorScreenNoPasswordPreview() {
    CymetorTheme {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.primary),
        ) {
            ConnectionErrorScreen(
                hasPassword = false,
                onEnterPasswordClicked = {},
                onFindWifisClicked = {},
                onRetryClicked = {},
                onScreenTrack = {},
            )
        }
    }
}
