package com.cymetor.app.ui.util

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation

/**
 * This function checks if the Continuation is still [isActive] and then
 * calls [Continuation.resumeWith] with the provided [value].
 */
inline fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    // isActive is false once resumed or cancelled, so a repeated call is a no-op instead of a
    // double resume.
    if (isActive) resume(value)
}
