/*
 * Two kinds of action content, each carrying one resource id.
 */
package com.cymetor.app.ui.component

sealed interface Action {
    data class Text(val resId: Int) : Action
    data class VectorIcon(val resId: Int) : Action
}
