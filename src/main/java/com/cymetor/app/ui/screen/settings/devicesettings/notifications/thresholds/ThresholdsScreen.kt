/*
 * Shows the notification thresholds for each sensor type under a title bar with back and close
 * actions. The public composable takes a ThresholdsViewModel, passes the close callback into it,
 * and reports screen views through OnResume. It then hands the view model's screenState to a
 * private overload that only renders. That overload switches on the thresholds'
 * AsyncOperationState: a downloading box while in progress, a generic error on failure, and a lazy
 * list of ThresholdsScreenItem rows on success. ThresholdCircle draws the coloured dot for one
 * range, and the preview feeds the renderer fixed sample data.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications.thresholds

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.R
import com.cymetor.app.convert.asColor
import com.cymetor.app.ui.component.DownloadingBox
import com.cymetor.app.ui.component.GenericError
import com.cymetor.app.ui.component.TitleAppBar
import com.cymetor.app.ui.component.TitleAppBarAction
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.app.ui.util.compose.OnResume
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.SensorUnit
import com.cymetor.shared.domain.model.ThresholdRange
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.ui.AsyncOperationState

/**
 * Entry point tied to the view model; all rendered content is read from viewModel.screenState each
 * time this function composes.
 */
@Composable
fun ThresholdsScreen(
    viewModel: ThresholdsViewModel,
    onBackClicked: () -> Unit,
    closeBottomSheet: () -> Unit,
) {
    // The assignment runs on every composition, so the view model always holds the most recently
    // passed closeBottomSheet lambda, the same one wired to the close icon in the title bar.
    viewModel.closeBottomSheet = closeBottomSheet

    // onScreenView is not called directly in the composable body but handed to OnResume as a
    // lambda, so when it fires is decided by OnResume.
    OnResume { viewModel.onScreenView() }

    ThresholdsScreen(
        screenState = viewModel.screenState,
        onBackClicked = onBackClicked,
        closeBottomSheet = closeBottomSheet,
    )
}

/**
 * Takes plain state and callbacks instead of the view model, which lets the preview at the end of
 * the file render it with hand-built state and no-op callbacks.
 */
@Composable
private fun ThresholdsScreen(
    screenState: ThresholdsScreenState,
    onBackClicked: () -> Unit,
    closeBottomSheet: () -> Unit,
) {
    // The scaffold's padding values are applied to the Box below so the content starts under the
    // title bar instead of behind it; secondaryContainer fills the whole scaffold background.
    Scaffold(
        topBar = {
            TitleAppBar(
                title = R.string.thresholdTitle.asString(),
                onBackClick = onBackClicked,
                action = TitleAppBarAction.IconAction(
                    R.drawable.ic_close,
                    R.string.closeButtonTitle.asString(),
                    closeBottomSheet,
                ),
                showNavigationIcon = true,
            )
        },
        containerColor = MaterialTheme.colorScheme.secondaryContainer,
    ) { paddingValues ->

        Box(
            modifier = Modifier.padding(paddingValues),
            contentAlignment = Alignment.TopStart,
        ) {
            // Each of the three AsyncOperationState cases gets its own content, and only Success
            // carries data to show.
            when (screenState.thresholds) {
                AsyncOperationState.InProgress -> DownloadingBox()
                AsyncOperationState.Error -> GenericError()
                is AsyncOperationState.Success -> LazyColumn {
                    // The explicit cast re-reads screenState.thresholds as a Success; this branch
                    // runs only when the value is a Success, while the List<DetailedThreshold>
                    // element type is assumed, not checked at runtime, because generic arguments
                    // are erased.
                    val data = (screenState.thresholds as AsyncOperationState.Success<List<DetailedThreshold>>).data
                    // One ThresholdsScreenItem per DetailedThreshold, in list order; an empty list
                    // yields an empty column with no placeholder text.
                    items(data) { threshold ->
                        ThresholdsScreenItem(threshold)
                    }
                }
            }
        }
    }
}

/**
 * The fill colour comes from the range together with the sensor type; with a null type nothing is
 * drawn, as the range text is empty then too.
 * The circle always uses the fixed diameter from Size.ThresholdsScreen.
 */
