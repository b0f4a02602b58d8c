package com.cymetor.mvvm

/**
 * The StateHolder receiver is unused; every call returns a new ShareableState.
 */
fun <T : Any> StateHolder.state(initialValue: T): ShareableState<T> {
    return ShareableState(initialValue)
}
