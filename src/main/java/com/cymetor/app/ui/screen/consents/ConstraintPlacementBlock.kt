/*
 * Carries one measurement's results into the placement phase: measure creates it with the
 * measurer, the children and the placeable map, and invoking it positions those placeables.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cymetor.app.ui.screen.consents

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

// Places the measured children of the layout.
internal class ConstraintPlacementBlock(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(scope: Placeable.PlacementScope) {
        this.measurer.performLayout(scope, this.measurables, this.placeableMap);
    }
}
