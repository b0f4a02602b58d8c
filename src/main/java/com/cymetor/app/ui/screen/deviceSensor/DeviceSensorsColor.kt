/*
 * Picks the colours for the sensor value graph: fixed defaults for the line, indicators and
 * collecting states, threshold-level colours resolved through asGraphColor, and Android
 * LinearGradient shaders built from a list of ColorThreshold entries. The selected-value helpers
 * all go through forSelectedValue, which looks up the value's threshold level in the segment
 * values and falls back to a default colour. Both gradient builders map each threshold's fromY to
 * pixels with the caller's toYPixels. They then normalize it so that maxYPixels gives 0 and
 * minYPixels gives 1, matching the shader's vertical span.
 */
package com.cymetor.app.ui.screen.deviceSensor

import android.graphics.LinearGradient
import android.graphics.Shader
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.cymetor.app.convert.asGraphColor
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.screen.deviceSensor.chart.renderers.ColorThreshold
import com.cymetor.shared.domain.model.SegmentSensorValues
import com.cymetor.shared.domain.model.getThresholdLevel
import com.cymetor.shared.domain.model.SensorType
import com.cymetor.shared.domain.model.ThresholdLevel
import com.cymetor.shared.ui.screen.deviceSensor.SegmentAreaState

/**
 * Colors for [SensorValuesGraph] and its indicators.
 *
 * Most of the colours are fixed, but some (i.e. line and background gradients)
 * are based on the color thresholds.
 */
object DeviceSensorsColor {

    private val lineDefault = CymetorColors.ATMOSPHERE
    private val indicatorDefault = CymetorColors.SILVER
    /**
     * Used when a value has no threshold level, and when no threshold band matches in forCircle.
     */
    private val fallbackDefault = CymetorColors.GREY_MERCURY

    private val collectingDefault = CymetorColors.SILVER
    private val collectingDefaultDark = CymetorColors.OSLO_GREY

    fun forLineDefault() = lineDefault

    /**
     * Gives the same colour as forLineDefault.
     */
    fun forLowTemperature() = lineDefault

    fun forCollectingDefault() = collectingDefault

    fun forCollectingDefaultDark() = collectingDefaultDark

    fun forOverviewIndicator(
        showColors: Boolean,
        sensorType: SensorType,
        averageThresholdLevel: ThresholdLevel?,
    ): Color {
        // With no average threshold level, the indicator stays the neutral default instead of a
        // threshold colour.
        if (averageThresholdLevel != null) {
            return averageThresholdLevel.asGraphColor(showColors, sensorType)
        }
        return indicatorDefault
    }

    fun forSelectedValueIndicator(
        showColors: Boolean,
        value: Double,
        sensorType: SensorType,
        segmentSensorValues: SegmentSensorValues?,
        segmentAreaState: SegmentAreaState
    ): Color = when (segmentAreaState) {
        // Unlike the card border, a missing threshold level here falls back to indicatorDefault
        // rather than fallbackDefault.
        SegmentAreaState.NONE -> forSelectedValue(showColors, value, sensorType, segmentSensorValues, default = indicatorDefault)

        SegmentAreaState.COLLECTING -> CymetorColors.BREEZE
        SegmentAreaState.COLLECTED -> CymetorColors.BREEZE
        SegmentAreaState.UNAVAILABLE -> CymetorColors.SILVER
    }

    fun forSelectedValueCardBorder(
        showColors: Boolean,
        value: Double,
        sensorType: SensorType,
        segmentSensorValues: SegmentSensorValues?,
        segmentAreaState: SegmentAreaState
    ): Color = when (segmentAreaState) {
        // Any segment state other than NONE gives a silver border. Only NONE looks at the value's
        // threshold.
        SegmentAreaState.COLLECTING,
        SegmentAreaState.COLLECTED,
        SegmentAreaState.UNAVAILABLE -> CymetorColors.SILVER
        SegmentAreaState.NONE -> forSelectedValue(showColors, value, sensorType, segmentSensorValues)
    }

    fun forSelectedValueMarker(
        showColors: Boolean,
        value: Double,
        sensorType: SensorType,
        segmentSensorValues: SegmentSensorValues?
    ): Color = forSelectedValue(showColors, value, sensorType, segmentSensorValues)

    private fun forSelectedValue(
        showColors: Boolean,
        value: Double,
        sensorType: SensorType,
        segmentSensorValues: SegmentSensorValues?,
        default: Color = fallbackDefault
    ): Color {
        // A null segmentSensorValues, or a value with no matching level, both end in the default
        // colour.
        val segmentThresholdLevel = segmentSensorValues?.getThresholdLevel(value)
        return segmentThresholdLevel?.asGraphColor(showColors, sensorType) ?: default
    }

