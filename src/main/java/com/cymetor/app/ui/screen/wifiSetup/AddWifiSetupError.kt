/*
 * Shows the error screen for the Wi-Fi step of adding a device. A centred title and caption sit
 * above a customer-service link and a try-again button. The composable keeps no state and only
 * passes each tap to the lambda the caller supplies, so any navigation or retry happens in the
 * caller. Its height is split so the text block takes all the space the buttons leave.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

/**
 * Multiplies Size.SPACING for the outer bottom padding only, while the other three sides use
 * Size.DOUBLE_SPACING.
 */
private const val BUTTON_SCALE_FACTOR = 5

@Composable
fun AddWifiSetupError(
    onCustomerContactClicked: () -> Unit,
    onTryAgainClicked: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Padding comes before fillMaxSize, so the children fill what remains of the caller's bounds
    // after the padding is taken off.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
        modifier = modifier
            .padding(
                start = Size.DOUBLE_SPACING,
                top = Size.DOUBLE_SPACING,
                end = Size.DOUBLE_SPACING,
                bottom = Size.SPACING * BUTTON_SCALE_FACTOR
            )
            .fillMaxSize()
    ) {
        // Because of weight(1f), this column is given all the height the button column leaves, so
        // the text is centred in the space above the buttons and not on the whole screen.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
        ) {
            Text(
                text = R.string.addDeviceWifiSetupErrorTitle.asString(),
                color = CymetorColors.SHARK,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge,
                modifier = Modifier.padding(bottom = Size.TRIPLE_SPACING)
            )
            Text(
                text = R.string.addDeviceWifiSetupErrorCaption.asString(),
                color = CymetorColors.STRONGHOLD,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall
            )
        }
        // This column has no weight, so it is only as tall as its content and stays pinned under
        // the weighted column.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            modifier = Modifier.fillMaxWidth()
        ) {
            // The top padding is on the Text inside the button, so it enlarges the tappable area
            // instead of adding space outside it.
            TextButton(
                onClick = onCustomerContactClicked,
                content = {
                    Text(
                        text = R.string.addDeviceWifiSetupErrorCustomerService.asString(),
                        color = CymetorColors.SHARK,
                        textDecoration = TextDecoration.Underline,
                        style = MaterialTheme.typography.bodyMedium,
                        modifier = Modifier.padding(top = Size.DOUBLE_SPACING)
                    )
                }
            )
            SimpleRoundedButton(
                text = R.string.tryAgainButtonTitle.asString(),
                onClick = onTryAgainClicked,
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = CymetorColors.SHARK
            )
        }
    }
}

@Preview
@Composable
private fun AddWifiSetupErrorPreview() {
    CymetorTheme {
        // Empty lambdas are enough here because the preview only draws the layout.
        AddWifiSetupError(onCustomerContactClicked = {}, onTryAgainClicked = {})
    }
}
