/*
 * Callback that forwards each invocation to the view model's retryLoadRadonData.
 */
package com.cymetor.shared.ui.screen.insights

internal class FetchRadonStateRetry(
    private val receiver: InsightsViewModel
) : () -> Unit {
    override fun invoke() = receiver.retryLoadRadonData()
}
