/*
 * Returns a BoxScope content lambda that shows the target fan speed as centered labelLarge text,
 * colored by buttonContentColor for the enabled and manual flags.
 */
package com.cymetor.app.ui.screen.control.airPurifier

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign
import com.cymetor.app.R
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.airPurifier.AirPurifierSpeed

/**
 * When targetFanSpeed is null, the text is the airPurifierControlsNoFanSpeed string resource
 * instead of the speed's toNumber result.
 */
@Composable
internal fun AirPurifierFanSpeedLabel(
    targetFanSpeed: AirPurifierSpeed?,
    isControlEnabled: Boolean,
    isManual: Boolean,
): @Composable BoxScope.() -> Unit = {
    Text(
        text = targetFanSpeed?.toNumber() ?: asString(R.string.airPurifierControlsNoFanSpeed),
        color = buttonContentColor(isControlEnabled, isManual),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelLarge,
    )
}
