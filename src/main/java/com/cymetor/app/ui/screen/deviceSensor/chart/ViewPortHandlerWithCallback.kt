/*
 * A ViewPortHandler that runs the given callback after each centerViewPort call, once the base
 * class has moved the view port.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart

import android.view.View
import com.github.mikephil.charting.utils.ViewPortHandler

class ViewPortHandlerWithCallback(
    private val onCenterViewPort: () -> Unit
) : ViewPortHandler() {
    override fun centerViewPort(transformedPts: FloatArray?, view: View?) {
        super.centerViewPort(transformedPts, view)
        onCenterViewPort()
    }
}
