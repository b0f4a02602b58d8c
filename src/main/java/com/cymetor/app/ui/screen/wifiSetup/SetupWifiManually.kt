/*
 * Renders the manual Wi-Fi setup step: a card with tappable rows for the network name and the
 * security type, a caption under it, and at the bottom a main action button and an underlined text
 * button for searching networks. SetupWifiManually lays out the screen and hands the state and the
 * two row callbacks to CardContents. Neither composable changes the state; each tap goes out
 * through a lambda, so the caller must supply a new state before the screen shows any change.
 * onScreenTrack is passed to OnResume when the screen is composed.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.ui.component.SelectableRowItem
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.buttonText
import com.cymetor.app.ui.util.compose.OnResume

@Composable
fun SetupWifiManually(
    state: WifiSetupScreenState.SetupWifiManually,
    onEditWifiSsidItemClicked: () -> Unit,
    onSecurityItemClicked: () -> Unit,
    onNextButtonClicked: () -> Unit,
    onFindWifisClicked: () -> Unit,
    onScreenTrack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OnResume(onScreenTrack)
    Column(
        modifier = modifier.padding(Size.DOUBLE_SPACING),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives this column all the height the bottom button column leaves free. That
        // keeps the card and caption at the top and pushes the buttons to the bottom edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CardContents(
                state = state,
                onEditWifiSsidItemClicked = onEditWifiSsidItemClicked,
                onSecurityItemClicked = onSecurityItemClicked,
            )
            Text(
                text = asString(R.string.addDeviceWifiManualSetupCaption),
                modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING, vertical = Size.SPACING),
                color = MaterialTheme.colorScheme.onSecondary,
                fontWeight = FontWeight.Normal,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Size.DOUBLE_SPACING),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The label is the connect title only when the security type is NONE; any other type
            // shows the next title. The button is enabled once wifiSsid is non-null, so choosing a
            // security type alone does not enable it. isLoading is passed straight through, and
            // isError is always false on this screen.
            ConnectButton(
                text = if (state.wifiSecurityType == WifiSecurityType.NONE) asString(R.string.connectButtonTitle) else asString(R.string.nextButtonTitle),
                isError = false,
                onClick = onNextButtonClicked,
                textColor = CymetorColors.SHARK,
                enabled = state.wifiSsid != null,
                loading = state.isLoading,
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .fillMaxWidth()
                    .height(54.dp)
                    .padding(
                        bottom = Size.SPACING
                    ),
            )
            // sizeIn sets only a minimum width, so a longer translated label can still widen the
            // button.
            TextButton(
                onClick = onFindWifisClicked,
                modifier = Modifier
                    .sizeIn(minWidth = Size.FindWifi.BUTTON_SIZE)
                    .align(Alignment.CenterHorizontally),
            ) {
                Text(
                    text = asString(R.string.findWifisButton),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Normal,
                    style = MaterialTheme.typography.buttonText,
                    textDecoration = TextDecoration.Underline,
                )
            }
        }
    }
}

@Composable
private fun CardContents(
    state: WifiSetupScreenState.SetupWifiManually,
    onEditWifiSsidItemClicked: () -> Unit,
    onSecurityItemClicked: () -> Unit,
) {
    // The border uses the background colour, not an outline colour, so on matching backgrounds the
    // card edge blends into the screen.
    Card(
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.background),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // While wifiSsid is null, the heading shows the add-SSID label. Once the caller sets
            // an SSID, that name replaces the label, and the subtitle stays the placeholder text.
            // The same placeholder string also serves as the icon description.
            SelectableRowItem(
                headingText = state.wifiSsid ?: asString(R.string.addDeviceWifiSetupAddSsidLabel),
                trailingItem = {},
                onClick = onEditWifiSsidItemClicked,
                untranslatedSubtitle = asString(R.string.addDeviceWifiSetupAddSsidPlaceholder),
                iconDescription = asString(R.string.addDeviceWifiSetupAddSsidPlaceholder),
                iconRes = R.drawable.ic_wifi,
            )
            Divider()
            // The heading shows the security type's value string. If that string is empty, the
            // security title appears instead. The subtitle and icon description share one string,
            // as in the SSID row.
            SelectableRowItem(
                headingText = "${
                state.wifiSecurityType.value.ifEmpty { asString(R.string.addDeviceWifiManualSetupSsidSecurityTitle) }
                }",
                trailingItem = {},
                onClick = onSecurityItemClicked,
                untranslatedSubtitle = asString(R.string.addDeviceWifiManualSetupSsidSecuritySubTitle),
                iconDescription = asString(R.string.addDeviceWifiManualSetupSsidSecuritySubTitle),
                iconRes = R.drawable.ic_security,
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun ManualSetupSsidPreview() {
    CymetorTheme {
    }
}
