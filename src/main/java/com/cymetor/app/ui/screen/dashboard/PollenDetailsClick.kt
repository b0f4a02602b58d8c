/*
 * Binds one pollen condition to a navigation callback that takes a slug and sources, producing a
 * no-argument click handler that forwards them.
 */
package com.cymetor.app.ui.screen.dashboard

import com.cymetor.shared.domain.model.PollenCondition
import com.cymetor.shared.domain.model.PollenSource

private class PollenDetailsClick(
    private val navigateToPollenDetails: (String, List<PollenSource>) -> Unit,
    private val condition: PollenCondition
) : () -> Unit {
    override fun invoke() {
        navigate()
    }

    private fun navigate() {
        // A null condition name is passed on as an empty string, so the callback always receives a
        // non-null slug.
        navigateToPollenDetails(condition.name ?: "", condition.pollenSources)
    }
}
