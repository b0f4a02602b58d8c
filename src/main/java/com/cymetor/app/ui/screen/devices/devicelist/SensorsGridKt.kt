package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.SparklineSensorValues

@Composable
private fun RadonCardRightPart(
    saturation: Float?,
    value: SensorValue,
    values: SparklineSensorValues?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This Column is the entire clickable area
    Column(
        modifier = modifier.clickable(
            onClickLabel = asString(R.string.accessibilitySensorItemOnClickLabel),
            onClick = onClick,
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = asString(R.string.last24h),
            style = MaterialTheme.typography.deviceListCardSubtitle,
            color = ColorSystem.text.tertiary,
        )

        Spacer(modifier = Modifier.height(6.dp))

        SensorValueText(value)

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // Quality text
            val iaqRating = value.iaqRating
            if (iaqRating != null) {
                // Saturation is applied only when one is given. The 10dp bottom padding matches
                // the chevron's, keeping both aligned on the row.
                SensorStatusText(
                    modifier = (saturation?.let { Modifier.saturation(it) } ?: Modifier).padding(bottom = 10.dp),
                    rating = iaqRating,
                    color = iaqRating.asTextColor(),
                )
            } else {
                // Without a rating, this fixed gap stands in for the status text so the sparkline
                // does not start flush against the left edge.
                Spacer(modifier = Modifier.width(35.dp))
            }
            // Sparkline
            Box(modifier = Modifier.weight(1f).padding(start = 2.dp).height(35.dp), contentAlignment = Alignment.Center) {
                // The Box is laid out even when there are no sparkline values, so its weight still
                // pushes the chevron to the right edge and the row keeps a 35dp height.
                if (values != null) {
                    // The sparkline gets the same onClick as the column, so tapping the graph acts
                    // like tapping the card.
                    Sparkline(value = value, values = values, onClick = onClick)
                }
            }
            // Arrow
            ChevronIcon(
                modifier = Modifier.padding(start = 10.dp, bottom = 10.dp),
            )
        }
    }
}
