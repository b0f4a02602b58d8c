package com.cymetor.app.ui.screen.insights

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.cymetor.app.ui.component.SnackbarDataState
import com.cymetor.app.ui.util.preview.noOpFunction
import com.cymetor.shared.network.MockNetworkObserver
import com.cymetor.shared.ui.screen.insights.InsightsScreenState
import com.cymetor.shared.ui.screen.insights.PollenState
import com.cymetor.shared.ui.screen.insights.RadonState
import com.cymetor.shared.ui.screen.insights.SearchState
import com.cymetor.shared.util.dateTime.now

@Composable
@Preview
private fun DashboardScreenPreview() {
    // Radon stays in its initial empty state, so only the pollen section has content.
    val radonState = RadonState.InitialEmptyState
    // An empty forecast with both AQI bounds at 0.0f shows the present-pollen layout with no
    // forecast entries; now() sets lastUpdated when the preview renders.
    val pollenState = PollenState.PresentPollen(
        lastUpdated = now(),
        tenDayForecast = emptyList(),
        minAqi = 0.0f,
        maxAqi = 0.0f
    )
    val insightsState = InsightsScreenState(pollenState = pollenState, radonState = radonState)
    // Every callback ignores its arguments and does nothing, so taps in the preview change no
    // state.
    InsightsScreen(
        state = insightsState,
        searchState = SearchState(),
        networkObserver = MockNetworkObserver(),
        snackbarState = SnackbarDataState(SnackbarHostState()),
        onPollenConditionClick = {},
        onPollenRangeChange = { _, _, _ -> },
        onPollenErrorClick = { _, _ -> },
        onSearchQueryChange = {},
        onSuggestionClick = {},
        onBackClick = noOpFunction(),
        onRefresh = noOpFunction(),
        onSettingsClick = noOpFunction(),
        onDeviceTypeClick = { _, _ -> },
        onRetry = noOpFunction(),
        onDismiss = noOpFunction(),
        onAddLocation = noOpFunction(),
        onMoreInfo = noOpFunction(),
        onInsightsRefresh = { _, _ -> }
    )
}

@Composable
@Preview
private fun DashboardScreenLoadingPreview() {
    // Only isLoading is set; every other field keeps its constructor default, so this preview
    // shows the loading state alone.
    val insightsState = InsightsScreenState(isLoading = true)
    InsightsScreen(
        state = insightsState,
        searchState = SearchState(),
        networkObserver = MockNetworkObserver(),
        snackbarState = SnackbarDataState(SnackbarHostState()),
        onPollenConditionClick = {},
        onPollenRangeChange = { _, _, _ -> },
        onPollenErrorClick = { _, _ -> },
        onSearchQueryChange = {},
        onSuggestionClick = {},
        onBackClick = noOpFunction(),
        onRefresh = noOpFunction(),
        onSettingsClick = noOpFunction(),
        onDeviceTypeClick = { _, _ -> },
        onRetry = noOpFunction(),
        onDismiss = noOpFunction(),
        onAddLocation = noOpFunction(),
        onMoreInfo = noOpFunction(),
        onInsightsRefresh = { _, _ -> }
    )
}
