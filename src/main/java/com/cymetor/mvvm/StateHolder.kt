package com.cymetor.mvvm

/**
 * Part of a [ViewModel] which holds [ShareableState]s.
 * Only to be implemented by classes inheriting from [ViewModel].
 */
//TODO: Consider making internal to this module
interface StateHolder {
    /**
     * StateHolder() sets this once per holder object, so it stays the same for that holder's
     * lifetime.
     */
    val binder: Binder
}
