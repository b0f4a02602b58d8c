/*
 * Holds preview content for the device list screens as composable lambdas, each created once when
 * its holder object is first used and then reused. One group stacks every hint bar in a column and
 * shows the devices screen twice, once with no devices and once with two. The other group fills a
 * two-per-row flow layout with radon cards and small sensor cards fed random readings and a
 * 24-hour sparkline, and shows the two sample-state composables on their own. Every callback is
 * empty or no-op, so interacting with these previews changes nothing.
 */
package com.cymetor.app.ui.screen.devices.devicelist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SimpleTime
import com.cymetor.shared.domain.model.SparklineSensorValue
import com.cymetor.shared.domain.model.SparklineSensorValues
import com.cymetor.shared.domain.model.ThresholdRange
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.util.dateTime.now
import kotlin.random.Random
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * Each property wraps its block with composableLambdaInstance under its integer key, with tracking
 * turned off, and casts the result back to a plain composable function type so it can be invoked
 * like any other composable.
 */
internal object `ComposableSingletons$HintBarsKt` {

    /**
     * Stacks the four hint bars top to bottom and start-aligned so they can be compared in one
     * frame; the connectivity bar is shown with the device offline.
     */
    internal val `lambda$1661562391`: @Composable () -> Unit =
        composableLambdaInstance(1661562391, false, @Composable {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                ConnectivityStateHintBar(
                    deviceName = "",
                    deviceOnline = false,
                    onReviewSettings = {},
                    onDismissVisible = {},
                )
                NoInternetHintBar(
                    deviceName = "",
                    onCheckSettingsClick = {},
                )
                AvailableFirmwareHintBar(
                    onClick = {},
                )
                // A fixed count of 12 gives the days-of-data bar a concrete number to render.
                DaysOfDataHintBar(
                    days = 12,
                )
            }
        }) as @Composable () -> Unit

    /**
     * The empty-list case: loading has finished, the device list is empty, and neither a hint bar
     * nor a connectivity bar is set.
     */
    internal val `lambda$-2100367770`: @Composable () -> Unit =
        composableLambdaInstance(-2100367770, false, @Composable {
            MyDevicesScreen(
                onBackClick = {},
                devicesUiState = DevicesUiState.Devices(
                    isLoading = false,
                    devices = listOf(),
                    visibleHintBar = HintBarType.None,
                    connectivityHintBar = null,
                    bluetoothDeviceAvailability = null,
                ),
                onDeviceClick = {},
                onDeviceDetailsRequested = {},
                onAddNewDeviceClick = {},
            )
        }) as @Composable () -> Unit

    /**
     * The two devices are identical except for daysOfDataLastUpdatedAt, which is the current time
     * for the first and null for the second, so the list shows a device with and without a
     * last-update time.
     */
    internal val `lambda$-1168202897`: @Composable () -> Unit =
        composableLambdaInstance(-1168202897, false, @Composable {
            MyDevicesScreen(
                onBackClick = {},
                devicesUiState = DevicesUiState.Devices(
                    isLoading = false,
                    devices = listOf(
                        Device(
                            serialNumber = "serialNumber",
                            type = DeviceType.CORENTIUM_HOME_2,
                            name = "Living Room",
                            canReceiveFirmwareUpdate = false,
                            createdOn = now(),
                            daysOfData = 0,
                            daysOfDataLastUpdatedAt = now(),
                            firmwareVersion = "1.2.3",
                        ),
                        Device(
                            serialNumber = "serialNumber",
                            type = DeviceType.CORENTIUM_HOME_2,
                            name = "Living Room",
                            canReceiveFirmwareUpdate = false,
                            createdOn = now(),
                            daysOfData = 0,
                            daysOfDataLastUpdatedAt = null,
                            firmwareVersion = "1.2.3",
                        ),
                    ),
                    visibleHintBar = HintBarType.None,
                    connectivityHintBar = null,
                    bluetoothDeviceAvailability = null,
                ),
                onDeviceClick = {},
                onDeviceDetailsRequested = {},
                onAddNewDeviceClick = {},
            )
        }) as @Composable () -> Unit
}

/**
 * The grid lambda is declared before the FlowRow lambda that uses it as content. Object properties
 * initialize top to bottom, so swapping the two would pass a still-null content value to FlowRow.
 */
internal object `ComposableSingletons$SensorsGridKt` {

