/*
 * Renders the LED dimmer toggle as a Compose switch, built as a composable function value that
 * callers construct with the current LED mode and callback and then invoke to draw.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.model.airPurifier.AirPurifierLedMode

class LedDimmerSwitch(
    private val areAirPurifierControlsDisabled: Boolean,
    private val ledMode: AirPurifierLedMode?,
    private val onLedDimmerClicked: (isChecked: Boolean) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Only AirPurifierLedMode.DIMMED counts as checked, so null or any other mode shows
        // unchecked. The callback gets the requested checked value as a Boolean, and turning it
        // back into a mode is left to the caller. The switch is disabled while the purifier
        // controls are disabled.
        Switch(
            checked = ledMode == AirPurifierLedMode.DIMMED,
            onCheckedChange = onLedDimmerClicked,
            modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING),
            enabled = areAirPurifierControlsDisabled.not(),
            colors = SwitchDefaults.colors(
                checkedThumbColor = CymetorColors.PURITY,
                checkedTrackColor = CymetorColors.BIOSPHERE,
                uncheckedThumbColor = CymetorColors.PURITY,
                uncheckedTrackColor = CymetorColors.GREY_MERCURY,
                uncheckedBorderColor = CymetorColors.GREY_MERCURY
            )
        )
    }
}
