/*
 * Creates a new StateHolder with its own new Binder, which classes can then delegate to.
 */
package com.cymetor.mvvm

internal fun StateHolder(): StateHolder = object : StateHolder {
    override val binder = Binder()
}
