/*
 * Closed set of comparison outcomes, including one for values that cannot be compared.
 */
package com.cymetor.ble.model

sealed class CompareResult {
    data object Greater: CompareResult()
    data object Equal: CompareResult()
    data object Smaller: CompareResult()
    data object CannotCompare: CompareResult()
}
