/*
 * Derives a chart bar's height fraction and color from a node's disruptor and value counts, with
 * the same cases in both functions.
 */
@file:JvmName("DisruptorsChartNodeKt")

package com.cymetor.app.ui.screen.sleep.disruptorsChart

import com.cymetor.app.ui.res.CymetorColors

/**
 * Example: 3 disruptors of 4 values gives 0.75; disruptor counts equal to or above the value count
 * give 0.9.
 */
fun DisruptorsChartNode.getHeight() = if (valuesCount == 0) 0.1f
else if (disruptorsCount == 0) 0.2f
else if (disruptorsCount < valuesCount) minOf(disruptorsCount.toFloat() / valuesCount, 0.9f)
else 0.9f

fun DisruptorsChartNode.getColor() = if (valuesCount == 0) CymetorColors.SILVER
else if (disruptorsCount == 0) CymetorColors.BIOSPHERE
else if (disruptorsCount < valuesCount) CymetorColors.SUNLIGHT
else CymetorColors.PERSIAN_RED
