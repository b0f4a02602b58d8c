/*
 * Empty callbacks taking zero, one or two arguments, for filling event parameters in previews.
 */
package com.cymetor.app.ui.util.preview

fun noOpFunction(): () -> Unit = {}

fun <T, U> noOpFunction(): (T, U) -> Unit = { _, _ -> }

fun <T> noOpValueFunction(): (T) -> Unit = {}
