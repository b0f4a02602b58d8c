/*
 * Holds one chart point: its time, hour, disruptor count and value count.
 */
package com.cymetor.app.ui.screen.sleep.disruptorsChart

import kotlinx.datetime.Instant

data class DisruptorsChartNode(
    val time: Instant, val hour: Int, val disruptorsCount: Int, val valuesCount: Int
)
