/*
 * Lays out one threshold card and passes the threshold's type to both the circle and the bounds
 * text, so each can format per sensor. The unit is used only by the text.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications.thresholds

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymetor.app.convert.asLabel
import com.cymetor.app.convert.asString
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.DetailedThreshold

/**
 * One sensor's thresholds: the sensor name, then one row per range with its coloured circle and
 * its bounds, in the order given.
 */
@Composable
internal fun ThresholdsScreenItem(threshold: DetailedThreshold) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = Size.ThresholdsScreen.ITEM_TOP_PADDING),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // When type is null the title is skipped, but the range rows below still render and
        // receive the same null type.
        threshold.type?.let { type ->
            Text(text = type.asLabel().asString(), style = MaterialTheme.typography.titleMedium)
        }
        // An empty ranges list leaves only the title, or an empty padded column if type is also
        // null.
        threshold.ranges.forEach { range ->
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The circle gets the whole range plus the type, so its colour is worked out per
                // row rather than once for the card.
                ThresholdCircle(range, threshold.type)
                Text(
                    text = range.asString(threshold.unit, threshold.type),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
}
