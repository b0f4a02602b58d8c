package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.cymetor.app.convert.asLabel
import com.cymetor.app.convert.formatValueNew
import com.cymetor.app.ui.res.CymetorTheme
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.getDeviceListCardIaq
import com.cymetor.app.ui.res.getDeviceListCardValue
import com.cymetor.app.ui.res.getDeviceListCartTitle
import com.cymetor.app.ui.res.getDeviceListUnit
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.SparklineSensorValue
import com.cymetor.shared.domain.model.IaqRating
import kotlin.ranges.ClosedRange
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.datetime.Instant

private fun getCollectingValues(
    graphTimeRange: ClosedRange<Instant>,
    sensorType: SensorType,
    values: List<SparklineSensorValue>
): List<SparklineSensorValue> {
    // Spacing between the filler points, 1.2 h for short-term radon average and 0.8 h for every
    // other sensor type.
    val allSampleDuration = when (sensorType) {
        SensorType.RADON_SHORT_TERM_AVG -> 1.2
        else -> 0.8
    }.toDuration(DurationUnit.HOURS)

    // Repeats the earliest sample's value backwards in time down to the start of the range
    val value = values.minByOrNull { it.timestamp }?.value ?: 0.0
    // Filling starts one step before the earliest sample. With no samples it starts at the range
    // end with value 0.0.
    var instantTime = values.minByOrNull { it.timestamp }?.timestamp
        ?.minus(allSampleDuration) ?: graphTimeRange.endInclusive
    // Points are added newest first, so the list is reversed to return them in ascending time
    // order.
    return mutableListOf<SparklineSensorValue>().apply {
        // Only points strictly after the range start are added, so a sample landing exactly on the
        // start is dropped. Example: earliest sample at 10:00, start 07:00, 0.8 h step gives
        // 09:12, 08:24 and 07:36, then 06:48 ends the loop.
        while (instantTime > graphTimeRange.start) {
            add(SparklineSensorValue(instantTime, value))
            instantTime -= allSampleDuration
        }
    }.reversed()
}

@Composable
private fun DeviceSensorHeaderText(
    value: String,
    modifier: Modifier = Modifier,
    color: Color = ColorSystem.text.primary,
    style: TextStyle = getDeviceListCartTitle(MaterialTheme.typography),
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
) {
    Text(
        text = value,
        modifier = modifier,
        color = color,
        style = style,
        onTextLayout = onTextLayout
    )
}

@Composable
private fun isFontBig() = LocalDensity.current.fontScale >= 1.5f

@Composable
private fun SensorValueText(sensorValue: SensorValue) {
    val label = formatValueNew(sensorValue.value, sensorValue.unit, sensorValue.sensorType)
    val textColor = ColorSystem.text.secondary
    // 0.dp means the row has not been measured yet.
    val rowHeight = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // Once measured, the row keeps the height it had the first time
    val mod = when {
        // At a font scale of 1.5 or more, the row fills the width and its height is never pinned.
        isFontBig() -> Modifier.fillMaxWidth()
        rowHeight.value == 0.dp -> Modifier.width(100.dp)
            .onSizeChanged { size -> rowHeight.value = with(density) { size.height.toDp() } }
        else -> Modifier.height(rowHeight.value)
            .width(100.dp)
            .onSizeChanged { size -> rowHeight.value = with(density) { size.height.toDp() } }
    }
    // FlowRow lets the unit wrap below the value when both don't fit in 100.dp.
    FlowRow(
        mod,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(
            color = textColor,
            text = label,
            overflow = TextOverflow.Clip,
            modifier = Modifier
                .align(Alignment.CenterVertically),
            style = getDeviceListCardValue(typography = MaterialTheme.typography),
        )
        Text(
            text = sensorValue.unit.asLabel().asString(),
            color = textColor,
            maxLines = 1,
            modifier = Modifier
                .align(Alignment.CenterVertically),
            style = getDeviceListUnit(typography = MaterialTheme.typography),
            overflow = TextOverflow.Clip,
        )
    }
}

@Composable
private fun SensorStatusText(
    modifier: Modifier = Modifier,
    rating: IaqRating,
    color: Color,
) {
    Text(
        modifier = modifier,
        color = color,
        style = getDeviceListCardIaq(typography = MaterialTheme.typography),
        text = rating.asLabel(),
    )
}

@Preview
@Composable
private fun CardsPreview() {
    CymetorTheme {
    }
}
