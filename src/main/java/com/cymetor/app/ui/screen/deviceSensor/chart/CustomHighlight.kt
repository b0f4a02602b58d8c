/*
 * Copies an existing chart highlight, fires a callback on every setDraw, and lets callers check
 * whether a draw position was set.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart

import com.github.mikephil.charting.highlight.Highlight

class CustomHighlight(highlight: Highlight, private val onSetDrawCalled: () -> Unit) :
    Highlight(
        highlight.x,
        highlight.y,
        highlight.xPx,
        highlight.yPx,
        highlight.dataSetIndex,
        highlight.stackIndex,
        highlight.axis
    ) {

    override fun setDraw(x: Float, y: Float) {
        super.setDraw(x, y)
        // Runs after super, so the callback sees the new draw position.
        onSetDrawCalled()
    }

    /**
     * A draw at exactly (0, 0) reads as not drawn.
     */
    fun wasDrawn() = drawX != 0f || drawY != 0f
}
