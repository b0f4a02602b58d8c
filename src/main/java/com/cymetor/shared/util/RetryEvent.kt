/*
 * Stateless singleton whose data-object toString prints just its name.
 */
package com.cymetor.shared.util

data object RetryEvent
