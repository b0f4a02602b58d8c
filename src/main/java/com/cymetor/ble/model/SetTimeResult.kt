/*
 * Outcome of setting the instrument time: success, or a failure carrying the thrown error.
 */
package com.cymetor.ble.model

sealed interface SetTimeResult {
    object Success : SetTimeResult {
        override fun toString(): String = "SetTimeResult::Success"
    }
    data class Failure(val throwable: Throwable) : SetTimeResult {
        override fun toString(): String = "SetTimeResult::Failure={error=${throwable}}"
    }
}
