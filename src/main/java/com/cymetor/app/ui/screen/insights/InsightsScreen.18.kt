package com.cymetor.app.ui.screen.insights

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.theme.LocalTheme
import com.cymetor.app.ui.theme.Theme
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.app.ui.util.preview.noOpValueFunction
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceDataGaps
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrend
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrendPeriod
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendDataGaps
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendElement
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.ui.screen.insights.PollenState
import com.cymetor.shared.ui.screen.insights.RadonInsights
import com.cymetor.shared.ui.screen.insights.SearchState

/**
 * This preview shows the unsynced, non-anomalous state with a GOOD grade, an empty article list
 * and a null location name.
 */
@Preview
@Composable
private fun RadonUnSyncedCard() {
    val insights = RadonInsights(
        accessoryId = "2332423",
        deviceName = "View Plus xyz",
        locationName = null,
        overallInsights = "It’s been a while! Sync now to unlock the latest radon insights",
        latestSyncExplanation = "Seems like your data is not up to date, sync now to see fresh insights.",
        articles = listOf(),
        averagePicoCuries = 2.1,
        averageBecquerel = 4.3,
        trend = DiagnosticsAdviceTrend(
            title = "Your radon average is 30%" +
                " higher than last week",
            content = "Radon levels fluctuate naturally." +
                " Monitoring recent trends can help " +
                "identify changes in the environment" +
                " or assess the effect of mitigation.",
            lastPeriodRating = "",
            thisPeriodRating = "",
            lastPeriodTrendElement = DiagnosticsTrendElement(
                average = 2.5,
                rating = ThresholdRangeRating.GOOD,
                dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
            ),
            thisPeriodTrendElement = DiagnosticsTrendElement(
                average = 3.25,
                rating = ThresholdRangeRating.GOOD,
                dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
            ),
            trendPeriod = DiagnosticsAdviceTrendPeriod.WEEK,
        ),
        numberOfInsights = 3,
        numberOfArticles = 2,
        currentGrade = ThresholdRangeRating.GOOD,
        unsynced = true,
        preferredUnit = RadonUnit.BQ,
        hasAnomaly = false,
        dataGaps = DiagnosticsAdviceDataGaps(
            archiveIsEmpty = false,
            lastArchiveDocAge = "",
            lastDocAge = "",
        ),
        noEmbeddingsArticles = listOf(),
    )
    // reloadClicked takes two arguments. The preview ignores both, so tapping reload does nothing
    // here.
    RadonInsightCard(
        insights = insights,
        openSpecificDevice = noOpFunction(),
        reloadClicked = { _, _ -> },
    )
}

/**
 * This preview shows an unsynced card with hasAnomaly = true and a FAIR grade, with an empty
 * overallInsights string.
 */
@Preview
@Composable
private fun RadonAnomalyCard() {
    val insights = RadonInsights(
        accessoryId = "2332423",
        deviceName = "View Plus xyz",
        locationName = null,
        overallInsights = "",
        latestSyncExplanation = "Dummy text",
        articles = listOf(),
        averagePicoCuries = 2.1,
        averageBecquerel = 2.1,
        trend = DiagnosticsAdviceTrend(
            title = "Your radon average is 30%" +
                " higher than last week",
            content = "Radon levels fluctuate naturally." +
                " Monitoring recent trends can help " +
                "identify changes in the environment" +
                " or assess the effect of mitigation.",
            lastPeriodRating = "",
            thisPeriodRating = "",
            lastPeriodTrendElement = DiagnosticsTrendElement(
                average = 2.5,
                rating = ThresholdRangeRating.GOOD,
                dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
            ),
            thisPeriodTrendElement = DiagnosticsTrendElement(
                average = 3.25,
                rating = ThresholdRangeRating.GOOD,
                dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
            ),
            trendPeriod = DiagnosticsAdviceTrendPeriod.WEEK,
        ),
        numberOfInsights = 3,
        numberOfArticles = 2,
        currentGrade = ThresholdRangeRating.FAIR,
        unsynced = true,
        preferredUnit = RadonUnit.BQ,
        hasAnomaly = true,
        dataGaps = DiagnosticsAdviceDataGaps(
            archiveIsEmpty = false,
            lastArchiveDocAge = "",
            lastDocAge = "",
        ),
        noEmbeddingsArticles = listOf(),
    )
    RadonInsightCard(
        insights = insights,
        openSpecificDevice = noOpFunction(),
        reloadClicked = { _, _ -> },
    )
}

/**
 * This preview shows a synced card (unsynced = false) with a location name and a single article
 * whose text contains a paragraph break ("\n\n").
 */
