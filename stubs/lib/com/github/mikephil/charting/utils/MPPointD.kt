// Stands in for MPAndroidChart's MPPointD (com.github.mikephil.charting, JitPack only, not served here): a
// pooled point in double precision; callers hand it back with recycleInstance once read.
package com.github.mikephil.charting.utils

class MPPointD private constructor(var x: Double, var y: Double) {
    companion object {
        private val pool = ArrayDeque<MPPointD>()

        @JvmStatic
        fun getInstance(x: Double, y: Double): MPPointD =
            pool.removeLastOrNull()?.also { it.x = x; it.y = y } ?: MPPointD(x, y)

        @JvmStatic
        fun recycleInstance(instance: MPPointD) {
            if (pool.size < 64) pool.addLast(instance)
        }
    }
}
