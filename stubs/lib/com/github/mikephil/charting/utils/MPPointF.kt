// Stands in for MPAndroidChart's MPPointF (com.github.mikephil.charting, JitPack only, not served here): a
// pooled point in float precision; callers hand it back with recycleInstance once read.
package com.github.mikephil.charting.utils

class MPPointF private constructor(var x: Float, var y: Float) {
    companion object {
        private val pool = ArrayDeque<MPPointF>()

        @JvmStatic
        fun getInstance(x: Float, y: Float): MPPointF =
            pool.removeLastOrNull()?.also { it.x = x; it.y = y } ?: MPPointF(x, y)

        @JvmStatic
        fun recycleInstance(instance: MPPointF) {
            if (pool.size < 64) pool.addLast(instance)
        }
    }
}