@Preview
@Composable
private fun RadonInsightCardUnsyncedNoInsightsPreview() {
    val insights = RadonInsights(
        accessoryId = "2332423",
        deviceName = "View Plus xyz",
        locationName = "Home",
        overallInsights = "Congratulations!",
        latestSyncExplanation = "Welcome to your radon journey! " +
            "Your first insight is just 23 hours away." +
            " We're here to guide you through every step.",
        articles = listOf(
            "Good news! " +
                "The radon levels in this space have" +
                " been good overall since you started " +
                "monitoring. Radon levels can change" +
                " over time and tend to vary significantly " +
                "between seasons. We always recommend" +
                " to continue monitoring long term.\n\n" +
                "Keep going and we’ll let you know" +
                " if anything changes here!",
        ),
        averagePicoCuries = 2.0,
        averageBecquerel = 2.0,
        trend = DiagnosticsAdviceTrend(
            title = "Your radon average is 30%" +
                " higher than last week",
            content = "Radon levels fluctuate naturally." +
                " Monitoring recent trends can help " +
                "identify changes in the environment" +
                " or assess the effect of mitigation.",
            lastPeriodRating = "",
            thisPeriodRating = "",
            lastPeriodTrendElement = DiagnosticsTrendElement(
                average = 2.5,
                rating = ThresholdRangeRating.GOOD,
                dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
            ),
            thisPeriodTrendElement = DiagnosticsTrendElement(
                average = 3.25,
                rating = ThresholdRangeRating.GOOD,
                dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
            ),
            trendPeriod = DiagnosticsAdviceTrendPeriod.WEEK,
        ),
        numberOfInsights = 4,
        numberOfArticles = 4,
        currentGrade = ThresholdRangeRating.GOOD,
        unsynced = false,
        preferredUnit = RadonUnit.BQ,
        hasAnomaly = false,
        dataGaps = DiagnosticsAdviceDataGaps(
            archiveIsEmpty = false,
            lastArchiveDocAge = "",
            lastDocAge = "",
        ),
        noEmbeddingsArticles = listOf(),
    )
    RadonInsightCard(
        insights = insights,
        openSpecificDevice = noOpFunction(),
        reloadClicked = { _, _ -> },
    )
}

/**
 * This preview shows pollen insights in the error state, with an empty SearchState and a mock
 * network observer.
 */
@Preview
@Composable
private fun PollenInsightsPreview() {
    // The six trailing noOpFunction() arguments are positional, which Kotlin accepts after named
    // ones only while every named argument sits in its declared position. Reordering the named
    // arguments above, or adding one out of order, stops this call from compiling.
    PollenInsights(
        pollenState = PollenState.Error(errorType = PollenState.Error.ErrorType.EmptyCurrentLocation),
        searchState = SearchState(),
        networkObserver = MockNetworkObserver(),
        snackbarState = SnackbarDataState(SnackbarHostState()),
        canScheduleExactAlarms = false,
        setLocation = noOpValueFunction(),
        updateDatePlaceholder = { _: Float, _: Float, _: Boolean -> },
        updateErrorDate = { _: PollenState.Error.ErrorType, _: String? -> },
        onInputChanged = {},
        onSelected = {},
        noOpFunction(),
        noOpFunction(),
        noOpFunction(),
        noOpFunction(),
        noOpFunction(),
        noOpFunction(),
    )
}

/**
 * Highlighting takes precedence over the rating: a highlighted item gets the theme's surface
 * colour whatever its rating.
 */
@Composable
private fun getDiagnosisBackground(highlighted: Boolean, rating: ThresholdRangeRating?): Color {
    // Both `when` blocks are expressions, so they must cover every Theme and every
    // ThresholdRangeRating plus null. Adding an enum value makes this fail to compile until it is
    // given a colour here.
    return when (LocalTheme.current) {
        Theme.DARK -> if (highlighted) {
            CymetorColors.DARK_MODE_SURFACE
        } else {
            when (rating) {
                ThresholdRangeRating.GOOD -> CymetorColors.RACING
                ThresholdRangeRating.FAIR -> CymetorColors.SEPIA
                ThresholdRangeRating.POOR -> CymetorColors.BARN
                // A null rating, meaning no grade is available, gets a neutral colour instead of
                // one of the rating colours.
                null -> CymetorColors.STRONGHOLD
            }
        }
        Theme.LIGHT -> if (highlighted) {
                CymetorColors.PURITY
            } else {
                when (rating) {
                    ThresholdRangeRating.GOOD -> CymetorColors.HONEYDEW
                    ThresholdRangeRating.FAIR -> CymetorColors.HONEY
                    ThresholdRangeRating.POOR -> CymetorColors.SALMON
                    // This is the light-theme counterpart of the neutral colour used for a missing
                    // rating.
                    null -> CymetorColors.GAINSBORO
                }
            }
    }
}
