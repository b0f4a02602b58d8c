package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.convert.asTextColor
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.deviceListCardSubtitle
import com.cymetor.app.ui.util.compose.saturation
import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.shared.domain.model.SensorValue

// Left side of the radon card: a clickable column with the "last X days" line, the sensor value
// and a row holding the air quality status.
@Composable
private fun RadonCardLeftPart(
    saturation: Float?,
    sensorValue: SensorValue,
    onClick: () -> Unit,
    lastDays: Int?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.clickable(
            onClickLabel = asString(R.string.accessibilitySensorItemOnClickLabel),
            onClick = onClick,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A null day count is shown as 0 days.
        Text(
            text = asString(R.string.lastXDays, lastDays ?: 0),
            color = ColorSystem.text.tertiary,
            style = MaterialTheme.typography.deviceListCardSubtitle,
        )
        Spacer(modifier = Modifier.height(6.dp))
        SensorValueText(sensorValue = sensorValue)
        // The row is always emitted with a 24dp minimum height, so the card keeps the same height
        // whether or not a rating is shown.
        Row(
            modifier = Modifier.heightIn(min = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Read once into a local so the null check below can smart-cast it.
            val iaqRating: IaqRating? = sensorValue.iaqRating
            if (iaqRating != null) {
                // With a null saturation no saturation modifier is applied and the status keeps
                // its rating color unchanged.
                SensorStatusText(
                    modifier = saturation?.let { Modifier.saturation(it) } ?: Modifier,
                    rating = iaqRating,
                    color = iaqRating.asTextColor(),
                )
            }
        }
    }
}