@Composable
internal fun ThresholdCircle(range: ThresholdRange, type: SensorType?) {
    // The size modifier reserves the CIRCLE_DIAMETER square in the layout whether or not a circle
    // is drawn inside it.
    Canvas(Modifier.size(Size.ThresholdsScreen.CIRCLE_DIAMETER)) {
        // drawCircle with only a colour uses the canvas centre and half its shorter side as
        // radius, so the circle exactly fills the fixed square.
        type?.let { drawCircle(range.asColor(it)) }
    }
}

/**
 * Renders the stateless overload with four sample thresholds already in the Success state, so the
 * preview always shows the lazy list branch.
 */
@Composable
@Preview
private fun ThresholdsScreenPreview() {
    // Ranges are listed from highest to lowest; a null to marks the open-ended top band and a null
    // from the open-ended bottom band. For humidity, GOOD is 30.0 to 60.0 with FAIR and POOR bands
    // on both sides, so 65.0 falls in FAIR (60.0 to 70.0) and 20.0 in POOR (below 25.0).
    val state = ThresholdsScreenState(
        thresholds = AsyncOperationState.Success(
            listOf(
                DetailedThreshold(
                    isUserSelectedUnit = true,
                    type = SensorType.RADON_SHORT_TERM_AVG,
                    unit = SensorUnit.BQ,
                    ranges = listOf(
                        ThresholdRange(
                            rating = ThresholdRangeRating.POOR,
                            from = 150.0,
                            to = null,
                        ),
                        ThresholdRange(
                            rating = ThresholdRangeRating.FAIR,
                            from = 100.0,
                            to = 150.0,
                        ),
                        ThresholdRange(
                            rating = ThresholdRangeRating.GOOD,
                            from = null,
                            to = 100.0,
                        ),
                    ),
                ),
                DetailedThreshold(
                    isUserSelectedUnit = true,
                    type = SensorType.VOC,
                    unit = SensorUnit.PPB,
                    ranges = listOf(
                        ThresholdRange(
                            rating = ThresholdRangeRating.POOR,
                            from = 2000.0,
                            to = null,
                        ),
                        ThresholdRange(
                            rating = ThresholdRangeRating.FAIR,
                            from = 250.0,
                            to = 2000.0,
                        ),
                        ThresholdRange(
                            rating = ThresholdRangeRating.GOOD,
                            from = null,
                            to = 250.0,
                        ),
                    ),
                ),
                DetailedThreshold(
                    isUserSelectedUnit = true,
                    type = SensorType.HUMIDITY,
                    unit = SensorUnit.PCT,
                    ranges = listOf(
                        ThresholdRange(
                            rating = ThresholdRangeRating.POOR,
                            from = 70.0,
                            to = null,
                        ),
                        ThresholdRange(
                            rating = ThresholdRangeRating.FAIR,
                            from = 60.0,
                            to = 70.0,
                        ),
                        ThresholdRange(
                            rating = ThresholdRangeRating.GOOD,
                            from = 30.0,
                            to = 60.0,
                        ),
                        ThresholdRange(
                            rating = ThresholdRangeRating.FAIR,
                            from = 25.0,
                            to = 30.0,
                        ),
                        ThresholdRange(
                            rating = ThresholdRangeRating.POOR,
                            from = null,
                            to = 25.0,
                        ),
                    ),
                ),
                DetailedThreshold(
                    isUserSelectedUnit = true,
                    type = SensorType.TEMP,
                    unit = SensorUnit.C,
                    ranges = listOf(
                        ThresholdRange(
                            rating = ThresholdRangeRating.POOR,
                            from = 25.0,
                            to = null,
                        ),
                        ThresholdRange(
                            rating = ThresholdRangeRating.GOOD,
                            from = 18.0,
                            to = 25.0,
                        ),
                        ThresholdRange(
                            rating = ThresholdRangeRating.POOR,
                            from = null,
                            to = 18.0,
                        ),
                    ),
                ),
            )
        )
    )

    // Both callbacks are noOpFunction(), so tapping back or close in the preview has no effect.
    ThresholdsScreen(
        screenState = state,
        onBackClicked = noOpFunction(),
        closeBottomSheet = noOpFunction(),
    )
}
