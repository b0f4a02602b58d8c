/*
 * Draws sensor sparklines on top of the chart library's line renderer, with colours and fills
 * driven by a list of value thresholds. For each data set, drawDataSet first rebuilds the
 * threshold gradients when needed and caches that set's value extremes in screen pixels, then
 * hands off to the base renderer. The base renderer's fill step calls drawFilledPath, which reads
 * those cached pixels, paints the area below the line and then fades it at the bottom and, for the
 * last set only, at the right edge. mRenderPaint is shared with the base line drawing, so the fill
 * saves and restores its style, colour, shader and blend mode around its own changes. drawCircles
 * then marks the newest point of each collecting set and of a trailing average line.
 */
package com.cymetor.app.ui.screen.deviceSensor.chart.renderers

import android.graphics.BlendMode
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.cymetor.app.ui.screen.deviceSensor.DeviceSensorsColor
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.AverageSparklineValuesDataSet
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.CollectingValuesDataSet
import com.cymetor.app.ui.screen.deviceSensor.chart.datasets.CollectingValuesPathDataSet
import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.renderer.LineChartRenderer
import com.github.mikephil.charting.utils.MPPointD
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * isDarkTheme only selects the colour of the blurred halo drawn behind the average line's circle.
 */
class SparklineChartRenderer(chart: LineDataProvider, animator: ChartAnimator, viewPortHandler: ViewPortHandler, private val isDarkTheme: Boolean) :
   LineChartRenderer(chart, animator, viewPortHandler) {

   /**
    * Pixel positions of the lowest and highest thresholds that the current shaders were built for;
    * updateGradients compares against them to skip rebuilding.
    */
   private var lastMinDy: Float? = null
   private var lastMaxDy: Float? = null
   /**
    * lateinit, so restoreState may only run after saveState, as drawFilledPath does.
    */
   private lateinit var savedStyle: Paint.Style
   private var savedColor: Int = 0
   private var savedShader: Shader? = null
   private var savedBlendMode: BlendMode? = null

   /**
    * Clearing the cached positions forces the next updateGradients call to rebuild the shaders,
    * even when the new thresholds land on the same pixels.
    */
   var colorThresholds: List<ColorThreshold> = listOf()
      set(value) {
         lastMinDy = null// reset
         lastMaxDy = null// reset
         field = value
      }
   /**
    * Pixel positions of the current data set's extremes. Screen y grows downward, so yMax (the
    * largest value) is the fill's top.
    */
   private var yMin: Float? = null
   private var yMax: Float? = null
   private var xMin: Float? = null
   private var xMax: Float? = null
   private var backgroundGradient : LinearGradient? = null
   private var backgroundColor : Int? = null
   /**
    * Only the last data set gets the right-edge fade.
    */
   private var isLastSet = false
   private var isCollectingValuesPathDataSet = false // device's collecting sparkline, different rendering on the background
   /**
    * Reused x,y pair that pointValuesToPixel converts in place, so each circle needs no new
    * allocation.
    */
   private val circlesBuffer = FloatArray(2)
   private val circlePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
   private val shadowPaint: Paint = Paint().apply {
      // The blur of radius 6 turns the halo drawn at twice the circle radius into a soft shadow.
      color = if (isDarkTheme) Color(0x7521282D).toArgb() else Color(0x75F7F7F8).toArgb()
      maskFilter = BlurMaskFilter(6f, BlurMaskFilter.Blur.NORMAL)
   }

   override fun drawDataSet(c: Canvas?, dataSet: ILineDataSet?) {
      if (dataSet != null){
         updateGradients(dataSet)
         val trans = mChart.getTransformer(dataSet.axisDependency)
         // With no transformer, the previous set's cached pixels stay in place.
         if (trans != null) {
            yMax = getScreenYCoordinates(trans, dataSet.yMax)
            yMin = getScreenYCoordinates(trans, dataSet.yMin)
            xMax = getScreenXCoordinates(trans, dataSet.xMax)
            xMin = getScreenXCoordinates(trans, dataSet.xMin)
         }
         isCollectingValuesPathDataSet = dataSet is CollectingValuesPathDataSet
         isLastSet = dataSet == mChart.lineData.dataSets.last()
      }
      super.drawDataSet(c, dataSet)
   }

   /**
    * Everything here runs only on API 29 and later, because Paint.blendMode needs it; on older
    * devices no fill is drawn at all.
    */
   override fun drawFilledPath(c: Canvas, filledPath: Path, fillColor: Int, fillAlpha: Int) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         saveState(mRenderPaint)
         // fill the area below the lowest data point as well
         val left = xMin ?: 0f
         val right = xMax ?: c.width.toFloat()
         val top = yMax ?: 0f
         val bottom = c.height.toFloat()
         // The rectangle from the lowest data value down to the canvas bottom extends the fill
         // under the line's lowest point.
         val fillReaRect = Path().apply {
            addPath(filledPath)
            addRect(RectF(left, yMin ?: 0f, right, bottom), Path.Direction.CW)
         }

         mRenderPaint.color = fillColor
         mRenderPaint.style = Paint.Style.FILL
         // Collecting sets, or a chart without thresholds, use the plain fill colour. Otherwise
         // the gradient shader is used, or the single background colour when there is no gradient.
         if (!isCollectingValuesPathDataSet && colorThresholds.isNotEmpty()){
            mRenderPaint.color = backgroundColor ?: fillColor
            mRenderPaint.shader = backgroundGradient
         }else{
            mRenderPaint.shader = null
         }

         c.drawPath(fillReaRect, mRenderPaint)
         // Runs after the fill, because DST_IN only scales the alpha of pixels that are already
         // drawn.
         bottomFade(c, mRenderPaint, left, top, right, bottom)

         if (isLastSet){
            rightFade(c, mRenderPaint, right, top, bottom)
         }
         // Restoring leaves the gradient shader and stroke style in place for the line that the
         // base renderer draws next with the same paint.
         restoreState(mRenderPaint)
      }
   }

   /**
    * Draws one circle at the last entry of each CollectingValuesDataSet, plus the average line
    * when it is the final data set. The loop stops at the first set whose point is outside the
    * viewport, skipping any remaining sets.
    */
   override fun drawCircles(c: Canvas) {
      mRenderPaint.style = Paint.Style.FILL

      val dataSets : MutableList<ILineDataSet> = mChart.lineData.dataSets.filter { it is CollectingValuesDataSet }.toMutableList()
      val averageLine = mChart.lineData.dataSets.last() as? AverageSparklineValuesDataSet
      averageLine?.let {
         dataSets.add(averageLine)
      }
      for (dataSet in dataSets) {
         mCirclePaintInner.color = dataSet.circleHoleColor
         val trans = mChart.getTransformer(dataSet.axisDependency)
         mXBounds.set(mChart, dataSet)
         var j = 0
         val circleRadius = dataSet.circleRadius
         // Each set needs at least one entry here.
         val entryForIndex = dataSet.getEntryForIndex(dataSet.entryCount - 1)
         val e = entryForIndex
         circlesBuffer[j] = e.x
         // phaseY scales the value during the chart's vertical animation.
         circlesBuffer[j + 1] = e.y * mAnimator.phaseY
         trans?.pointValuesToPixel(circlesBuffer)
         if (!mViewPortHandler.isInBoundsRight(circlesBuffer[0])) {
            break
         }
         if (!mViewPortHandler.isInBoundsLeft(circlesBuffer[0]) || !mViewPortHandler.isInBoundsY(
               circlesBuffer[1]
            )
         ) {
            break
         }

         if (dataSet is AverageSparklineValuesDataSet){
            c.drawCircle(circlesBuffer[0], circlesBuffer[1], circleRadius * 2, shadowPaint)
         }
         // Collecting sets keep their own colour; the average point is coloured by the threshold
         // band its value falls in.
         circlePaint.color = if (dataSet is CollectingValuesDataSet) dataSet.color else DeviceSensorsColor.forCircle(colorThresholds, e.y).toArgb()
         c.drawCircle(circlesBuffer[0], circlesBuffer[1], circleRadius, circlePaint)
      }
   }

   /**
    * With DST_IN, the horizontal black-to-transparent gradient keeps the existing pixels at startX
    * and fades them to nothing at xMax. For example, xMax = 300 with the default width fades x
    * 270–300. Despite their names, the yMin and yMax parameters receive the fill's top and bottom.
    */
   private fun rightFade(c : Canvas, paint : Paint, xMax : Float, yMin : Float, yMax : Float, width : Float = 30f){
      val edge = Color.Black.toArgb()
      val trans = Color.Transparent.toArgb()

      paint.blendMode = android.graphics.BlendMode.DST_IN
      val startX = xMax - width
      val shader: Shader = LinearGradient(
         startX, 0f,
         xMax, 0f,
         edge,
         trans,
         Shader.TileMode.CLAMP
      )

      paint.shader = shader

      c.drawRect(RectF(startX, yMin, xMax, yMax), paint)
   }

   /**
    * DST_IN with an edge alpha of 0.2 leaves the fill at 20% opacity at yMin, falling to zero at
    * yMax. For example, with top 100 and bottom 400 the fill is about 10% opaque at y 250. The
    * margin widens the rectangle by one pixel beyond each side.
    */
   private fun bottomFade(c : Canvas, paint : Paint, xMin : Float, yMin : Float, xMax : Float, yMax : Float, margin : Float = 1f) {
      val edge = Color.Black.copy(alpha = 0.2f).toArgb()
      paint.style = Paint.Style.FILL
      val trans = Color.Transparent.toArgb()
      paint.blendMode = android.graphics.BlendMode.DST_IN
      val shader: Shader = LinearGradient(
         0f, yMin,
         0f, yMax,
         edge,
         trans,
         Shader.TileMode.CLAMP
      )

      paint.shader = shader
      val cornerRect = RectF(xMin - margin, yMin, xMax + margin, yMax)
      c.drawRect(cornerRect, paint)
   }

   private fun saveState(paint: Paint) {
      savedStyle = paint.style
      savedColor = paint.color
      savedShader = paint.shader
      savedBlendMode = paint.blendMode
   }

   private fun restoreState(paint: Paint) {
      paint.style = savedStyle
      paint.color = savedColor
      paint.shader = savedShader
      paint.blendMode = savedBlendMode
   }

   /**
    * Needs at least two thresholds, ordered from the highest fromY to the lowest: last gives the
    * bottom of the line gradient and first gives the top.
    */
   private fun updateGradients(dataSet: ILineDataSet) {
      if (dataSet.entryCount == 0 || colorThresholds.size < 2) {
         mRenderPaint.shader = null
         return
      }

      val trans = mChart.getTransformer(dataSet.axisDependency) ?: return

      val minY = getScreenYCoordinates(trans, colorThresholds.last().fromY)
      val maxY = getScreenYCoordinates(trans, colorThresholds.first().fromY)

      // Shaders are only rebuilt when a boundary threshold moves on screen, for example after a
      // zoom or rescale.
      if (lastMinDy != minY || lastMaxDy != maxY) {
         lastMinDy = minY
         lastMaxDy = maxY
         mRenderPaint.shader = DeviceSensorsColor.forGradientLine(minY, maxY, colorThresholds) { y -> getScreenYCoordinates(trans, y) }

         val backgroundThresholds = mutableListOf<ColorThreshold>()
         // thresholds inside the chart's range plus the first one below it
         for (i in 0 until colorThresholds.size){
            if (colorThresholds[i].fromY <= dataSet.yMax && colorThresholds[i].fromY >= dataSet.yMin){
               backgroundThresholds.add(colorThresholds[i])
            }else if (colorThresholds[i].fromY <= dataSet.yMax) {
               // first below
               backgroundThresholds.add(colorThresholds[i])
               break
            }
         }

         // With no matching threshold, backgroundColor becomes null and the fill falls back to
         // fillColor.
         if (backgroundThresholds.size < 2){
            // use a solo color
            backgroundGradient = null
            backgroundColor = backgroundThresholds.firstOrNull()?.color?.toArgb()
         }else{
            // gradient background
            backgroundColor = null
            backgroundGradient = DeviceSensorsColor.forGradientBackground(yMin ?: minY, yMax ?: maxY, backgroundThresholds) { y -> getScreenYCoordinates(trans, y) }
         }

      }
   }
}

/**
 * Converts a single value to pixels and returns the pooled MPPointD to its pool after reading it;
 * the x value is passed as 0 because only y is used.
 */
private fun getScreenYCoordinates(trans: Transformer, y : Float) : Float{
   val point = trans.getPixelForValues(0f, y)
   val screenY = point.y.toFloat()
   MPPointD.recycleInstance(point)
   return screenY
}

/**
 * Mirror of getScreenYCoordinates for the x axis.
 */
private fun getScreenXCoordinates(trans: Transformer, x : Float) : Float{
   val point = trans.getPixelForValues(x, 0f)
   val screenX = point.x.toFloat()
   MPPointD.recycleInstance(point)
   return screenX
}
