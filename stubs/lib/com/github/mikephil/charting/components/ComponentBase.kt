// Stands in for MPAndroidChart's chart components (com.github.mikephil.charting, JitPack only, not served here):
// the on/off switch of a legend, description or axis. This stand-in draws no legend, description or axis labels.
package com.github.mikephil.charting.components

open class ComponentBase {
    var isEnabled = true
}

class Legend : ComponentBase()

class Description : ComponentBase()
