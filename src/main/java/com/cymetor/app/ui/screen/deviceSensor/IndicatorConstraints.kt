/*
 * Places a fixed-width indicator at the parent's start edge and stretches it vertically to match
 * the referenced data element.
 */
package com.cymetor.app.ui.screen.deviceSensor

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import com.cymetor.app.ui.res.Size

internal class IndicatorConstraints(
    private val data: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) {
        constrainAs.apply {
            start.linkTo(
                anchor = parent.start,
                margin = Size.DOUBLE_SPACING,
            )

            top.linkTo(anchor = data.top)

            bottom.linkTo(anchor = data.bottom)

            width = Dimension.value(
                Size.DeviceSensorScreen.OVERVIEW_STATUS_INDICATOR_WIDTH
            )

            // Fill to constraints makes the height equal to the distance between data.top and
            // data.bottom, so the indicator stays as tall as the data element.
            height = Dimension.fillToConstraints
        }
    }
}
