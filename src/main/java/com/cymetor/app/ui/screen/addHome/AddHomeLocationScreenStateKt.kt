/*
 * Derives read-only flags from AddHomeLocationScreenState by checking the home name, the
 * interaction state and the subtype of operationState. JvmName fixes the Java class name of these
 * getters.
 */
@file:JvmName("AddHomeLocationScreenStateKt")

package com.cymetor.app.ui.screen.addHome

import com.cymetor.shared.ui.screen.home.isValidHomeName

val AddHomeLocationScreenState.isAddHomeEnabled: Boolean
    get() = isValidHomeName(homeName) &&
            interactionState.isEnabled

val AddHomeLocationScreenState.isHomeAdded: Boolean
    get() = operationState is OperationState.HomeAdded

/**
 * The is check smart-casts operationState, so isNameLoading can be read. Any other state gives
 * false.
 */
val AddHomeLocationScreenState.isHomeNameLoading: Boolean
    get() = operationState is OperationState.Loading &&
            operationState.isNameLoading

val AddHomeLocationScreenState.isHomeLocationLoading: Boolean
    get() = operationState is OperationState.Loading &&
            operationState.isLocationLoading
