/*
 * Holds the thresholds screen's data, which starts as InProgress until a list of detailed
 * thresholds arrives.
 */
package com.cymetor.app.ui.screen.settings.devicesettings.notifications.thresholds

import com.cymetor.shared.domain.model.DetailedThreshold
import com.cymetor.shared.ui.AsyncOperationState

data class ThresholdsScreenState(
    val thresholds: AsyncOperationState<List<DetailedThreshold>> = AsyncOperationState.InProgress
)
