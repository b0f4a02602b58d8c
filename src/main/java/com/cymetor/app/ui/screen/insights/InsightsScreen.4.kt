package com.cymetor.app.ui.screen.insights

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.cymetor.app.convert.asAddDeviceIcon
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.domain.model.DeviceType
import com.cymetor.shared.ui.screen.insights.RadonInsights
import com.cymetor.shared.ui.screen.insights.RadonState
import com.cymetor.shared.ui.screen.insights.UiState

// Lays out the radon insights: one card when there is a single device,
// or a horizontally scrolling row of cards when there are several.
@Composable
private fun RadonInsightsContents(
    modifier: Modifier = Modifier,
    success: RadonState.Success,
    onDeviceClick: (String, DeviceType) -> Unit,
    onDetailsClick: () -> Unit,
    onInsightAction: (RadonInsights, String) -> Unit,
) {
    val radonInsights: List<RadonInsights> = success.radonInsights

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Only exactly one device gets the full-width layout. An empty list falls to the scrolling
        // row, which then holds just the two spacers and no cards.
        if (radonInsights.size == 1) {
            // Because the size is exactly one here, firstOrNull never yields null.
            radonInsights.firstOrNull()?.let { device ->
                val deviceType = DeviceType.fromSerialNumber(device.serialNumber)
                // A serial number with no entry in itemUiStates counts as SUCCESS, so the device
                // gets the full insight card rather than a placeholder.
                when (success.itemUiStates[device.serialNumber] ?: UiState.SUCCESS) {
                    UiState.LOADING, UiState.ERROR -> RadonErrorOrLoadingCard(
                        isLoading = success.itemUiStates[device.serialNumber] == UiState.LOADING,
                        deviceName = device.deviceName,
                        type = deviceType,
                        iconRes = deviceType.asAddDeviceIcon(),
                        onDeviceClick = onDeviceClick,
                        enabled = false,
                        modifier = Modifier.padding(
                            start = Size.DOUBLE_SPACING,
                            top = Size.TRIPLE_SPACING,
                            end = Size.DOUBLE_SPACING,
                            bottom = Size.DOUBLE_SPACING,
                        ),
                    )

                    else -> RadonInsightCard(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = Size.DOUBLE_SPACING,
                                top = Size.TRIPLE_SPACING,
                                end = Size.DOUBLE_SPACING,
                            ),
                        insights = device,
                        onDetailsClick = onDetailsClick,
                        onInsightAction = onInsightAction,
                    )
                }
            }
        } else {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Size.TRIPLE_SPACING)
                    .height(IntrinsicSize.Min)
                    .horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The width comes from the whole screen configuration, not the space this row is
                // given, so cards keep the same size whatever padding surrounds the screen.
                val cardWidth = LocalConfiguration.current.screenWidthDp.dp

                // Horizontal padding at the start of the card row
                Spacer(Modifier.width(Size.DOUBLE_SPACING))

                // The gap between cards applies only inside this inner row, so the edge spacers
                // stay at DOUBLE_SPACING while the cards sit DOUBLE_SPACING plus HALF_SPACING
                // apart.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Size.DOUBLE_SPACING + Size.HALF_SPACING),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each card is 85% of the screen width, truncated to whole dp, so the next
                    // card shows at the edge as a scroll hint. For example, a 411 dp screen gives
                    // 349.35, so the cards are 349 dp wide.
                    val itemModifier = Modifier.width((cardWidth * 0.85f).value.toInt().dp)

                    radonInsights.forEach { device ->
                        val deviceType = DeviceType.fromSerialNumber(device.serialNumber)
                        when (success.itemUiStates[device.serialNumber] ?: UiState.SUCCESS) {
                            // Loading and error share one disabled card, and isLoading tells them
                            // apart.
                            UiState.LOADING, UiState.ERROR -> RadonErrorOrLoadingCard(
                                isLoading = success.itemUiStates[device.serialNumber] == UiState.LOADING,
                                deviceName = device.deviceName,
                                type = deviceType,
                                iconRes = deviceType.asAddDeviceIcon(),
                                onDeviceClick = onDeviceClick,
                                enabled = false,
                                modifier = itemModifier.padding(bottom = Size.DOUBLE_SPACING),
                            )

                            else -> RadonInsightCard(
                                modifier = itemModifier.padding(bottom = Size.DOUBLE_SPACING),
                                insights = device,
                                onDetailsClick = onDetailsClick,
                                onInsightAction = onInsightAction,
                            )
                        }
                    }
                }

                // Horizontal padding at the end of the card row
                Spacer(Modifier.width(Size.DOUBLE_SPACING))
            }
        }
    }
}
