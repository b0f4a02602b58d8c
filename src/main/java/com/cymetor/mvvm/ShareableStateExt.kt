/*
 * Builds a property delegate for a StateHolder that stores each assigned value and then passes the
 * previous and the new value to a callback.
 */
package com.cymetor.mvvm

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T : Any> StateHolder.observableState(initialValue: T, onChange: (oldValue: T, newValue: T) -> Unit): ReadWriteProperty<StateHolder, T> =
    object: ObservableState<T>(this, initialValue) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: T,
            newValue: T
        ) {
            // Runs on every assignment, even when newValue equals oldValue, and only after the new
            // value is stored.
            onChange(oldValue, newValue)
        }
    }
