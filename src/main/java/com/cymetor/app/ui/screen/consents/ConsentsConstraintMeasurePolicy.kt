/*
 * Measures and lays out the consents constraint layout. Measure hands the incoming constraints and
 * the children to Measurer2, which solves the ConstraintSetForInlineDsl and fills a placeable map.
 * ConstraintPlacementBlock then places the children using that same map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.cymetor.app.ui.screen.consents

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2
import java.util.LinkedHashMap

internal class ConsentsConstraintMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<Boolean>
) : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // performMeasure fills this map, and the same map is handed to the placement block, so
        // placement uses the placeables measured here.
        val placeableMap = LinkedHashMap<Measurable, Placeable>();
        // Reading the states makes content changes and remeasure requests trigger a new measurement.
        contentTracker.value;
        val size = measurer.performMeasure(constraints, layoutDirection, constraintSet, measurables, placeableMap, optimizationLevel);
        remeasureRequesterState.value;
        // The size comes from the solver's result, and placement is left to the block.
        return layout(size.width, size.height, placementBlock = ConstraintPlacementBlock(measurer, measurables, placeableMap));
    }
}
