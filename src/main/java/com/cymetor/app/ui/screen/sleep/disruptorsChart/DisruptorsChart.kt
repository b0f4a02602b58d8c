/*
 * Draws an hourly bar chart of nodes, with a current-time label above it, one bar per node, and
 * hour labels below. DisruptorsChart passes the same node list to three stacked rows, so a node's
 * index fixes its horizontal slot in every row. getOffsetForDrawingOnCanvas turns that index into
 * a centered, clamped x position for text. Comparisons of now() with each node's hour window
 * decide both the label above the chart and the vertical marker inside the matching bar. Bar taps
 * report the node's time and color, and the column's own click handler calls onClean.
 */
package com.cymetor.app.ui.screen.sleep.disruptorsChart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cymetor.app.ui.component.noRippleClickable
import com.cymetor.app.ui.res.CymetorColors
import com.cymetor.app.ui.res.Size
import com.cymetor.shared.util.dateTime.asTimeInString
import com.cymetor.shared.util.dateTime.completeToTimeFormat
import com.cymetor.shared.util.dateTime.now
import com.cymetor.shared.util.dateTime.plusHour

import kotlinx.datetime.Instant

import kotlin.math.min
import kotlin.math.roundToInt

/**
 * nodes must not be empty, because the current-time check and the legend both call first() on it,
 * which throws NoSuchElementException on an empty list.
 */
@Composable
fun DisruptorsChart(
    nodes: List<DisruptorsChartNode>,
    onBarClick: ((tab: Pair<Instant, Color>) -> Unit),
    onClean: () -> Unit,
    instant: Instant,
    modifier: Modifier = Modifier
) {
    // Size.screenHeight() scaled by 0.2 is used as a dp value, and each bar takes the fraction of
    // it given by getHeight().
    val chartHeight = (Size.screenHeight() * 0.2).dp
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(
                start = Size.TRIPLE_SPACING,
                top = Size.DOUBLE_SPACING,
                end = Size.TRIPLE_SPACING,
                bottom = Size.TRIPLE_SPACING
            )
            .noRippleClickable { onClean() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The rows run top to bottom: time label, bars, hour legend.
        DrawCurrentTime(nodes)
        DisruptorsChartBars(nodes, chartHeight, onBarClick, instant)
        DisruptorsChartLegend(nodes)
    }
}

