package com.cymetor.mvvm

import kotlinx.coroutines.CoroutineScope

/**
 * Use this instead of [androidx.lifecycle.ViewModel]
 */
abstract class ViewModel : androidx.lifecycle.ViewModel() {

    /**
     * Final so subclasses cannot skip the hook; onClear always runs before the framework's own
     * cleanup.
     */
    final override fun onCleared() {
        onClear()
        super.onCleared()
    }

    open fun onClear() {}

    /**
     * CoroutineScope which gets cancelled according to the same rules as [androidx.lifecycle.viewModelScope].
     *
     * Can not be overridden.
     * */
    val viewModelScope: CoroutineScope
       get() = getScope(this)
}