    /**
     * Receives the FlowRowScope but ignores it. Each of the three radon cards gets random
     * long-term and short-term radon readings, 10 and false as the sixth and seventh arguments,
     * and no-op handlers.
     */
    internal val `lambda$-831134620`: @Composable FlowRowScope.() -> Unit =
        composableLambdaInstance(-831134620, false, @Composable { _: FlowRowScope ->
            RadonCard(
                null,
                previewRandomSensorValue(SensorType.RADON_LONG_TERM_AVG),
                previewRandomSensorValue(SensorType.RADON_SHORT_TERM_AVG),
                SimpleTime(23, 20),
                null,
                10,
                false,
                noOpFunction(),
                noOpFunction(),
                noOpFunction(),
            )
            // Same arguments as the first card except the fourth: SimpleTime(0, 43) here,
            // SimpleTime(23, 20) above and null in the next card.
            RadonCard(
                null,
                previewRandomSensorValue(SensorType.RADON_LONG_TERM_AVG),
                previewRandomSensorValue(SensorType.RADON_SHORT_TERM_AVG),
                SimpleTime(0, 43),
                null,
                10,
                false,
                noOpFunction(),
                noOpFunction(),
                noOpFunction(),
            )
            RadonCard(
                null,
                previewRandomSensorValue(SensorType.RADON_LONG_TERM_AVG),
                previewRandomSensorValue(SensorType.RADON_SHORT_TERM_AVG),
                null,
                null,
                10,
                false,
                noOpFunction(),
                noOpFunction(),
                noOpFunction(),
            )
            // Read once, so all five sparklines share the same end time instead of drifting by the
            // time that passes between calls.
            val now = now()
            // Five random readings are made without naming a sensor type. apply makes each reading
            // the receiver, so sensorType and unit below resolve to that reading's own properties.
            List(5) { previewRandomSensorValue() }
                .forEach {
                    it.apply {
                        // The threshold splits 0 to 100 into GOOD up to 20, FAIR from 20 to 60 and
                        // POOR from 60 to 100, the same span Random.nextDouble(until = 100.0)
                        // draws from; a value of 45.0, for example, falls in FAIR. The 24 points
                        // step back one hour each: index 0 is now and index 23 is 23 hours
                        // earlier.
                        SensorSmallCard(
                            title = null,
                            sensorValue = this,
                            sparklineSensorValues = SparklineSensorValues(
                                sensorType = sensorType,
                                threshold = DetailedThreshold(
                                    type = sensorType,
                                    unit = unit,
                                    ranges = listOf(
                                        ThresholdRange(
                                            rating = ThresholdRangeRating.GOOD,
                                            from = 0.0,
                                            to = 20.0,
                                        ),
                                        ThresholdRange(
                                            rating = ThresholdRangeRating.FAIR,
                                            from = 20.0,
                                            to = 60.0,
                                        ),
                                        ThresholdRange(
                                            rating = ThresholdRangeRating.POOR,
                                            from = 60.0,
                                            to = 100.0,
                                        ),
                                    ),
                                ),
                                values = List(24) { index: Int ->
                                    SparklineSensorValue(
                                        timestamp = now - index.toDuration(DurationUnit.HOURS),
                                        value = Random.nextDouble(until = 100.0),
                                    )
                                },
                            ),
                            onShowInfoDialog = {},
                        )
                    }
                }
        }) as @Composable FlowRowScope.() -> Unit

    /**
     * Places at most two cards per row, with 8 dp between rows, 2 dp of padding at the start and
     * top, and 8 dp at the end and bottom.
     */
    internal val `lambda$-905159937`: @Composable () -> Unit =
        composableLambdaInstance(-905159937, false, @Composable {
            FlowRow(
                modifier = Modifier.padding(start = 2.dp, top = 2.dp, end = 8.dp, bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                maxItemsInEachRow = 2,
                content = `lambda$-831134620`,
            )
        }) as @Composable () -> Unit

    /**
     * Shows CollectingFirstSamples on its own, with no arguments.
     */
    internal val `lambda$1531127181`: @Composable () -> Unit =
        composableLambdaInstance(1531127181, false, @Composable {
            CollectingFirstSamples()
        }) as @Composable () -> Unit

    /**
     * Shows SyncToSeeSamples on its own, with no arguments.
     */
    internal val `lambda$199427094`: @Composable () -> Unit =
        composableLambdaInstance(199427094, false, @Composable {
            SyncToSeeSamples()
        }) as @Composable () -> Unit
}
