package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.compose.saturation
import com.cymetor.shared.converter.asMaxGraphValueTimeGap
import com.cymetor.shared.converter.asSampleResolution
import com.cymetor.shared.domain.model.GraphTimeSpan
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.SimpleTime
import com.cymetor.shared.domain.model.SparklineSensorValues
import com.cymetor.shared.ui.screen.deviceSensor.SparklineGraphState
import com.cymetor.shared.util.replaceLastValueIfNewerThanHours
import com.cymetor.shared.util.toSaturation
import com.cymetor.shared.util.dateTime.asVisibleGraphTimePeriod
import com.cymetor.shared.util.dateTime.now
import kotlin.time.Duration.Companion.hours

@Composable
private fun FirstReadingProgressBar(time: SimpleTime) {
    val isLight = LocalTheme.current == Theme.LIGHT
    val greyColor = if (isLight) CymetorColors.GREY_MERCURY else CymetorColors.STRONGHOLD
    val breezeColor = CymetorColors.BREEZE
    // Worked example: time.minutes of 15 gives 45, so 45 / 60 = 0.75 of the current hour's segment
    // is drawn in the breeze colour. Zero minutes gives 0 and leaves that segment grey.
    val minutes: Float = if (time.minutes > 0) {
        val miutesPerHour = 60f
        (miutesPerHour - time.minutes)
    } else {
        0f
    }
    Row(
        modifier = Modifier
            .height(4.dp),
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // This draws 25 segments, left to right from index 24 down to 0. Segments above time.hours
        // are filled and those below are grey.
        for (index in 24 downTo 0) {
            // Only the segment equal to time.hours gets the gradient. Its last two stops share one
            // position, which makes a hard edge instead of a fade.
            if (index != time.hours) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (index > time.hours) { breezeColor } else {greyColor})
                        .fillMaxHeight()
                        .weight(1f)
                )
            } else {
                // The current hour is split into a filled and an empty part by the minutes
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .background(
                            Brush.horizontalGradient(
                                0f to breezeColor,
                                (minutes / 60.0f to breezeColor),
                                (minutes / 60.0f to greyColor),
                            ),
                        )
                        .fillMaxHeight()
                        .weight(1f)
                )
            }
        }
    }
}

@Composable
private fun Sparkline(
    modifier: Modifier = Modifier,
    value: SensorValue,
    values: SparklineSensorValues,
    onClick: () -> Unit,
) {
    // Now is read once so the time window, the saturation and the last-value replacement all use
    // the same instant.
    val now = now()
    val timeRange = now.minus(24.hours)..now
    val lastPublicSensorValue = values.values.lastOrNull()
    // Saturation comes from the age of the last stored value. With no values it stays null and the
    // modifier is used unchanged.
    val saturation = lastPublicSensorValue?.timestamp
        ?.let { timestamp -> now - timestamp }
        ?.toSaturation()
    // The graph and the collecting values both take dataValues, so they see the same last value.
    val dataValues = values.replaceLastValueIfNewerThanHours(value, now = now)
    val saturationModifier = saturation?.let {
        modifier.saturation(saturation)
    } ?: modifier
    val graphData = SparklineGraphState(
        timeRange = timeRange,
        displayTimeRange = GraphTimeSpan.DAY.asVisibleGraphTimePeriod(),
        valuesResampleResolution = GraphTimeSpan.DAY.asSampleResolution()
            .asMaxGraphValueTimeGap(),
        availableValues = dataValues,
        collectingValues = getCollectingValues(
            graphTimeRange = timeRange,
            sensorType = value.sensorType,
            values = dataValues.values,
        )
    )

    SparkLineGraph(
        graphData = graphData,
        sensorType = value.sensorType,
        unit = value.unit,
        modifier = saturationModifier
            .alpha(0.8f)
            .fillMaxSize(),
        clickHandler = onClick,
    )
}
