/*
 * Creates a BleError from a category alone, leaving the command error null.
 */
package com.cymetor.shared.domain.model

fun createBleError(type: BleErrorType) = BleError(type)
