/*
 * Checks MPAndroidChart's value-to-pixel transform on a chart laid out with known data. It also
 * draws that chart to a bitmap and checks that the line passes through the transformed pixels. It
 * then checks that a move job pans a zoomed chart and reaches the installed view port handler's
 * callback. withKnownData() sets the offsets, data and a 200 x 100 layout that every test depends
 * on. pixelXOf() reads back only the x pixel.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View.MeasureSpec
import androidx.test.core.app.ApplicationProvider
import com.cymetor.app.ui.screen.deviceSensor.chart.renderers.getScreenYCoordinates
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * A sensor graph (the chart stand-in under the project's chart pieces) with a known data set: x 0..100 and
 * y 10..30 in a 200 x 100 px view with 10 px around the content, so x maps to 10..190 px (1.8 px per unit)
 * and y to 90..10 px (4 px per unit).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SensorGraphTransformTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The way SparklineChart installs its own view port handler. */
    private class CallbackChart(context: Context, onCenterViewPort: () -> Unit) : LineChart(context) {
        init {
            // The handler is swapped in before init() runs again, so whatever init() builds uses
            // this handler and not the constructor's.
            mViewPortHandler = ViewPortHandlerWithCallback(onCenterViewPort)
            init()
        }
    }

    private fun <T : LineChart> T.withKnownData(): T = apply {
        // A minimum offset of zero with 10 px extra on each side gives the content rect of x
        // 10..190 and y 10..90 that every assertion uses.
        setMinOffset(0f)
        setExtraOffsets(10f, 10f, 10f, 10f)
        data = LineData(
            LineDataSet(listOf(Entry(0f, 10f), Entry(50f, 30f), Entry(100f, 20f)), "values").apply {
                setColor(Color.RED)
                lineWidth = 4f
                setDrawValues(false)
                setDrawCircles(false)
            }
        )
        // Measure and layout at exactly 200 x 100 px are what set the content rect. Without them
        // the transform would map against an empty view.
        measure(
            MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY)
        )
        layout(0, 0, 200, 100)
    }

    @Test
    fun valuesMapIntoTheContentRectAndBack() {
        val chart = LineChart(context).withKnownData()
        val transformer = chart.getTransformer(YAxis.AxisDependency.LEFT)

        val points = floatArrayOf(0f, 10f, 50f, 30f, 100f, 20f)
        transformer.pointValuesToPixel(points)
        // x maps as 10 + 1.8x, so 0, 50 and 100 go to 10, 100 and 190. y maps as 90 − 4(y − 10),
        // so 10, 30 and 20 go to 90, 10 and 50.
        assertArrayEquals(floatArrayOf(10f, 90f, 100f, 10f, 190f, 50f), points, 0.001f)
        assertEquals(50f, transformer.getScreenYCoordinates(20f), 0.001f)

        // This is the inverse of the transform. (100 − 10) / 1.8 = 50 and (90 − 10) / 4 + 10 = 30.
        val value = chart.getValuesByTouchPoint(100f, 10f, YAxis.AxisDependency.LEFT)
        assertEquals(50.0, value.x, 1e-6)
        assertEquals(30.0, value.y, 1e-6)
    }

    @Test
    fun theLineIsDrawnThroughThePixelsTheTransformGives() {
        val chart = LineChart(context).withKnownData()
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        chart.draw(Canvas(bitmap))

        // Points along (10, 90) -> (100, 10) -> (190, 50): the line's colour.
        for ((x, y) in listOf(55 to 50, 32 to 70, 145 to 30, 167 to 40)) {
            // Each point lies on a segment. For example, x 55 is halfway from (10, 90) to (100,
            // 10), so y is 50. The 4 px line width covers a rounding gap such as 70.4 against 70.
            assertEquals("pixel ($x, $y)", Color.RED, bitmap.getPixel(x, y))
        }
        // Below the line: nothing drawn.
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(100, 80))
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(55, 80))
    }

    @Test
    fun aMoveJobPansTheZoomedChartToItsTargetAndTheHandlerIsCalledBack() {
        var centred = 0
        val chart = CallbackChart(context) { centred++ }.withKnownData()
        // Half the x range in view: 3.6 px per unit.
        chart.setVisibleXRange(50L, 50L)
        val transformer = chart.getTransformer(YAxis.AxisDependency.LEFT)
        // With the range 0..50 in view, x 50 sits at the right edge, 10 + 50 × 3.6 = 190.
        assertEquals(190f, transformer.pixelXOf(50f), 0.001f)

        // The job animates over 100 ms on the main looper. Idling for 500 ms lets it run to the
        // end.
        CancelableAnimatedMoveViewJob.create(chart, xTarget = 50f, axis = YAxis.AxisDependency.LEFT, durationMs = 100)
            .run()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        assertTrue(centred > 0)
        // After the pan, the view shows 50..100: x 50 is at the left edge (10) and x 100 is at 190
        // = 10 + 50 × 3.6.
        assertEquals(10f, transformer.pixelXOf(50f), 0.001f)
        assertEquals(190f, transformer.pixelXOf(100f), 0.001f)
    }

    /**
     * The y value of 20 only fills the pair; only the x result is returned.
     */
    private fun com.github.mikephil.charting.utils.Transformer.pixelXOf(x: Float): Float {
        val points = floatArrayOf(x, 20f)
        pointValuesToPixel(points)
        return points[0]
    }
}
