/*
 * Stacks three slots vertically inside a scrollable area: top and bottom content keep their
 * measured heights, and the middle is capped so the column fits the available height when
 * possible. The modifier chain records the incoming constraints before verticalScroll replaces
 * them, and the measure policy reads them to size the middle. That cap lives in state, so later
 * passes reuse it rather than recompute it. When the middle's minimum plus the fixed parts exceeds
 * the viewport, the total grows past it and the column scrolls.
 */
package com.cymetor.app.ui.util.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlin.math.max

/**
 * Scrollable column that shrinks it's middle part if necessary and enables scrolling.
 * Especially useful if you have an interactive element at the top/bottom
 * that you wish to always be accessible but not use it's "natural" size.
 */
@Composable
fun OverflowingColumn(
    minFlexibleHeight: Dp,
    fixedTopContent: @Composable () -> Unit,
    flexibleMiddleContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    fixedBottomContent: @Composable () -> Unit
) {
    // Holds the constraints seen outside the scroll container; inside it the maximum height is
    // unbounded, so this is the only source of the viewport height.
    val constraintsState = remember { mutableStateOf(Constraints()) }
    // If zero, it will be measured; otherwise, it will be reused and set as cap.
    val flexibleHeightState = remember { mutableStateOf(0) }
    // Keyed on the slot contents and minimum height, so the policy is rebuilt when they change,
    // while both state holders persist across rebuilds.
    val measurePolicy: SubcomposeMeasureScope.(Constraints) -> MeasureResult =
        remember(
            fixedTopContent,
            flexibleMiddleContent,
            minFlexibleHeight,
            fixedBottomContent
        ) {
            {
                constraints ->
                val topPlaceables = mutableListOf<Placeable>()
                val bottomPlaceables = mutableListOf<Placeable>()
                val flexiblePlaceables = mutableListOf<Placeable>()
                var height = 0
                subcompose(SlotIds.Top, fixedTopContent).forEach {
                    val itemPlaceable =
                        it.measure(constraints.copy(minWidth = 0, minHeight = 0))
                    topPlaceables.add(itemPlaceable)
                    height += itemPlaceable.height
                }
                subcompose(SlotIds.Bottom, fixedBottomContent).forEach {
                    val itemPlaceable =
                        it.measure(constraints.copy(minWidth = 0, minHeight = 0))
                    bottomPlaceables.add(itemPlaceable)
                    height += itemPlaceable.height
                }
                if (flexibleHeightState.value == 0) {
                    // The cap is the space left after top and bottom, floored at the minimum: with
                    // 1000px available, 200px top and 300px bottom it is 500px; with 900px fixed
                    // and a 200px minimum it becomes 200px, giving 1100px in total and scrolling.
                    flexibleHeightState.value =
                        max(
                            constraintsState.value.maxHeight - height,
                            minFlexibleHeight.toPx().toInt()
                        )
                }
                subcompose(SlotIds.Flexible, flexibleMiddleContent).forEach {
                    val itemPlaceable =
                        it.measure(
                            constraints.copy(
                                minHeight = 0,
                                maxHeight = flexibleHeightState.value
                            )
                        )
                    flexiblePlaceables.add(itemPlaceable)
                    height += itemPlaceable.height
                }

                // Height is the sum of all slot heights, so it may exceed the viewport; the
                // placement order top, middle, bottom differs from the measurement order.
                layout(constraints.maxWidth, height) {
                    // Place items vertically: top, flexible middle, bottom
                    var currentY = 0
                    (topPlaceables + flexiblePlaceables + bottomPlaceables).forEach { placeable ->
                        placeable.placeRelative(0, currentY)
                        currentY += placeable.height
                    }
                }
            }
        }
    SubcomposeLayout(
        modifier =
        modifier
            .fillMaxSize()
            .onMeasureConstraints { constraint ->
                constraintsState.value = constraint
            }
            .verticalScroll(rememberScrollState()),
        measurePolicy = measurePolicy
    )
}

/** Composable slot IDs for column layout. */
private enum class SlotIds {
    Top,
    Flexible,
    Bottom
}
