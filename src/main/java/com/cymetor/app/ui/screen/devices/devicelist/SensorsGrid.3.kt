package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.cymetor.app.R
import com.cymetor.app.convert.asShortLabel
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.deviceListSubtitle2
import com.cymetor.app.ui.screen.devices.SensorImageRedesign
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.SimpleTime
import com.cymetor.shared.domain.model.SparklineSensorValues

/*
 * The radon card. It lays out the sensor icon and heading, the first-reading
 * time with its progress bar, and the left and right card parts, stacked for
 * big fonts or side by side otherwise.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun RadonCard(
    radon: Float?,
    primary: SensorValue,
    secondary: SensorValue,
    time: SimpleTime?,
    values: SparklineSensorValues,
    number: Int?,
    showLearnMore: Boolean,
    onRightClick: () -> Unit,
    onLeftClick: () -> Unit,
    onLearnMoreClicked: () -> Unit
) {
    // The 8dp start padding comes before clip and background, so it acts as an outer margin. The
    // padding after background is inner spacing inside the rounded card.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(ColorSystem.background.level2)
            .padding(top = 14.dp, bottom = 6.dp)
            .padding(horizontal = 12.dp)
    ) {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // The icon comes from the primary sensor type, while the heading label uses the
            // secondary one.
            SensorImageRedesign(sensorType = primary.sensorType)
            DeviceSensorHeaderText(
                text = secondary.sensorType.asShortLabel().asString(),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp)
                    .semantics { heading() })
        }
        Spacer(Modifier.height(13.dp))
        // The card shows either the first-reading state or the readings, never both. The let block
        // ends in a Spacer call, which returns Unit rather than null, so the run branch runs only
        // when time is null.
        time?.let {
            // Only one unit is shown. With 2 h 30 min the hours string gets 2, and with 0 h 45 min
            // the minutes string gets 45.
            val text = if (it.hours > 0) {
                R.string.firstReadingsInHours.asString(it.hours)
            } else {
                R.string.firstReadingsInMinutes.asString(it.minutes)
            }
            Spacer(Modifier.height(3.dp))
            // FlowRow lets the learn-more link wrap to its own line when it doesn't fit beside the
            // time text.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start),
            ) {
                Text(
                    text = text,
                    color = ColorSystem.text.secondary,
                    overflow = TextOverflow.Clip,
                    style = MaterialTheme.typography.deviceListSubtitle2
                )
                if (showLearnMore) {
                    Text(
                        R.string.learnMore.asString(),
                        modifier = Modifier.clickable {
                            onLearnMoreClicked()
                        },
                        color = ColorSystem.text.action,
                        overflow = TextOverflow.Clip,
                        style = MaterialTheme.typography.deviceListSubtitle2
                    )
                }
            }
            Spacer(Modifier.height(16.dp))
            FirstReadingProgressBar(time)
            Spacer(Modifier.height(10.dp))
        } ?: run {
            // With big fonts the two parts are stacked at full width, because side by side each
            // would get only half the card.
            if (isFontBig()) {
                RadonCardLeftPart(radon, primary, onLeftClick, number)
                Spacer(Modifier.height(12.dp))
                RadonCardRightPart(radon, secondary, values, onRightClick)
            } else {
                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    RadonCardLeftPart(radon, primary, onLeftClick, number, Modifier.weight(1f))
                    // The 12dp start padding is applied after weight, so it sits inside the right
                    // half and forms the gap between the parts.
                    RadonCardRightPart(
                        radon,
                        secondary,
                        values,
                        onRightClick,
                        Modifier
                            .weight(1f)
                            .padding(start = 12.dp)
                    )
                }
            }
        }
    }
}
