/*
 * Draws an optional trailing chevron on a row, tinted with the theme's surface tint. The class is
 * a composable function value, so callers build it with the flag and invoke it in the row's
 * trailing slot.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import com.cymetor.app.R
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString

class FurtherActionsChevron(
    val hasFurtherActions: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The chevron is only drawn when the row leads somewhere further
        if (hasFurtherActions) {
            Image(
                imageVector = ImageVector.vectorResource(R.drawable.ic_chevron_right),
                contentDescription = asString(R.string.wifiSetupCardTitle),
                modifier = Modifier.padding(horizontal = Size.DOUBLE_SPACING),
                colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.surfaceTint)
            )
        }
    }
}