@Composable
private fun DrawCurrentTime(
    list: List<DisruptorsChartNode>
) {
    val textMeasurer = rememberTextMeasurer()

    // now is read once per composition and shared by the span check and every label.
    val now = now()
    // When now lies outside the chart's whole span, no label is composed at all.
    if (needDrawCurrentInfoHour(nodes = list)) {
        list.forEachIndexed { i, pair ->
            if (needDrawCurrentInfoForNode(nodeTime = pair.time)) {
                val textStyle = TextStyle(
                    color = CymetorColors.OSLO_GREY,
                    fontSize = 15.sp
                )
                val text = now.asTimeInString()
                // The text is measured first so that its width can be used to center it over bar
                // i.
                Size.MeasureUnconstrainedViewWidth(
                    viewToMeasure = { Text(text = text, style = textStyle) }
                ) { width ->
                    Canvas(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = Size.DOUBLE_SPACING)
                    ) {
                        drawText(
                            textMeasurer = textMeasurer,
                            text = text,
                            topLeft = getOffsetForDrawingOnCanvas(
                                i,
                                list.size,
                                size.width,
                                width.toPx()
                            ),
                            style = textStyle,
                            overflow = TextOverflow.Visible,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }
}

/**
 * Only the first node's hour label is measured, and that width is used to position every label.
 */
@Composable
private fun DisruptorsChartLegend(nodes: List<DisruptorsChartNode>) {
    val textMeasurer = rememberTextMeasurer()

    val textStyle = TextStyle(
        color = MaterialTheme.colorScheme.onPrimary,
        fontSize = 15.sp
    )
    Size.MeasureUnconstrainedViewWidth(
        viewToMeasure = {
            Text(
                text = nodes.first().hour.completeToTimeFormat(),
                style = textStyle
            )
        }
    ) { width ->
        Canvas(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            nodes.forEachIndexed { i, pair ->
                if (shouldShowHour(pair, nodes)) {
                    drawText(
                        textMeasurer = textMeasurer,
                        text = pair.hour.completeToTimeFormat(),
                        topLeft = getOffsetForDrawingOnCanvas(
                            i,
                            nodes.size,
                            size.width,
                            width.toPx()
                        ),
                        style = textStyle,
                        overflow = TextOverflow.Visible,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

@Composable
private fun DisruptorsChartBars(
    list: List<DisruptorsChartNode>,
    chartHeight: Dp,
    onBarClick: ((tab: Pair<Instant, Color>) -> Unit),
    instant: Instant
) {
    // The extra DOUBLE_SPACING in the height leaves room for the indicator above the tallest
    // possible bar, and Alignment.Bottom makes shorter bars sit on a common baseline.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(Size.DOUBLE_SPACING + chartHeight)
            .padding(bottom = Size.DOUBLE_SPACING),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        list.forEach { pair ->
            Column(
                modifier = Modifier.weight(1f),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                DrawIndicator(pair, instant)
                DrawChart(pair, chartHeight, onBarClick)
            }
        }
    }
}


@Composable
private fun DrawIndicator(pair: DisruptorsChartNode, instant: Instant) {
    Box(
        modifier = Modifier
            .height(15.dp)
            .padding(bottom = Size.DOUBLE_SPACING),
        contentAlignment = Alignment.TopStart
    ) {
        val indicatorColor = MaterialTheme.colorScheme.onSurface
        // The canvas has no size modifier, so the triangle is drawn around its origin and extends
        // past its bounds.
        Canvas(
            modifier = Modifier
        ) {
            val triangleWidth = 10.dp.toPx()
            val triangleHeight = triangleWidth
            // The triangle shows only when instant is exactly equal to this node's time.
            if (instant == pair.time) {
                drawPath(
                    path = getTrianglePath(
                        triangleWidth,
                        triangleHeight
                    ),
                    color = indicatorColor
                )
            }
        }
    }
}

@Composable
private fun DrawChart(
    pair: DisruptorsChartNode,
    chartHeight: Dp,
    onBarClick: ((tab: Pair<Instant, Color>) -> Unit)
) {
    // getHeight() scales chartHeight, so a value of 0.5 gives a bar half the chart height.
    BoxWithConstraints(
        modifier = Modifier
            .height(chartHeight * pair.getHeight())
            .padding(horizontal = Size.HALF_SPACING),
        contentAlignment = Alignment.BottomCenter
    ) {
        // The radius is half the box's full width in pixels, so the ends are rounded as far as the
        // corner radius allows.
        val barRadius = (constraints.maxWidth / 2).toFloat()
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable {
                    // Bars with no values ignore taps.
                    if (pair.valuesCount > 0) {
                        onBarClick(Pair(pair.time, pair.getColor()))
                    }
                }
        ) {
            val actualWidth =
                min(size.width, Size.MAX_SLEEP_BAR_WIDTH.toPx())
            drawRoundRect(
                color = pair.getColor(),
                topLeft = Offset((size.width - actualWidth) / 2, 0f),
                size = androidx.compose.ui.geometry.Size(
                    width = actualWidth,
                    height = size.height
                ),
                cornerRadius = CornerRadius(x = barRadius, y = barRadius)
            )
            val now = now()
            if (needDrawCurrentInfoForNode(nodeTime = pair.time)) {
                // Marker for the current time within this hour's bar
                val xOffset = (now - pair.time).inWholeMinutes / 60f * size.width
                drawLine(
                    color = CymetorColors.OSLO_GREY,
                    start = Offset(xOffset, 0f),
                    end = Offset(
                        xOffset,
                        -(1 - pair.getHeight()) * chartHeight.toPx() + 5f
                    ),
                    strokeWidth = 2.dp.toPx()
                )
            }
        }
    }
}

/**
 * Builds a downward-pointing triangle with its tip at (0, height) and its top edge running from
 * width/2 to -width/2, centered on x = 0. It is left unclosed, and a fill closes it.
 */
fun getTrianglePath(width: Float, height: Float): Path {
    val path = Path()
    path.moveTo(0f, height)
    path.lineTo(width / 2, 0f)
    path.lineTo(-width / 2, 0f)
    return path
}

fun getOffsetForDrawingOnCanvas(
    componentIndex: Int,
    allComponentCount: Int,
    sizeWidth: Float,
    componentWidth: Float
): Offset {
    // Each component gets a slot of sizeWidth / allComponentCount, and this is the slot's left
    // edge.
    val initialXOffset = componentIndex * (sizeWidth / allComponentCount)
    var computedXOffset =
        (initialXOffset + (sizeWidth / allComponentCount) - (sizeWidth / allComponentCount + componentWidth) * 0.5).toFloat()
    // Positions that would spill past either edge are clamped, so a 60px label at index 0 gives
    // -5, which becomes 0.
    if (computedXOffset !in 0f..sizeWidth - componentWidth) {
        computedXOffset = when {
            computedXOffset > sizeWidth - componentWidth -> sizeWidth - componentWidth
            else -> 0f
        }
    }
    return Offset(computedXOffset, 0f)
}

/**
 * Keeps the first and last node, every node when there are six or fewer, and otherwise every
 * round(size / 6)-th index. For example, 24 nodes show indices 0, 4, …, 20 and 23. For 7 or 8
 * nodes the step rounds to 1, so every node shows. indexOf returns the first equal node's
 * position.
 */
private fun shouldShowHour(
    pair: DisruptorsChartNode,
    nodes: List<DisruptorsChartNode>
) = pair == nodes.first() || pair == nodes.last() || nodes.size <= 6 || nodes.indexOf(pair).rem(
    (nodes.size / 6f).roundToInt()
) == 0

private fun needDrawCurrentInfoHour(
    currentTime: Instant = now(),
    nodes: List<DisruptorsChartNode>
): Boolean {
    val start = nodes.first().time.epochSeconds
    // The span runs to plusHour() of the last node, so the final hour is included.
    val end = nodes.last().time.plusHour().epochSeconds
    val current = currentTime.epochSeconds
    // Both ends are inclusive and compared in whole epoch seconds.
    return current in start..end
}

private fun needDrawCurrentInfoForNode(
    currentTime: Instant = now(),
    nodeTime: Instant
): Boolean {
    val start = nodeTime.epochSeconds
    val end = nodeTime.plusHour().epochSeconds
    val current = currentTime.epochSeconds
    // Because both ends are inclusive, a time exactly on an hour boundary matches this node and
    // the next one.
    return current in start..end
}
