/*
 * Holds two composable lambdas as singleton values: one renders DisplayScreen filled with fixed
 * sample data, and the other draws the good-air display image. The first lambda remembers its own
 * two state holders: a nullable screen state that starts at null and a refreshing flag that starts
 * at false. Because they are remembered, they keep their values across recompositions without any
 * outside wiring. It then passes a DisplayScreenState whose preview config is already an
 * AsyncOperationState.Success holding seven sample readings and an empty options list, and it
 * fills the four callback slots with the preview helper functions. The second lambda takes an
 * AnimatedVisibilityScope receiver, so it can only be invoked inside an AnimatedVisibility content
 * block, and its null contentDescription leaves the image unlabelled for accessibility services.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.devicedetails.display

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.cymetor.app.R
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.domain.model.DisplayPreviewConfig
import com.cymetor.shared.domain.model.DisplayPreviewOption
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.ui.AsyncOperationState
import com.cymetor.shared.ui.screen.settings.display.DisplayScreenState

/**
 * These lambdas are stored in vals of an object, so each is built once on first access and the
 * same instance is returned every time afterwards. Callers therefore get a stable reference across
 * recompositions rather than a new lambda on each call. Both vals are internal, so only code in
 * this module can read them.
 */
object ComposableSingletonsDisplayScreen {

    // Preview of the display screen with a fixed set of sample readings.
    internal val previewLambda: @Composable () -> Unit = {
        val screenState = remember { mutableStateOf<Any?>(null) }
        val isRefreshing = remember { mutableStateOf(false) }

        DisplayScreen(
            screenState,
            isRefreshing,
            DisplayScreenState(
                displayPreviewConfigState = AsyncOperationState.Success(
                    DisplayPreviewConfig(
                        goodDeviceConfig = listOf(
                            DisplayPreviewOption(
                                value = 227,
                                sensorType = SensorType.RADON_SHORT_TERM_AVG,
                                unit = SensorUnit.INHG
                            ),
                            DisplayPreviewOption(
                                value = 19,
                                sensorType = SensorType.PM25,
                                unit = SensorUnit.PPM
                            ),
                            DisplayPreviewOption(
                                value = 812,
                                sensorType = SensorType.VOC,
                                unit = SensorUnit.PPB
                            ),
                            DisplayPreviewOption(
                                value = 523,
                                sensorType = SensorType.CO2,
                                unit = SensorUnit.PPM
                            ),
                            DisplayPreviewOption(
                                value = 25,
                                sensorType = SensorType.HUMIDITY,
                                unit = SensorUnit.PCT
                            ),
                            DisplayPreviewOption(
                                value = 21,
                                sensorType = SensorType.TEMP,
                                unit = SensorUnit.C
                            ),
                            DisplayPreviewOption(
                                value = 16,
                                sensorType = SensorType.OUTDOOR_TEMP,
                                unit = SensorUnit.C
                            )
                        ),
                        options = listOf(),
                        optionsHaveChanged = 2
                    )
                )
            ),
            noOpFunction(),
            noOpValueFunction(),
            noOpValueFunction(),
            noOpFunction()
        )
    }

    // Image of the "good" air-quality display shown inside an AnimatedVisibility.
    internal val animatedVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        Image(
            modifier = Modifier.padding(top = Size.DisplayScreen.AIR_GOOD_TOP_PADDING),
            painter = painterResource(id = R.drawable.display_preview_good),
            contentDescription = null,
        )
    }
}
