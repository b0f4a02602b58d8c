/*
 * Lets callers use ConcreteMutableStateFlow under another name.
 */
package com.cymetor.shared.util

typealias CommonStateFlowWrapper<T> = ConcreteMutableStateFlow<T>
