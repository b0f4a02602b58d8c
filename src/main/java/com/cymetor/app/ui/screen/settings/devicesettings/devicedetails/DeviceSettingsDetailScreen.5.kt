package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.cymetor.app.R
import com.cymetor.app.ui.component.ListItemText
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.Device
import com.cymetor.shared.domain.model.name

// Shows the hub's name with its online or offline status below it.
// An unknown offline state is shown as offline.
@Composable
private fun RowScope.HubStatus(device: Device) {
    // The huge weight gives this column nearly all the space left after unweighted siblings are
    // measured, so any other weighted sibling gets almost none. The end padding keeps a gap before
    // the next item.
    Column(modifier = Modifier
        .weight(Float.MAX_VALUE)
        .padding(end = Size.DOUBLE_SPACING),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Kept to one ellipsized line so a long name never pushes the status line down.
        ListItemText(text = device.name, maxLine = 1, overflow = TextOverflow.Ellipsis)
        val hubStatus = (if (device.isOffline != false) R.string.hubOffline else R.string.hubOnline).asString()
        Text(
            text = hubStatus,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Normal,
            color = CymetorColors.OSLO_GREY)
    }
}
