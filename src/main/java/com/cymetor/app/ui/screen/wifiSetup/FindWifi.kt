/*
 * Renders the Wi-Fi network picker step of a setup flow in Jetpack Compose. Everything shown comes
 * from a WifiSetupScreenState.FindWifi value, and the only state kept here is the list's scroll
 * position. FindWifi stacks four parts: a header with scan-progress and error marks, a bordered
 * scrollable card of networks plus an "other" row, a caption, and a bottom button area. User
 * actions only become callbacks, so the parent must write the chosen network back into
 * screenState.wifiNetwork before the toggles and the main button reflect it.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.component.SelectableRowItem
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.component.ToggleButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.OnResume

@Composable
fun FindWifi(
    screenState: WifiSetupScreenState.FindWifi,
    onWifiNotShowingClicked: () -> Unit,
    onOtherButtonClicked: () -> Unit,
    onRefreshClicked: () -> Unit,
    onScreenTrack: () -> Unit,
    onWifiNetworkConfirmed: (WifiNetwork) -> Unit,
    onWifiNetworkClicked: (WifiNetwork?) -> Unit,
    modifier: Modifier = Modifier
) {
    OnResume(onScreenTrack)

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(vertical = Size.DOUBLE_SPACING)
    ) {
        // weight(1f) makes this column take whatever height the bottom buttons leave, keeping them
        // pinned to the bottom of the screen.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            TopContent(screenState.isScanning, screenState.hasError)

            // With fill = false the box can take at most the leftover space but may shrink to fit.
            // A short list therefore leaves the caption right under it, while a long list is
            // capped and scrolls inside the card.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(Size.SPACING)
                    .weight(1f, false)
            ) {
                WifiList(
                    screenState,
                    onWifiNetworkClicked,
                    screenState.wifiNetworks,
                    onOtherButtonClicked
                )
            }

            WifiFoundInfoText()
        }

        AddWifiBottomContent(
            screenState,
            onWifiNetworkConfirmed,
            onWifiNotShowingClicked,
            onRefreshClicked
        )
    }
}

/**
 * Either mark, both, or neither may show, since the two flags are checked independently.
 */
@Composable
private fun TopContent(isScanning: Boolean, hasError: Boolean) {
    Row(
        modifier = Modifier
            .padding(start = Size.FindWifi.START_PADDING)
            .height(Size.FindWifi.BUTTON_SIZE),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = R.string.addDeviceWifiSetupNetworksFoundHeader.asString().toUpperCase(Locale.current),
            modifier = Modifier.padding(end = Size.DOUBLE_SPACING),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.titleLarge
        )
        if (isScanning) {
            CircularProgressIndicator(
                modifier = Modifier.size(Size.FindWifi.SMALL_SEARCH_PROGRESS_INDICATOR)
            )
        }
        if (hasError) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_warning_outlined),
                contentDescription = R.string.accessibilityWarningLabel.asString(),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint)
            )
        }
    }
}

/**
 * The list is iterated from wifiNetworks, while the current selection is read from screenState. At
 * the call site both come from the same state object.
 */
@Composable
private fun WifiList(
    screenState: WifiSetupScreenState.FindWifi,
    onWifiNetworkClicked: (WifiNetwork?) -> Unit,
    wifiNetworks: Set<WifiNetwork>,
    onOtherButtonClicked: () -> Unit
) {
    Column(
        modifier = Modifier.padding(bottom = Size.DOUBLE_SPACING)
    ) {
        // The non-filling weight bounds the card's height, so the scrolling column inside gets a
        // finite maximum and the column's bottom padding stays visible.
        Card(
            modifier = Modifier
                .weight(1f, false)
                .padding(horizontal = Size.DOUBLE_SPACING),
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.background)
        ) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState())
            ) {
                // A row counts as selected when it is equal (==) to screenState.wifiNetwork. Rows
                // appear in the set's iteration order.
                wifiNetworks.forEach { wifiNetwork ->
                    val isSelected = screenState.wifiNetwork == wifiNetwork
                    // Both the toggle and the row click call the three-argument top-level helper,
                    // not the one-argument callback parameter of the same name. The row click
                    // inverts the current state: tapping an already selected row passes false, and
                    // the helper then reports null.
                    SelectableRowItem(
                        headingText = wifiNetwork.ssid,
                        trailingItem = {
                            ToggleButton(
                                onCheckedChange = { checked ->
                                    onWifiNetworkClicked(checked, onWifiNetworkClicked, wifiNetwork)
                                },
                                checked = isSelected
                            )
                        },
                        onClick = { onWifiNetworkClicked(!isSelected, onWifiNetworkClicked, wifiNetwork) },
                        iconDescription = wifiNetwork.ssid,
                        iconRes = R.drawable.ic_wifi,
                        selected = isSelected
                    )
                    // A divider follows every network, including the last one, which separates it
                    // from the "other" row.
                    Divider()
                }
                // The "other" row is always appended, so it is the only row when the set is empty,
                // as in both previews.
                AddOtherRowItem(onOtherButtonClicked)
            }
        }
    }
}

