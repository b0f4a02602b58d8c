/*
 * Previews the focuses carousel with productivity and radon focuses, feeding it three sensor
 * readings built in place. It follows the same pattern as the single-radon preview: a fixed-key
 * lambda that skips when the changed bits and composer.skipping allow it. Otherwise it builds the
 * focus list and the mock values and hands both to FocusesCarousel.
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

// Preview of the focuses carousel with productivity and radon focuses
@JvmField
var focusesCarouselProductivityPreview: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
        -858560431,
        false
    ) { composer: Composer, i: Int ->
        if ((i and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // listOf keeps order, so PRODUCTIVITY comes before RADON in what the carousel
            // receives.
            val focuses: List<Focus> =
                listOf(Focus.PRODUCTIVITY, Focus.RADON)
            // Of the three readings, only PM25 passes null as the fifth argument; CO2 at 601.0 and
            // radon at 5.0 each get a new Random.nextDouble() value in [0, 1) on every pass that
            // is not skipped.
            val values = mockDeviceSensorValues(
                sensorValues = listOf(
                    SensorValue(
                        SensorType.PM25,
                        2.0,
                        SensorUnit.PPM,
                        IaqRating.GOOD,
                        null,
                        true,
                        null,
                        null
                    ), SensorValue(
                        SensorType.CO2,
                        601.0,
                        SensorUnit.PPM,
                        IaqRating.GOOD,
                        Random.nextDouble(),
                        true,
                        null,
                        null
                    ), SensorValue(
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
            // The arguments match the single-radon preview apart from the focus list and the
            // values, so any difference between the two previews comes only from this data.
            FocusesCarousel(null, focuses, values, {}, composer, 3120, 1)
        }
    } as Function2<Composer, Int, Unit>
