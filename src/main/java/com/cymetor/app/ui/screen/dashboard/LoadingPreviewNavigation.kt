/*
 * A navigation callback that takes a slug and a list of pollen sources, ignores both and does
 * nothing.
 */
package com.cymetor.app.ui.screen.dashboard

import com.cymetor.shared.domain.model.PollenSource

private object LoadingPreviewNavigation : (String, List<PollenSource>) -> Unit {
    override fun invoke(slug: String, sources: List<PollenSource>) = Unit
}
