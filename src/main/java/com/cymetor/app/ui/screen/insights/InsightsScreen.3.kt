package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.cymetor.app.R
import com.cymetor.app.ui.res.Size
import com.cymetor.app.ui.res.asString
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.ui.screen.insights.RadonInsights
import com.cymetor.shared.ui.screen.insights.RadonState

// Radon insights section: picks the header and body to show for each radon state.
@Composable
private fun RadonInsights(
    state: RadonState,
    onItemClick: (sn: String, type: DeviceType) -> Unit,
    onShowDetails: () -> Unit,
    onInsightClick: (RadonInsights, String) -> Unit,
) {
    // Header is skipped for None and InitialEmptyState, so an empty or still-loading section shows
    // no radon title above the skeleton.
    if (state !is RadonState.None && state !is RadonState.InitialEmptyState) {
        IconAndTextHeader(
            iconRes = R.drawable.ic_radon,
            text = asString(R.string.insightsHeaderRadon),
            modifier = Modifier.padding(top = Size.DOUBLE_SPACING)
        )
    }
    // None draws nothing at all, not even the header.
    when (state) {
        is RadonState.ErrorState -> {
            // The error card also shows retry progress: isError stays true while isLoading follows
            // state.isRetrying.
            RadonErrorOrLoadingCard(
                onItemClick = onItemClick,
                isError = true,
                isLoading = state.isRetrying,
                modifier = Modifier.padding(
                    start = Size.DOUBLE_SPACING,
                    top = Size.TRIPLE_SPACING,
                    end = Size.DOUBLE_SPACING,
                    bottom = Size.DOUBLE_SPACING
                ),
            )
        }

        is RadonState.InitialEmptyState -> {
            // Five spacing units stand in for the header that is hidden in this state.
            InsightsSkeletonScreen(modifier = Modifier.padding(top = Size.SPACING * 5))
        }

        is RadonState.Success -> {
            RadonInsightsContents(
                modifier = Modifier,
                state = state,
                onItemClick = onItemClick,
                onShowDetails = onShowDetails,
                onInsightClick = onInsightClick,
            )
        }

        is RadonState.None -> {}
    }
}
