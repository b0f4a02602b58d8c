/*
 * Draws a fixed-size icon for a sensor type, with the type's short label read out as its
 * accessibility description. The icon resource and label both come from extension mappings on
 * SensorType.
 */
@file:JvmName("SensorImageKt")

package com.cymetor.app.ui.screen.devices

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource

import com.cymetor.app.convert.asShortLabel
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asSensorIconId
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.SensorType

/**
 * ContentScale.None keeps the drawable at its own size, centred in the box, rather than stretching
 * it to SENSOR_ICON_SIZE.
 */
@Composable
fun SensorImage(
    type: SensorType,
    modifier: Modifier = Modifier,
) {
    // Sensor types without an icon render nothing.
    type.asSensorIconId()?.let { imageId ->
        Image(
            painter = painterResource(imageId),
            contentDescription = type.asShortLabel().asString(),
            modifier =
                modifier
                    .size(Size.SENSOR_ICON_SIZE),
            alignment = Alignment.Center,
            contentScale = ContentScale.None,
        )
    }
}
