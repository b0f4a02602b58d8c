/*
 * Callback that forwards each invocation to the view model's onResume.
 */
package com.cymetor.shared.ui.screen.insights

internal class RadonErrorResume(
    private val receiver: InsightsViewModel
) : () -> Unit {
    override fun invoke() = receiver.onResume()
}
