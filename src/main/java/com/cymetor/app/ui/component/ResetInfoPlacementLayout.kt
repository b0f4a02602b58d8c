/*
 * Adapts a constraint-layout measurer to a placement callback, so that the layout's placement step
 * passes its scope, the measurables and their measured placeables to the measurer, which positions
 * them.
 */
package com.cymetor.app.ui.component

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

/**
 * Places measurables using the constraints in the constraintset.
 */
private class ResetInfoPlacementLayout(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {
        // The placeables in the map are the results of measuring, so this step only places them
        // and does not measure anything.
        measurer.performLayout(
            scope,
            measurables,
            placeableMap
        )
    }

}
