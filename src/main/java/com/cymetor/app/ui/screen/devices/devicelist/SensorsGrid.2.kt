package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cymetor.app.R
import com.cymetor.app.convert.asShortLabel
import com.cymetor.app.convert.asTextColor
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.deviceListCartTitle
import com.cymetor.app.ui.screen.devices.SensorImageRedesign
import com.cymetor.app.ui.util.compose.saturation
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.SparklineSensorValues

/**
 * Card for one sensor: icon and title, then value and optional air-quality status, then an
 * optional sparkline and a chevron. The whole card calls onSensorCardClick.
 */
@Suppress("LongParameterList", "LongMethod", "MagicNumber")
@Composable
fun SensorSmallCard(
    modifier: Modifier = Modifier,
    saturation: Float?,
    value: SensorValue,
    values: SparklineSensorValues?,
    onSensorCardClick: () -> Unit,
) {
    // Sensor icon and title, value and status, sparkline
    Column(
        modifier = modifier
            .padding(start = 8.dp)
            .clip(shape = RoundedCornerShape(10.dp))
            .background(color = ColorSystem.background.level2)
            .clickable(
                onClickLabel =
                    R.string.accessibilitySensorItemOnClickLabel.asString(),
                onClick = onSensorCardClick,
            )
            .padding(top = 14.dp, end = 12.dp),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Column(
            modifier = Modifier.padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // Sensor icon with title
            Row {
                // Line count of the title from its last layout. It starts at 0, so the first frame
                // centres the icon. Recomposition happens once onTextLayouted reports the real
                // count.
                var titleHeight by remember { mutableIntStateOf(0) }
                val titleSizeHalf =
                    MaterialTheme.typography.deviceListCartTitle.lineHeight.value / 2
                val iconModifier =
                    if (titleHeight > 1) {
                        // Align the icon with the first line of a wrapped title
                        val offset = with(LocalDensity.current) { titleSizeHalf.sp.toDp() } - 5.dp
                        Modifier.padding(top = offset)
                    } else {
                        Modifier.align(Alignment.CenterVertically)
                    }
                SensorImageRedesign(
                    type = value.sensorType,
                    modifier = iconModifier,
                )
                var iconOnlyModifier = Modifier
                    .align(Alignment.CenterVertically)
                // With a big font the title fills the rest of the row. Otherwise it gets a fixed
                // 98dp, which can wrap it and switch the icon to top alignment.
                iconOnlyModifier =
                    if (isFontBig()) {
                        iconOnlyModifier.fillMaxWidth()
                    } else {
                        iconOnlyModifier.width(98.dp)
                    }
                DeviceSensorHeaderText(
                    text = value.sensorType.asShortLabel().asString(),
                    modifier = iconOnlyModifier
                        .padding(start = 4.dp)
                        .semantics {
                            heading()
                        },
                    onTextLayouted = { result ->
                        titleHeight = result.lineCount
                    },
                )
            }
            // 8dp when an IAQ rating exists for an air-rating sensor, 20dp otherwise.
            if (value.iaqRating != null && value.isAirRatingSensor()) {
                Spacer(modifier = Modifier.height(8.dp))
            } else {
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
        Column(
            modifier = Modifier.padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
        ) {
            // Sensor value and air quality status
            SensorValueText(value = value)
            // A status line appears only for air-rating sensors with shouldShowIaq set and a
            // non-null iaqRating.
            val rating = if (value.isAirRatingSensor() && value.shouldShowIaq) {
                value.iaqRating
            } else {
                null
            }

            if (rating != null) {
                SensorStatusText(
                    modifier = Modifier
                        .let { modifier ->
                            val fixedSaturation = saturation
                            if (fixedSaturation != null) {
                                // If saturation returns null, the plain modifier is kept.
                                modifier.saturation(fixedSaturation) ?: modifier
                            } else {
                                modifier
                            }
                        },
                    status = rating,
                    color = rating.asTextColor(),
                )
            }
            // Without a status line, this 12dp takes its place in the column.
            if (rating == null) {
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
        // small graph
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Takes the width left beside the chevron. The fixed 35dp height keeps the card the
            // same size whether or not a sparkline is drawn.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(top = 6.dp)
                    .height(35.dp),
            ) {
                if (values != null) {
                    // Gets the same click handler, so a tap on the graph does what a tap on the
                    // card does.
                    Sparkline(
                        value = value,
                        values = values,
                        onSensorCardClick = onSensorCardClick,
                    )
                }
            }
            ChevronIcon(
                modifier = Modifier
                    .padding(start = 10.dp, bottom = 10.dp),
            )
        }
    }
}
