/*
 * Groups composable lambdas that render parts of the sleep details screen with sample inputs: a
 * condition label, a chevron icon twice and a list of night summaries. Each lambda is a val in one
 * singleton object, so it is created once and can be invoked anywhere without building data first.
 */
package com.cymetor.app.ui.screen.sleep

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.cymetor.app.R
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.shared.domain.model.NightSummary
import com.cymetor.shared.domain.model.SensorType
import kotlinx.datetime.Clock

internal object SleepDetailsScreenSingletons {
    /**
     * Clock.System.now() is evaluated on each composition, so the label's time is the moment it
     * was last composed, not a fixed value.
     */
    val conditionLabelPreview: @Composable () -> Unit = {
        PresentSleepConditionLabel(
            color = CymetorColors.HONEY,
            on = Clock.System.now()
        )
    }

    /**
     * The vector resource is tinted silver through a ColorFilter; the empty contentDescription
     * gives the icon no spoken label.
     */
    val chevronPreview: @Composable () -> Unit = {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_chevron_right),
            contentDescription = "",
            colorFilter = ColorFilter.tint(CymetorColors.SILVER)
        )
    }

    /**
     * Builds the same tinted chevron as chevronPreview as a separate lambda instance.
     */
    val chevronPreview2: @Composable () -> Unit = {
        Image(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_chevron_right),
            contentDescription = "",
            colorFilter = ColorFilter.tint(CymetorColors.SILVER)
        )
    }

    /**
     * Three summaries with different sensor types and shrinking text lengths let the list show
     * items of varying height, with showFullDaySummary set to true.
     */
    val nightSummariesPreview: @Composable () -> Unit = {
        PresentNightSummaries(
            summaries = listOf(
                NightSummary(
                    SensorType.TEMP,
                    "Summary",
                    "High levels of CO2 in your bedroom can impact your sleep in several ways. It can take longer to fall asleep and your sleep can be more frequently interrupted. Correct ventilation is the key to maintaining healthy levels of CO2 in the room."
                ),
                NightSummary(
                    SensorType.CO2,
                    "Summary1",
                    "High levels of CO2 in your bedroom can impact your sleep in several ways. It can take longer to fall asleep and your sleep can be more frequently interrupted."
                ),
                NightSummary(
                    SensorType.HUMIDITY,
                    "Summar2y",
                    "High levels of CO2 in your bedroom can impact your sleep in several ways."
                )
            ),
            showFullDaySummary = true
        )
    }
}
