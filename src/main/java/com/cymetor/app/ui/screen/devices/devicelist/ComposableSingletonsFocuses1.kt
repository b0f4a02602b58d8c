/*
 * Builds a preview of the focuses carousel from one radon focus and one matching short-term radon
 * reading. The lambda is created once under a fixed key and is skipped when the changed bits and
 * the composer allow it.
 */
package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.SensorValue
import kotlin.random.Random

// Preview of the focuses carousel with a single radon focus
@JvmField
var focusesCarouselRadonPreview: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
        -1114889787,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val focuses: List<Focus> = listOf(Focus.RADON)
            // Random.nextDouble() returns a value in [0, 1), so each pass that is not skipped
            // gives the carousel a different fifth argument, while the 5.0 BQ reading stays fixed.
            val values = mockDeviceSensorValues(
                sensorValues = listOf(
                    SensorValue(
                        SensorType.RADON_SHORT_TERM_AVG,
                        5.0,
                        SensorUnit.BQ,
                        IaqRating.GOOD,
                        Random.nextDouble(),
                        true,
                        null,
                        null
                    )
                )
            )
            // The first argument is null and the callback is empty, so the carousel gets only the
            // focus list and the mock values.
            FocusesCarousel(null, focuses, values, {}, composer, 3120, 1)
        }
    } as Function2<Composer, Int, Unit>