// Selecting a network passes it on, deselecting clears the selection.
private fun onWifiNetworkClicked(
    isSelected: Boolean,
    onWifiNetworkClicked: (WifiNetwork?) -> Unit,
    wifiNetwork: WifiNetwork
) {
    // Here isSelected is the requested new state, not the current one.
    if (isSelected) {
        onWifiNetworkClicked(wifiNetwork)
    } else {
        onWifiNetworkClicked(null)
    }
}

/**
 * No selected value is passed, so this row works as a plain navigation entry with an arrow and has
 * no toggle.
 */
@Composable
private fun AddOtherRowItem(
    onOtherButtonClicked: () -> Unit
) {
    SelectableRowItem(
        headingText = R.string.addDeviceWifiSetupScanningOther.asString(),
        trailingItem = {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_arrow_right),
                contentDescription = null
            )
        },
        onClick = onOtherButtonClicked
    )
}

/**
 * Picks the main button's label, action and enabled state from the scan flag and the current
 * selection. The "not showing" link is always available.
 */
@Composable
private fun AddWifiBottomContent(
    screenState: WifiSetupScreenState.FindWifi,
    onWifiNetworkConfirmed: (WifiNetwork) -> Unit,
    onWifiNotShowingClicked: () -> Unit,
    onRefreshClicked: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = Size.SPACING),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Disabled only while scanning without a selected network
        val isEnabled = !(screenState.isScanning && screenState.wifiNetwork == null)
        // Shows "next" unless scanning has finished without a selected network, then "rescan"
        val showNext = screenState.isScanning || screenState.wifiNetwork != null
        // The dimmed surfaceTint color marks the disabled "next" button shown while scanning with
        // nothing picked.
        val textColor = if (isEnabled) CymetorColors.SHARK else MaterialTheme.colorScheme.surfaceTint

        // The four cases trace out as follows. Scanning with no selection gives a disabled "next".
        // Scanning with a selection gives an enabled "next" that confirms it. Finished with no
        // selection gives an enabled "rescan". Finished with a selection gives an enabled "next".
        SimpleRoundedButton(
            text = (if (showNext) R.string.nextButtonTitle else R.string.addDeviceWifiSetupRescan).asString(),
            onClick = {
                if (showNext) {
                    // Whenever this branch is reachable with the button enabled, wifiNetwork is
                    // non-null, so the null check only guards against a state that differs from
                    // the one used to compose the button.
                    screenState.wifiNetwork?.let { onWifiNetworkConfirmed(it) }
                } else {
                    onRefreshClicked()
                }
            },
            backgroundColor = CymetorColors.SUNLIGHT,
            contentColor = textColor,
            enabled = isEnabled
        )

        // sizeIn sets only a minimum width, so longer localized text can still widen the button.
        TextButton(
            onClick = onWifiNotShowingClicked,
            modifier = Modifier
                .sizeIn(minWidth = Size.FindWifi.BUTTON_SIZE)
                .align(Alignment.CenterHorizontally)
        ) {
            Text(text = R.string.addDeviceWifiSetupNetworkNotShowing.asString())
        }
    }
}

@Composable
private fun ColumnScope.WifiFoundInfoText() {
    Text(
        text = R.string.addDeviceWifiSetupNetworksFoundCaption.asString(),
        modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(
                start = Size.FindWifi.START_PADDING,
                top = Size.HALF_SPACING,
                end = Size.DOUBLE_SPACING
            ),
        color = MaterialTheme.colorScheme.onSecondary,
        fontWeight = FontWeight.Normal,
        style = MaterialTheme.typography.titleSmall
    )
}

/**
 * Shows the scanning state with an empty list: a spinner, only the "other" row, and a disabled
 * "next" button.
 */
@Composable
@Preview
private fun FindWifiScanningPreview() {
    CymetorTheme {
        FindWifi(
            screenState = WifiSetupScreenState.FindWifi(
                isScanning = true,
                hasError = false,
                wifiNetworks = emptySet(),
                wifiNetwork = null
            ),
            onWifiNotShowingClicked = {},
            onOtherButtonClicked = {},
            onRefreshClicked = {},
            onScreenTrack = {},
            onWifiNetworkConfirmed = {},
            onWifiNetworkClicked = {}
        )
    }
}

/**
 * Shows a finished scan that failed with no results: a warning icon with no spinner, and an
 * enabled "rescan" button.
 */
@Composable
@Preview
private fun FindWifiErrorPreview() {
    CymetorTheme {
        FindWifi(
            screenState = WifiSetupScreenState.FindWifi(
                isScanning = false,
                hasError = true,
                wifiNetworks = emptySet(),
                wifiNetwork = null
            ),
            onWifiNotShowingClicked = {},
            onOtherButtonClicked = {},
            onRefreshClicked = {},
            onScreenTrack = {},
            onWifiNetworkConfirmed = {},
            onWifiNetworkClicked = {}
        )
    }
}
