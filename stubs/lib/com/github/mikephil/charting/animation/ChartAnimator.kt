// Stands in for MPAndroidChart's ChartAnimator (com.github.mikephil.charting, JitPack only, not served here):
// the animation phase the renderers scale y values by (1 = fully drawn).
package com.github.mikephil.charting.animation

class ChartAnimator {
    var phaseY = 1f
}
