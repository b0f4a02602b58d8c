/*
 * Renders the screen shown after a device is added during Wi-Fi setup: a device banner, a card
 * with two status rows, and a close button kept at the bottom. DisplayWifiConnectionState lays out
 * the screen and passes the device label and the connection flag to CardItems. CardItems chooses
 * checked or unchecked rows, and RowItem draws each row. When the flag is false, an extra italic
 * caption appears under the card. The tracking callback goes to OnResume and the close callback
 * goes straight to the button; the only state held here is the card's scroll position.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview

import com.cymetor.app.R
import com.cymetor.app.convert.asLabel
import com.cymetor.app.ui.component.SimpleRoundedButton
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.addDevice.DeviceImageBanner
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.DeviceType

/**
 * The screen is driven entirely by isWifiConnected from the caller and never changes it; switching
 * the flag recomposes both the card row and the caption below it.
 */
@Composable
fun DisplayWifiConnectionState(
    deviceType: DeviceType,
    isWifiConnected: Boolean,
    onCloseClicked: () -> Unit,
    onScreenTrack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // onScreenTrack is handed to OnResume rather than called in the composable body, since a
    // direct call there would run on every recomposition.
    OnResume(onScreenTrack)

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(vertical = Size.DOUBLE_SPACING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this column all height left after the button box, so the close button
        // stays at the bottom even when the content is short.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            DeviceImageBanner(deviceType)
            CardItems(deviceType.asLabel(), isWifiConnected)

            // Only the failed case adds this caption; when connected, nothing appears between the
            // card and the button.
            if (isWifiConnected.not()) {
                Text(
                    modifier = Modifier.padding(start = Size.SetupCompleted.START_PADDING),
                    text = R.string.addDeviceWifiSetupNoWifiConnectionEstablishedCaption.asString(),
                    color = MaterialTheme.colorScheme.onSecondary,
                    style = MaterialTheme.typography.titleSmall,
                    fontStyle = FontStyle.Italic,
                    fontWeight = FontWeight.Normal
                )
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = Size.SPACING),
            contentAlignment = Alignment.Center
        ) {
            SimpleRoundedButton(
                R.string.closeButtonTitle.asString(),
                onClick = onCloseClicked,
                backgroundColor = CymetorColors.SUNLIGHT,
                contentColor = CymetorColors.SHARK
            )
        }
    }
}

/**
 * deviceType is already the display label produced by asLabel, not the enum, and is only inserted
 * into the first row's text.
 */
@Composable
private fun CardItems(
    deviceType: String,
    isWifiConnected: Boolean
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = Size.TRIPLE_SPACING,
                vertical = Size.DOUBLE_SPACING
            ),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        border = BorderStroke(Size.Card.BORDER_WIDTH, MaterialTheme.colorScheme.background),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        // verticalScroll lets the rows scroll when the card gets less height than its content
        // needs.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The "device added" row is checked whatever isWifiConnected is. getString with a
            // format argument substitutes the label into the string resource's placeholder.
            RowItem(
                R.drawable.ic_checked,
                LocalContext.current.getString(R.string.addDeviceWifiSetupDeviceAddedStep, deviceType),
                R.string.addDeviceChecked.asString()
            )

            Divider()

            // Icon, text and content description switch together, so what a screen reader
            // announces matches the icon drawn.
            if (isWifiConnected) {
                RowItem(
                    R.drawable.ic_checked,
                    R.string.addDeviceWifiSetupWifiConnectionEstablished.asString(),
                    R.string.addDeviceChecked.asString()
                )
            } else {
                RowItem(
                    R.drawable.ic_unchecked,
                    R.string.addDeviceWifiSetupNoWifiConnectionEstablished.asString(),
                    R.string.addDeviceUnChecked.asString()
                )
            }
        }
    }
}

/**
 * contentDescription labels the icon for accessibility; the text itself is read separately.
 */
@Composable
private fun RowItem(
    @DrawableRes iconRes: Int,
    text: String,
    contentDescription: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = Size.SelectableRowItem.ROW_ITEM_HEIGHT),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Image(
            imageVector = ImageVector.vectorResource(id = iconRes),
            contentDescription = contentDescription,
            modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING)
        )
        // Single line with ellipsis and no soft wrap, so a long label is cut off rather than
        // growing the row; heightIn above only sets a minimum height.
        Text(
            text = text,
            modifier = Modifier
                .padding(top = Size.DOUBLE_SPACING, bottom = Size.DOUBLE_SPACING),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.headlineSmall,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
}

/**
 * Both previews use VIEW_PLUS and no-op callbacks so that each branch of isWifiConnected can be
 * viewed side by side.
 */
@Preview
@Composable
private fun DisplayWifiConnectedPreview() {
    DisplayWifiConnectionState(DeviceType.VIEW_PLUS, true, {}, noOpFunction())
}

@Preview
@Composable
private fun DisplayWifiNotConnectedPreview() {
    DisplayWifiConnectionState(DeviceType.VIEW_PLUS, false, {}, noOpFunction())
}
