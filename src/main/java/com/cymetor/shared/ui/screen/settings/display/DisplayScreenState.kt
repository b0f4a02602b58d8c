/*
 * Display settings screen state; the preview config starts as InProgress until it is loaded.
 */
package com.cymetor.shared.ui.screen.settings.display

import com.cymetor.shared.domain.model.DisplayPreviewConfig
import com.cymetor.shared.ui.AsyncOperationState

data class DisplayScreenState(
    val displayPreviewConfigState: AsyncOperationState<DisplayPreviewConfig> = AsyncOperationState.InProgress
)
