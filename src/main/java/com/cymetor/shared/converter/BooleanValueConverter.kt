/*
 * Encodes a Boolean as one or zero, as an Int or a Long.
 */
package com.cymetor.shared.converter

fun Boolean.asInt() = if (this) 1 else 0

fun Boolean.asLong() = if (this) 1L else 0L
