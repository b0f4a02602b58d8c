/*
 * Renders the buzzer sound toggle as a Compose switch. The class is itself a composable function
 * value: a caller builds it with the current state and callback, then invokes it where the switch
 * should appear.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size

class BuzzerSoundSwitch(
    private val areAirPurifierControlsDisabled: Boolean,
    private val isSoundOn: Boolean?,
    private val onBuzzerSoundClicked: (isChecked: Boolean) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // A null sound state shows as off. Toggling passes the new checked value to the callback
        // and keeps no local state, so the switch changes only when the caller rebuilds it with
        // updated state. It is disabled whenever the purifier controls are disabled.
        Switch(
            checked = isSoundOn == true,
            onCheckedChange = onBuzzerSoundClicked,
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
