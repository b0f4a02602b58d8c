/*
 * Shows the details of one focus inside a bottom sheet: a header image, the focus's sensor
 * readings with air-quality bars, a tip and a close button. Three overloads of FocusDetailScreen
 * form a chain. The first turns route strings into a Koin-provided view model. The second starts
 * that view model and reads its state. The third draws whatever FocusDetailsScreenState it is
 * given, so previews can call it without a view model. Row composables render each
 * FocusSensorState. A small extension maps sleep-hour setting states to an error text.
 */
package com.cymetor.app.ui.screen.focuses

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import com.cymetor.app.R
import com.cymetor.app.convert.asBarBackgroundColor
import com.cymetor.app.convert.asBarLevelColor
import com.cymetor.app.convert.asBarTextColor
import com.cymetor.app.convert.asIcon
import com.cymetor.app.convert.asLabel
import com.cymetor.app.convert.asShortLabel
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.LoadingScreen
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.component.ValueBar
import com.cymetor.app.ui.component.createTopAppBarColors
import com.cymetor.app.ui.component.error.NetworkError
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.ColorSystem
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asLabel
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.screen.devices.SensorImage
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.util.compose.StartEffect
import com.cymetor.app.ui.util.compose.saturation
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.converter.toRelativeDate
import com.cymetor.shared.domain.model.DeviceId
import com.cymetor.shared.domain.model.Focus
import com.cymetor.shared.domain.model.IaqRating
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.SensorValue
import com.cymetor.shared.domain.model.SimpleTime
import com.cymetor.shared.domain.model.TimeSpan
import com.cymetor.shared.ui.screen.focuses.focusDetails.FocusDetailsScreenState
import com.cymetor.shared.ui.screen.focuses.focusDetails.FocusDetailsViewModel
import com.cymetor.shared.ui.screen.focuses.focusDetails.FocusSensorState
import com.cymetor.shared.ui.screen.focuses.focusSelection.SetSleepHoursState

/**
 * Entry point for callers that only hold navigation arguments as strings; each string is converted
 * to its domain type before the view model is created.
 */
@Composable
fun FocusDetailScreen(
    closeBottomSheet: () -> Unit,
    focusIdentifier: String,
    serialNumber: String,
    timeSpan: String,
    modifier: Modifier = Modifier
) {
    // The three converted values go to Koin positionally, in the order focus, device id, time
    // span, and become the view model's construction parameters.
    val viewModel: FocusDetailsViewModel = koinViewModel(parameters = {
        parametersOf(
            Focus.fromOrNull(focusIdentifier),
            DeviceId.fromSerialNumber(serialNumber),
            TimeSpan.from(timeSpan)
        )
    })

    FocusDetailScreen(viewModel = viewModel, closeBottomSheet = closeBottomSheet, modifier = modifier)
}

/**
 * Middle overload: binds a view model to the stateless renderer below, supplying its current state
 * and its refresh function.
 */
@Composable
fun FocusDetailScreen(
    viewModel: FocusDetailsViewModel,
    closeBottomSheet: () -> Unit,
    modifier: Modifier = Modifier
) {

    // onStart is handed to StartEffect rather than called directly in the composable body, so it
    // is not invoked on every recomposition.
    StartEffect { viewModel.onStart() }

    // viewModel::refresh becomes the retry action for both error branches of the stateless
    // overload.
    FocusDetailScreen(viewModel.screenState, closeBottomSheet, viewModel::refresh, modifier)
}

/**
 * Stateless renderer: everything shown depends only on state and the two callbacks, which is why
 * the previews below can drive it with hand-built states.
 */
