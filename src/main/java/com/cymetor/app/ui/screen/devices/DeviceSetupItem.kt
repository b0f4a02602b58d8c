/*
 * Shows one list row for a device whose setup is unfinished, with its name, a fixed
 * incomplete-setup line and a right chevron. The row takes only a name and a callback and holds no
 * state.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.cymetor.app.R
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

/**
 * List row of a device whose setup was left unfinished; tapping it runs action, which resumes the
 * setup.
 */
@Composable
fun DeviceSetupItem(deviceName: String, action: () -> Unit) {
    // The outer horizontal padding insets the card from the screen edges, and the surface
    // container colour sets it apart from the background.
    Card(
        modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING),
        shape = RoundedCornerShape(Size.Card.CORNER_RADIUS),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
    ) {
        // clickable comes before padding, so the whole padded row, not just its content, is the
        // tap target.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = action)
                .padding(Size.DOUBLE_SPACING),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) lets the texts take the free width and pushes the chevron to the end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = deviceName,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge,
                )
                // The second line is the same for every device.
                Text(
                    text = asString(R.string.deviceListItemIncompleteSetup),
                    color = MaterialTheme.colorScheme.surfaceTint,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // The chevron is decorative (no content description).
            Icon(
                painter = painterResource(id = R.drawable.ic_chevron_right),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
