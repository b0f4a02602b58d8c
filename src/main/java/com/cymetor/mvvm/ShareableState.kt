package com.cymetor.mvvm

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property of a [StateHolder] kept in Compose snapshot state, so composables that read it
 * recompose when it is assigned.
 */
open class ShareableState<T : Any>(initialValue: T) : ReadWriteProperty<StateHolder, T> {
    private var value: T by mutableStateOf(initialValue)

    override fun getValue(thisRef: StateHolder, property: KProperty<*>): T = value

    override fun setValue(thisRef: StateHolder, property: KProperty<*>, value: T) {
        this.value = value
    }
}

/**
 * A [ShareableState] of [stateHolder] that calls [afterChange] with the previous and the new value
 * after every assignment.
 */
abstract class ObservableState<T : Any>(
    private val stateHolder: StateHolder,
    initialValue: T,
) : ShareableState<T>(initialValue) {

    protected abstract fun afterChange(property: KProperty<*>, oldValue: T, newValue: T)

    override fun setValue(thisRef: StateHolder, property: KProperty<*>, value: T) {
        val oldValue = getValue(stateHolder, property)
        super.setValue(thisRef, property, value)
        afterChange(property, oldValue, value)
    }
}

/**
 * The StateHolder receiver is unused; every call returns a new ShareableState.
 */
fun <T : Any> StateHolder.state(initialValue: T): ShareableState<T> {
    return ShareableState(initialValue)
}
