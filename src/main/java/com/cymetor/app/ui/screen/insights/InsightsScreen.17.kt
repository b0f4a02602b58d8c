package com.cymetor.app.ui.screen.insights

import androidx.compose.runtime.Composable
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceDataGaps
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrend
import com.cymetor.shared.domain.advice.model.DiagnosticsAdviceTrendPeriod
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendDataGaps
import com.cymetor.shared.domain.advice.model.DiagnosticsTrendElement
import com.cymetor.shared.domain.model.RadonUnit
import com.cymetor.shared.domain.model.ThresholdRangeRating
import com.cymetor.shared.ui.screen.insights.RadonInsights
import com.cymetor.shared.ui.screen.insights.RadonState

@Composable
private fun RadonInsightsPreview() {
    // The trend title is fixed text, but it matches the two periods below: (3.25 − 2.5) / 2.5 =
    // 0.30, so "30% higher". If either radonAverage changes, update the title too, or the preview
    // will show numbers that contradict its own text.
    val insights =
        RadonInsights(
            id = "2",
            name = "Nameee",
            location = null,
            diagnosticsTitle = "Steady progress—Keep monitoring",
            diagnosticsText = "Day 17—your radon levels are fair, so stay on top of them.",
            diagnosticsTags =
                listOf(
                    "The average radon level in this space is considered fair so far. According to experts, the good news is that fair levels are not considered harmful and you do not need to take any action for now! The important thing is to keep an eye on your levels and see how they develop over time.\n\n It’s still early days yet so check back for more updates!",
                ),
            diagnosticsTrend =
                DiagnosticsAdviceTrend(
                    title = "Your radon average is 30% higher than last week",
                    description =
                        "Radon levels fluctuate naturally. Monitoring recent trends can help identify changes in the environment or assess the effect of mitigation.",
                    callToActionLabel = "",
                    callToActionUrl = "",
                    firstPeriod =
                        DiagnosticsTrendElement(
                            radonAverage = 2.5,
                            threshold = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    mostRecentPeriod =
                        DiagnosticsTrendElement(
                            radonAverage = 3.25,
                            threshold = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    comparisonPeriod = DiagnosticsAdviceTrendPeriod.WEEK,
                ),
            averageValue = 2.0,
            progressValue = 2.0,
            daysSinceStart = 0,
            daysWithGoodRadon = 2,
            current = ThresholdRangeRating.FAIR,
            isOwned = true,
            unit = RadonUnit.PCI,
            isDataGaps = false,
            dataGapsAdvice = DiagnosticsAdviceDataGaps(false, "", ""),
            furtherReading = emptyList(),
        )

    // This entry differs from the first in its rating (GOOD instead of FAIR), daysSinceStart (4
    // instead of 0) and short placeholder texts. Its dataGapsAdvice flag is true while isDataGaps
    // stays false, so the two gap inputs are set independently here. Both entries share id "2".
    val insightss =
        RadonInsights(
            id = "2",
            name = "Nammeee2",
            location = null,
            diagnosticsTitle = "Congrats!",
            diagnosticsText = "Diag text",
            diagnosticsTags = listOf("adviceText"),
            diagnosticsTrend =
                DiagnosticsAdviceTrend(
                    title = "Your radon average is 30% higher than last week",
                    description =
                        "Radon levels fluctuate naturally. Monitoring recent trends can help identify changes in the environment or assess the effect of mitigation.",
                    callToActionLabel = "",
                    callToActionUrl = "",
                    firstPeriod =
                        DiagnosticsTrendElement(
                            radonAverage = 2.5,
                            threshold = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    mostRecentPeriod =
                        DiagnosticsTrendElement(
                            radonAverage = 3.25,
                            threshold = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    comparisonPeriod = DiagnosticsAdviceTrendPeriod.WEEK,
                ),
            averageValue = 2.1,
            progressValue = 2.0,
            daysSinceStart = 4,
            daysWithGoodRadon = 2,
            current = ThresholdRangeRating.GOOD,
            isOwned = true,
            unit = RadonUnit.PCI,
            isDataGaps = false,
            dataGapsAdvice = DiagnosticsAdviceDataGaps(true, "\uDBC0\uDDFE Measurement period has some missing data", ""),
            furtherReading = emptyList(),
        )

    // Only the Success state is built here. The list order sets the order in which the two entries
    // are passed to the screen.
    val state =
        RadonState.Success(
            insightsList = listOf(insights, insightss),
        )

    // Every callback ignores its arguments and does nothing. The preview therefore renders the
    // screen without triggering navigation or any other side effect.
    RadonInsightsContents(
        state = state,
        onDeviceWidget = { _, _ -> },
        onAddDeviceClick = noOpFunction(),
        onOwnedClick = { _, _ -> },
    )
}

/**
 * This preview keeps the first entry of RadonInsightsPreview but rates it POOR and sets its
 * dataGapsAdvice flag to true. It shows that combination on the full screen.
 */
@Composable
private fun RadonInsightsLTAGapsPreview() {
    val insights =
        RadonInsights(
            id = "2",
            name = "Nameee",
            location = null,
            diagnosticsTitle = "Steady progress—Keep monitoring",
            diagnosticsText = "Day 17—your radon levels are fair, so stay on top of them.",
            diagnosticsTags =
                listOf(
                    "The average radon level in this space is considered fair so far. According to experts, the good news is that fair levels are not considered harmful and you do not need to take any action for now! The important thing is to keep an eye on your levels and see how they develop over time.\n\n It’s still early days yet so check back for more updates!",
                ),
            diagnosticsTrend =
                DiagnosticsAdviceTrend(
                    title = "Your radon average is 30% higher than last week",
                    description =
                        "Radon levels fluctuate naturally. Monitoring recent trends can help identify changes in the environment or assess the effect of mitigation.",
                    callToActionLabel = "",
                    callToActionUrl = "",
                    firstPeriod =
                        DiagnosticsTrendElement(
                            radonAverage = 2.5,
                            threshold = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    mostRecentPeriod =
                        DiagnosticsTrendElement(
                            radonAverage = 3.25,
                            threshold = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    comparisonPeriod = DiagnosticsAdviceTrendPeriod.WEEK,
                ),
            averageValue = 2.0,
            progressValue = 2.0,
            daysSinceStart = 0,
            daysWithGoodRadon = 2,
            current = ThresholdRangeRating.POOR,
            isOwned = true,
            unit = RadonUnit.PCI,
            isDataGaps = false,
            dataGapsAdvice = DiagnosticsAdviceDataGaps(true, "\uDBC0\uDDFE Measurement period has some missing data", ""),
            furtherReading = emptyList(),
        )
    // The same instance appears twice, so both list entries carry identical content and the same
    // id. Any difference seen between the two cards comes from their position, not from their
    // data.
    val state =
        RadonState.Success(
            insightsList = listOf(insights, insights),
        )

    // As in the other screen preview, all callbacks are no-ops.
    RadonInsightsContents(
        state = state,
        onDeviceWidget = { _, _ -> },
        onAddDeviceClick = noOpFunction(),
        onOwnedClick = { _, _ -> },
    )
}

/**
 * This preview is the day-zero case: daysSinceStart and daysWithGoodRadon are both 0. It renders a
 * single card in Bq units rather than the whole screen.
 */
@Composable
private fun RadonInsightCardDay0Preview() {
    // location is set here, unlike in the other previews, so this card is the only one that shows
    // a non-null location.
    val insights =
        RadonInsights(
            id = "2332423",
            name = "View Plus xyz",
            location = "Home",
            diagnosticsTitle = "Congratulations!",
            diagnosticsText =
                "Welcome to your radon journey! Your first insight is just 23 hours away. " +
                    "We're here to guide you through every step.",
            diagnosticsTags =
                listOf(
                    "Good news! The radon levels in this space have been good overall since you started monitoring. Radon levels can change over time and tend to vary significantly between seasons. We always recommend to continue monitoring long term.\n\nKeep going and we’ll let you know if anything changes here!",
                ),
            diagnosticsTrend =
                DiagnosticsAdviceTrend(
                    title = "Your radon average is 30% higher than last week",
                    description =
                        "Radon levels fluctuate naturally. Monitoring recent trends can help identify changes in the environment or assess the effect of mitigation.",
                    callToActionLabel = "",
                    callToActionUrl = "",
                    firstPeriod =
                        DiagnosticsTrendElement(
                            radonAverage = 2.5,
                            threshold = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    mostRecentPeriod =
                        DiagnosticsTrendElement(
                            radonAverage = 3.25,
                            threshold = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    comparisonPeriod = DiagnosticsAdviceTrendPeriod.WEEK,
                ),
            averageValue = 2.0,
            progressValue = 2.0,
            daysSinceStart = 0,
            daysWithGoodRadon = 0,
            current = ThresholdRangeRating.GOOD,
            isOwned = true,
            unit = RadonUnit.BQ,
            isDataGaps = false,
            dataGapsAdvice = DiagnosticsAdviceDataGaps(false, "", ""),
            furtherReading = emptyList(),
        )

    // The card is given its insights directly, with no RadonState wrapper, so it can be previewed
    // without building a screen state.
    RadonInsightCard(
        insights = insights,
        onClick = noOpFunction(),
        onAction = { _, _ -> },
    )
}

/**
 * This preview reuses the day-zero card data with location null. It also sets progressValue (2.3)
 * above averageValue (2.0) and daysWithGoodRadon (2) above daysSinceStart (0). These values are
 * literal inputs, not derived from one another.
 */
@Composable
private fun RadonCardGood() {
    val insights =
        RadonInsights(
            id = "2332423",
            name = "View Plus xyz",
            location = null,
            diagnosticsTitle = "Congratulations!",
            diagnosticsText =
                "Welcome to your radon journey! Your first insight is just 23 hours away. " +
                    "We're here to guide you through every step.",
            diagnosticsTags =
                listOf(
                    "Good news! The radon levels in this space have been good overall since you started monitoring. Radon levels can change over time and tend to vary significantly between seasons. We always recommend to continue monitoring long term.\n\nKeep going and we’ll let you know if anything changes here!",
                ),
            diagnosticsTrend =
                DiagnosticsAdviceTrend(
                    title = "Your radon average is 30% higher than last week",
                    description =
                        "Radon levels fluctuate naturally. Monitoring recent trends can help identify changes in the environment or assess the effect of mitigation.",
                    callToActionLabel = "",
                    callToActionUrl = "",
                    firstPeriod =
                        DiagnosticsTrendElement(
                            radonAverage = 2.5,
                            threshold = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    mostRecentPeriod =
                        DiagnosticsTrendElement(
                            radonAverage = 3.25,
                            threshold = ThresholdRangeRating.GOOD,
                            dataGaps = DiagnosticsTrendDataGaps.NO_GAPS,
                        ),
                    comparisonPeriod = DiagnosticsAdviceTrendPeriod.WEEK,
                ),
            averageValue = 2.0,
            progressValue = 2.3,
            daysSinceStart = 0,
            daysWithGoodRadon = 2,
            current = ThresholdRangeRating.GOOD,
            isOwned = true,
            unit = RadonUnit.BQ,
            isDataGaps = false,
            dataGapsAdvice = DiagnosticsAdviceDataGaps(false, "", ""),
            furtherReading = emptyList(),
        )

    // Callbacks are no-ops so rendering the card has no side effects.
    RadonInsightCard(
        insights = insights,
        onClick = noOpFunction(),
        onAction = { _, _ -> },
    )
}
