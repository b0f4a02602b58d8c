/*
 * Holds one composable lambda, built once in a singleton, that renders NightSummaryItem with a
 * fixed sample summary and the current screen width, so the item can be drawn without any real
 * data.
 */
package com.cymetor.app.ui.screen.sleep

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.model.NightSummary
import com.cymetor.shared.domain.model.SensorType

internal object NightSummaryItemSingletons {
    val lambda: @Composable () -> Unit = @Composable {
        // The width is read inside the composable, so it comes from whatever composition invokes
        // the lambda; it is passed to NightSummaryItem as a Double.
        val screenWidth = Size.screenWidth()
        NightSummaryItem(
            NightSummary(
                SensorType.TEMP,
                "Summary",
                "High levels of CO2 in your bedroom can impact your sleep in several ways. It can take longer to fall asleep and your sleep can be more frequently interrupted. Correct ventilation is the key to maintaining healthy levels of CO2 in the room."
            ),
            screenWidth.toDouble()
        )
    }
}
