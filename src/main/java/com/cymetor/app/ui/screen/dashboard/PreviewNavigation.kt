/*
 * A do-nothing navigation callback: it accepts a slug and pollen sources and returns Unit.
 */
package com.cymetor.app.ui.screen.dashboard

import com.cymetor.shared.domain.model.PollenSource

private object PreviewNavigation : (String, List<PollenSource>) -> Unit {
    override fun invoke(slug: String, sources: List<PollenSource>) = Unit
}
