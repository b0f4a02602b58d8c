/*
 * Two closed cases: a loading marker, or a vector icon given by resource id.
 */
package com.cymetor.app.ui.component

sealed interface Leading {
    data object Loading : Leading
    data class VectorIcon(val resId: Int) : Leading
}
