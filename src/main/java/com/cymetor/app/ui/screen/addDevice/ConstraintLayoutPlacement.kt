/*
 * Placement callback that passes the placement scope, the measurables and their measured
 * placeables to the measurer, so the measurer positions the children during layout.
 */
package com.cymetor.app.ui.screen.addDevice

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer2

internal class ConstraintLayoutPlacement(
    private val measurer: Measurer2,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {

  override fun invoke(scope: Placeable.PlacementScope) {
    measurer.performLayout(scope, measurables, placeableMap)
  }
}
