/*
 * Draws a sensor type's icon at a fixed 16 dp, tinted with the theme's onPrimary color and given
 * the type's short label, resolved to a string, as its accessibility description.
 */
package com.cymetor.app.ui.screen.devices

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.cymetor.app.convert.asShortLabel
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.res.asSensorIconId
import com.cymetor.shared.domain.model.SensorType

@Composable
fun SensorImageRedesign(
    type: SensorType,
    modifier: Modifier = Modifier
) {
    // Sensor types without an icon render nothing
    val icon = type.asSensorIconId() ?: return
    // The size added after the caller's modifier holds the box at 16 dp; Fit scales the drawable
    // to fit inside it without cropping, and Center places it there.
    Image(
        modifier = modifier.size(16.dp),
        painter = painterResource(icon),
        alignment = Alignment.Center,
        contentScale = ContentScale.Fit,
        contentDescription = type.asShortLabel().asString(),
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimary)
    )
}
