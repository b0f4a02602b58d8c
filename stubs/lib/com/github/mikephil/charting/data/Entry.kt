// Stands in for MPAndroidChart's Entry (com.github.mikephil.charting, JitPack only, not served here): one point
// of a data set, with an optional object carried along.
package com.github.mikephil.charting.data

open class Entry(var x: Float, var y: Float, var data: Any? = null)
