/*
 * Returns whatever RadonState fetchRadonState produces, unchanged.
 */
package com.cymetor.shared.ui.screen.insights

internal suspend fun InsightsViewModel.loadRadonState(): RadonState = fetchRadonState()
