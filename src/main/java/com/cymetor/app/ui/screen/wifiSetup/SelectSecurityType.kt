/*
 * Shows a bordered card with one tappable row per WifiSecurityType entry, then a caption below the
 * card. A check icon marks the row whose value matches initialSecurityType. The screen keeps no
 * selection state of its own: a tap only passes the row's type to onSecurityTypeClicked, so the
 * check moves only when the caller recomposes with a new initialSecurityType. onScreenTrack is
 * handed to OnResume.
 */
package com.cymetor.app.ui.screen.wifiSetup

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.OnResume

@Composable
fun SelectWifiSecurityType(
    initialSecurityType: WifiSecurityType,
    onScreenTrack: () -> Unit,
    onSecurityTypeClicked: (WifiSecurityType) -> Unit,
    modifier: Modifier = Modifier,
) {
    OnResume(action = onScreenTrack)
    Column(
        modifier = modifier.padding(Size.DOUBLE_SPACING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Card(
            shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            border = BorderStroke(
                width = Size.Card.BORDER_WIDTH,
                color = MaterialTheme.colorScheme.background
            ),
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // Rows follow the enum's declaration order, and a Divider follows every row,
                // including the last one.
                WifiSecurityType.entries.forEach { securityType: WifiSecurityType ->
                    RowItem(
                        type = securityType,
                        selected = securityType.value == initialSecurityType.value,
                        onClick = onSecurityTypeClicked
                    )
                    Divider()
                }
            }
        }
        Text(
            text = R.string.addDeviceWifiManualSetupSsidSecurityCaption.asString(),
            modifier = Modifier.padding(Size.DOUBLE_SPACING),
            color = MaterialTheme.colorScheme.onSecondary,
            fontWeight = FontWeight.Normal,
            style = MaterialTheme.typography.titleSmall
        )
    }
}

@Composable
private fun RowItem(
    type: WifiSecurityType,
    selected: Boolean,
    onClick: (WifiSecurityType) -> Unit,
) {
    Row(
        modifier = Modifier
            .heightIn(min = 52.dp)
            .clickable {
                onClick(type)
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = type.value.ifEmpty { R.string.addDeviceWifiManualSetupSsidSecurityTitle.asString() },
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = Size.DOUBLE_SPACING, vertical = 0.dp),
            color = MaterialTheme.colorScheme.onSecondary,
            style = MaterialTheme.typography.bodyLarge,
        )
        // Unselected rows draw nothing here. The icon has a null contentDescription, so it carries
        // no text label.
        if (selected) Image(
            modifier = Modifier.padding(
                horizontal = Size.DOUBLE_SPACING, vertical = 0.dp
            ),
            imageVector = ImageVector.vectorResource(R.drawable.ic_checked_item),
            contentDescription = null,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun SelectWifiSecurityTypePreview() {
    CymetorTheme {
        // The no-op lambdas mean taps in the preview never change the check, which stays on
        // WPA_WPA2.
        SelectWifiSecurityType(
            initialSecurityType = WifiSecurityType.WPA_WPA2,
            onScreenTrack = { },
            onSecurityTypeClicked = {}
        )
    }
}