    /**
     * Takes a non-null level, so there is no fallback.
     */
    fun forThreshold(
        showColors: Boolean,
        sensorType: SensorType,
        thresholdLevel: ThresholdLevel
    ): Color = thresholdLevel.asGraphColor(showColors, sensorType)

    fun forCircle(
        colorThresholds: List<ColorThreshold>,
        y: Float
    ): Color {
        // With fewer than two thresholds there are no bands, so the plain line colour is used.
        if (colorThresholds.size < 2) {
            return lineDefault
        }
        // Returns the first entry whose fromY is at or below y, so the list order decides the
        // band. For example, with fromY values 30 then 10, y=25 gives the second colour and y=5
        // gives fallbackDefault.
        colorThresholds.forEach {
            if (y >= it.fromY) {
                return it.color
            }
        }
        return fallbackDefault
    }

    /**
     * @param minYPixels The minimum y coordinate in pixels.
     * @param maxYPixels The maximum y coordinate in pixels.
     * @param colorThresholds The color thresholds to use.
     * @param toYPixels The function to convert a data point to a pixel value.
     */
    fun forGradientLine(
        minYPixels: Float,
        maxYPixels: Float,
        colorThresholds: List<ColorThreshold>,
        toYPixels: (Float) -> Float
    ): LinearGradient {
        // Clamps only below 0. Pixels beyond minYPixels can still give positions above 1.
        fun normalize(value: Float): Float {
            return ((value - maxYPixels) / (minYPixels - maxYPixels)).coerceAtLeast(0f)
        }
        val positions = mutableListOf<Float>()
        val colors = mutableListOf<Int>()
        val iterator = colorThresholds.iterator()
        // colorThresholds must not be empty, because next() on an empty iterator throws
        // NoSuchElementException.
        var thresholdValue = iterator.next()
        // Each boundary gets two stops at the same position, the old colour and the new one, so
        // the colour changes in a hard step. For thresholds A, B and C this yields A@pa, B@pa,
        // B@pb, C@pb.
        while (true) {
            val pos = normalize(toYPixels(thresholdValue.fromY))
            colors.add(thresholdValue.color.toArgb())
            positions.add(pos)
            if (!iterator.hasNext()) { break }
            thresholdValue = iterator.next()
            colors.add(thresholdValue.color.toArgb())
            positions.add(pos)
            if (!iterator.hasNext()) { break }
        }
        // Runs vertically from maxYPixels to minYPixels. CLAMP extends the first and last colours
        // beyond the stops.
        return LinearGradient(0f, maxYPixels, 0f, minYPixels, colors.toIntArray(), positions.toFloatArray(), Shader.TileMode.CLAMP)
    }

    fun forGradientBackground(
        minYPixels: Float,
        maxYPixels: Float,
        colorThresholds: List<ColorThreshold>,
        toYPixels: (Float) -> Float
    ): LinearGradient {
        // The full pixel span between the two ends of the gradient.
        val heightMinusMargin: Float = minYPixels - maxYPixels
        val margin = 0.1f // Margin to keep the color threshold lines away from the edge of the gradient.
        fun normalize(value: Float): Float {
            return ((value - maxYPixels) / (minYPixels - maxYPixels)).coerceAtLeast(0f)
        }
        val positions = mutableListOf<Float>()
        val colors = mutableListOf<Int>()
        colorThresholds.forEachIndexed { index, colorThreshold ->
            val nearestYBelow = toYPixels(colorThreshold.fromY)
            val nearestYAbove = colorThresholds.getOrNull(index - 1)?.let { toYPixels(it.fromY) }
            val nearestYBelowOuter = colorThresholds.getOrNull(index + 1)?.let { toYPixels(it.fromY) }
            // The first threshold has no previous entry, so it only gets the stop ending its own
            // band.
            nearestYAbove?.let {
                val yPositionRatio = normalize(it + heightMinusMargin * margin)
                positions.add(yPositionRatio)
                colors.add(colorThreshold.color.toArgb())
            }
            // The last threshold has no next entry, so CLAMP carries its colour on from its single
            // stop.
            nearestYBelowOuter?.let {
                val yPositionRatio = normalize(nearestYBelow - heightMinusMargin * margin)
                positions.add(yPositionRatio)
                colors.add(colorThreshold.color.toArgb())
            }
        }
        return LinearGradient(0f, maxYPixels, 0f, minYPixels, colors.toIntArray(), positions.toFloatArray(), Shader.TileMode.CLAMP)
    }
}
