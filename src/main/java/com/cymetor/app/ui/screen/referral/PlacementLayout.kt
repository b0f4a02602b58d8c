/*
 * A placement block that passes the placement scope, the measurables and their placeables from a
 * measure pass to measurer.performLayout. It adds no logic of its own.
 */
package com.cymetor.app.ui.screen.referral

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class PlacementLayout(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable?>,
) : Placeable.PlacementScope.() -> Unit {

    override fun invoke(ps: Placeable.PlacementScope) {
        measurer.performLayout(
            ps,
            measurables,
            placeableMap,
        )
    }
}
