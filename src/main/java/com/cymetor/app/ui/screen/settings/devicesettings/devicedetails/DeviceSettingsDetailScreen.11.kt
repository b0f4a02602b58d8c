package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemSecondaryText
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.domain.model.Home
import com.cymetor.shared.util.dateTime.now

/**
 * One full-width row with the text on the left and a trailing chevron. The whole row reacts to a
 * tap.
 */
@Composable
private fun TroubleShootingItemInfo(
    text: String,
    onClick: () -> Unit,
) {
    // The background comes before clickable so the tap ripple draws over the surface colour. The
    // minimum height keeps the tap area fixed even when the text is short.
    Row(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
            .heightIn(min = Size.SelectableRowItem.ROW_ITEM_HEIGHT)
            .clickable(onClick = onClick),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text the width the chevron does not use, so long text wraps instead
        // of pushing the chevron off the row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = Size.DOUBLE_SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ListItemSecondaryText(
                text,
                modifier = Modifier.padding(bottom = Size.HALF_SPACING)
            )
        }
        Box(
            modifier = Modifier.align(Alignment.CenterVertically),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_chevron_right),
                contentDescription = R.string.editButtonTitle.asString(),
                modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint)
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun DeviceSettingsPreview() {
    CymetorTheme {
        // No-op callbacks let the preview render without navigation.
        DeviceSettingsDetailScreen(
            device = previewDevice(),
            onNavigateBack = {},
            onShowTroubleShooting = {},
            onNavigateToDeviceName = { _ -> }
        )
    }
}

// Sample device shown in previews.
private fun previewDevice(): Device {
    // now() is read at each call, so the date is not fixed between preview renders.
    return Device(
        id = DeviceId.fromSerialNumber("2960000000"),
        type = DeviceType.WAVE_PLUS,
        home = Home("1234", "Oslo"),
        location = "Room",
        date = now(),
        needUpdate = false,
    )
}