@Composable
fun FocusDetailScreen(
    state: FocusDetailsScreenState,
    closeBottomSheet: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The secondaryContainer background sits behind every state, including the loading and error
    // screens.
    Box(
        modifier = modifier
            .background(MaterialTheme.colorScheme.secondaryContainer),
    ) {
        // The when has no else, so a new FocusDetailsScreenState subtype must get its own branch
        // here before this compiles.
        when (state) {
            is FocusDetailsScreenState.GettingValuesErrorScreen -> {
                // A failure while fetching values offers the same retry as the network error
                // branch.
                GenericError(onTryAgain = onRetry)
            }
            is FocusDetailsScreenState.NetworkErrorScreen -> {
                // Retry is the only way out of this state besides closing the sheet.
                NetworkError(onTryAgain = onRetry)
            }
            is FocusDetailsScreenState.Loading -> {
                LoadingScreen()
            }
            is FocusDetailsScreenState.PresentingFocusScreen -> {
                // The app bar and the scrolling column share this Box, so the bar floats over the
                // content instead of pushing it down.
                Box(modifier = Modifier.fillMaxSize()) {
                    // zIndex 1 keeps the bar drawn above the Column declared after it; without it
                    // the scrolled image and text would paint over the close icon. The transparent
                    // container lets the header image show through behind the title.
                    TitleAppBar(
                        title = state.focus.asLabel(),
                        modifier = Modifier
                            .zIndex(1f),
                        action = TitleAppBarAction.IconAction(
                            iconResId = R.drawable.ic_close,
                            iconDescription = R.string.closeButtonTitle.asString(),
                            onClick = closeBottomSheet
                        ),
                        colors = createTopAppBarColors(
                            containerColor = Color.Transparent,
                            titleContentColor = CymetorColors.SHARK,
                            actionIconContentColor = CymetorColors.SHARK
                        )
                    )

                    // The header image is inside the scrolling column too, so it scrolls away
                    // under the fixed app bar.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // A null contentDescription marks the header as decorative for
                        // accessibility; Crop fills the full width and may trim the image's edges.
                        Image(
                            painter = painterResource(state.focus.asIcon()),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.fillMaxWidth()
                        )

                        Spacer(modifier = Modifier.padding(bottom = Size.TRIPLE_SPACING))

                        Text(
                            modifier = Modifier.padding(start = Size.TRIPLE_SPACING),
                            text = stringResource(R.string.focusDetailsSensorsTitle),
                            color = ColorSystem.text.primary,
                            style = MaterialTheme.typography.headlineSmall,
                        )

                        // The sync banner appears only when saturation is non-null; the same value
                        // is also passed to every available sensor row to tint its rating bar.
                        state.saturation?.let {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(
                                        top = Size.TRIPLE_SPACING
                                    ).padding(
                                        horizontal = Size.DOUBLE_SPACING
                                    ).clip(
                                        RoundedCornerShape(14.dp)
                                    ).background(
                                        ColorSystem.background.level2
                                    ).padding(
                                        horizontal = 20.dp,
                                        vertical = 8.dp
                                    ),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start
                            ) {
                                Icon(
                                    modifier = Modifier
                                        .padding(end = 13.dp)
                                        .size(24.dp),
                                    painter = painterResource(id = R.drawable.ic_clock_counter_clockwise),
                                    contentDescription = "",
                                    tint = ColorSystem.text.secondary
                                )
                                Column {
                                    // If timeSinceSync is null, the dataFrom string is formatted
                                    // with an empty argument instead of a relative date.
                                    Text(
                                        text = R.string.dataFrom.asString(
                                            state.timeSinceSync?.toRelativeDate()?.asLabel() ?: ""
                                        ),
                                        color = ColorSystem.text.primary,
                                        style = MaterialTheme.typography.bodyLarge
                                    )
                                    Text(
                                        text = R.string.syncToSeeSamples.asString(),
                                        color = ColorSystem.text.secondary,
                                        style = MaterialTheme.typography.bodySmall
                                    )
                                }
                            }
                        }

                        OutlinedCard(
                            modifier = Modifier.padding(
                                Size.DOUBLE_SPACING
                            ),
                        ) {
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {

                                // Each sensor becomes either a full reading row or a dimmed
                                // placeholder row, in list order.
                                state.sensors.forEachIndexed { index, sensor ->
                                    when (sensor) {
                                        is FocusSensorState.Available -> {
                                            // Only the radon short-term average row receives
                                            // durationToFirstRadonSample; every other sensor gets
                                            // null and therefore shows its value and rating.
                                            AvailableSensorProperty(
                                                sensor.sensorValue,
                                                state.saturation,
                                                time = if (sensor.sensorValue.sensorType==SensorType.RADON_SHORT_TERM_AVG) state.durationToFirstRadonSample else null
                                            )
                                        }
                                        is FocusSensorState.Unavailable -> {
                                            UnavailableSensorProperty(sensor.sensorType)
                                        }
                                    }

                                    // Draws a divider between rows but not after the last. With 3
                                    // sensors, index 0 gives 3-0=3 and index 1 gives 2, so both
                                    // get a divider; index 2 gives 1 and gets none.
                                    if (state.sensors.size - index > 1) {
                                        Divider(
                                            modifier = Modifier.fillMaxWidth(),
                                            thickness = 1.dp,
                                            color = MaterialTheme.colorScheme.outline
                                        )
                                    }
                                }
                            }
                        }

                        // Used as an expression with no else branch, so each Focus value must map
                        // to a tip string here or the code will not compile.
                        val text = when (state.focus) {
                            Focus.ASTHMA -> R.string.focusDetailsAsthmaTip
                            Focus.ALLERGY -> R.string.focusDetailsAllergyTip
                            Focus.HEADACHES -> R.string.focusDetailsHeadachesTip
                            Focus.RADON -> R.string.focusDetailsRadonTip
                            Focus.PRODUCTIVITY -> R.string.focusDetailsProductivityTip
                            Focus.SLEEP -> R.string.focusDetailsSleepTip
                        }

                        Text(
                            modifier = Modifier.padding(
                                horizontal = Size.TRIPLE_SPACING,
                                vertical = Size.SPACING
                            ),
                            text = stringResource(text),
                            color = MaterialTheme.colorScheme.onSecondary,
                        )

                        Spacer(modifier = Modifier.weight(1.0f))

                        // This button closes the sheet through the same callback as the app bar's
                        // close icon.
                        Button(
                            modifier = Modifier
                                .padding(top = Size.FocusDetailScreen.SPACING_ABOVE_CLOSE_BUTTON, bottom = Size.TRIPLE_SPACING)
                                .align(Alignment.CenterHorizontally),
                            onClick = closeBottomSheet,
                            colors = ButtonDefaults.buttonColors(containerColor = CymetorColors.SUNLIGHT)
                        ) {
                            Text(text = "Set as my Focus", style = MaterialTheme.typography.labelLarge)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Three sensors, with the last one unavailable, so two dividers appear. Saturation is null, so the
 * sync banner is hidden and the rating bars are not tinted.
 */
@Preview(name = "PresentingFocusScreen")
@Composable
fun FocusDetailScreenPreview() =
    FocusDetailScreen(
        state = FocusDetailsScreenState.PresentingFocusScreen(
            focus = Focus.PRODUCTIVITY,
            sensors = listOf(
                FocusSensorState.Available(
                    SensorValue(
                        sensorType = SensorType.PM25,
                        value = 94.0,
                        unit = SensorUnit.M3H,
                        iaqRating = IaqRating.GOOD,
                        null,
                        true,
                        null,
                        null
                    )
                ),
                FocusSensorState.Available(
                    SensorValue(
                        sensorType = SensorType.CO2,
                        value = 850.0,
                        unit = SensorUnit.PPM,
                        iaqRating = IaqRating.FAIR,
                        null,
                        true,
                        null,
                        null
                    )
                ),
                FocusSensorState.Unavailable(sensorType = SensorType.HUMIDITY),
            ),
            saturation = null,
            durationToFirstRadonSample = null,
            timeSinceSync = null
        ),
        closeBottomSheet = noOpFunction(),
        onRetry = noOpFunction()
    )

/**
 * A row with the sensor image, a label column weighted 2, and, when shown, a rating column
 * weighted 1. A non-null time swaps the reading for a countdown to the first sample and hides the
 * rating column.
 */
@Composable
fun AvailableSensorProperty(
    sensorValue: SensorValue,
    saturation: Float?,
    modifier: Modifier = Modifier,
    time: SimpleTime?
) {
    // The end padding is set here while the start padding is set on the image, so the image's
    // inset matches UnavailableSensorProperty and the rows line up.
    Row(
        modifier = modifier
            .padding(top = Size.DOUBLE_SPACING, end = Size.DOUBLE_SPACING, bottom = Size.DOUBLE_SPACING),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        SensorImage(sensorValue.sensorType, modifier = Modifier.padding(start = Size.DOUBLE_SPACING))

        // When the rating column is absent, this is the only weighted child, so it takes all the
        // width left after the image.
        Column(
            modifier = Modifier
                .weight(2f)
                .padding(start = Size.SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = sensorValue.sensorType.asShortLabel().asString(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyLarge,
                overflow = TextOverflow.Clip,
                maxLines = 1
            )

            // A non-null time means no sample exists yet, so the row shows how long until the
            // first reading instead of a value.
            if (time!=null) {
                var timeString : String
                // Only one unit is shown: 2 h 30 min reads as the hours text with 2, and 0 h 45
                // min reads as the minutes text with 45.
                if (time.hours > 0){
                    timeString = R.string.firstReadingsInHours.asString(time.hours)
                } else {
                    timeString = R.string.firstReadingsInMinutes.asString(time.minutes)
                }
                Text(
                    text = timeString,
                    color = MaterialTheme.colorScheme.surfaceTint,
                    style = MaterialTheme.typography.bodyMedium,
                    overflow = TextOverflow.Clip,
                )
            } else {
                // A reading that needs calibration is shown as "(L)" instead of its label L and is
                // drawn in surfaceTint instead of onPrimaryContainer.
                var valueString = sensorValue.asLabel()

                if (sensorValue.needsCalibration)
                    valueString = "($valueString)"

                Text(
                    text = valueString,
                    color =
                    if (sensorValue.needsCalibration)
                        MaterialTheme.colorScheme.surfaceTint
                    else
                        MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.bodyMedium,
                    overflow = TextOverflow.Clip,
                )
            }
        }

        // The rating column is drawn only when the sensor has an IAQ rating and no first-sample
        // countdown is shown.
        sensorValue.iaqRating?.takeIf { time==null }?.let { iaqRating ->
            Column(
                modifier = Modifier
                    .run {
                        // The saturation modifier is added only for a non-null value; otherwise
                        // the chain continues unchanged.
                        if (saturation != null) {
                            saturation(saturation)
                        } else {
                            this
                        }
                    }
                    .weight(1f)
                    .padding(end = Size.TRIPLE_SPACING),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // valueBarLevel may be null, in which case ValueBar receives a null value. The
                // threshold marks and the caption both use the rating's text color for the current
                // theme.
                ValueBar(
                    value = sensorValue.valueBarLevel?.toFloat(),
                    thresholdMarkColor = iaqRating.asBarTextColor(LocalTheme.current),
                    valueColor = iaqRating.asBarLevelColor(),
                    backgroundColor = iaqRating.asBarBackgroundColor(LocalTheme.current)
                )
                Text(
                    text = iaqRating.asLabel(),
                    color = iaqRating.asBarTextColor(LocalTheme.current),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}

/**
 * With time null, this preview shows the reading and the FAIR rating bar.
 */
@Preview(name = "AvailableSensorProperty")
@Composable
fun AvailableSensorPropertyPreview() {
    AvailableSensorProperty(
        sensorValue = SensorValue(
            sensorType = SensorType.CO2,
            value = 850.0,
            unit = SensorUnit.PPM,
            iaqRating = IaqRating.FAIR,
            null,
            true,
            null,
            null
        ),
        saturation = null,
        time = null
    )
}

/**
 * Placeholder row for a sensor without data, with the same layout and padding as the available
 * row.
 */
@Composable
fun UnavailableSensorProperty(sensorType: SensorType, modifier: Modifier = Modifier) {
    // alpha 0.38 is applied before the padding, so it dims the whole row, including the image and
    // both texts.
    Row(
        modifier = modifier
            .alpha(0.38f)
            .padding(top = Size.DOUBLE_SPACING, end = Size.DOUBLE_SPACING, bottom = Size.DOUBLE_SPACING),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        SensorImage(sensorType, modifier = Modifier.padding(start = Size.DOUBLE_SPACING))

        Column(
            modifier = Modifier
                .weight(2f)
                .padding(start = Size.SPACING),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = sensorType.asShortLabel().asString(),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.labelLarge,
                overflow = TextOverflow.Clip,
                maxLines = 1
            )

            Text(
                text = stringResource(R.string.focusDetailSensorUnavailable),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}

/**
 * Maps a sleep-hours setting state to a message for the screen: Idle yields null, meaning no
 * message.
 */
@Composable
fun SetSleepHoursState.asErrorMessage(): String?{
    // Unexpected and network errors share one message, and the when has no else, so a new state
    // subtype must be handled here before this compiles.
    return when (this){
        is SetSleepHoursState.Idle -> null
        is SetSleepHoursState.UnexpectedError, is SetSleepHoursState.NetworkError ->  R.string.sleepScheduleSetHoursError.asString()
    }
}
