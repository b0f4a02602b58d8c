/*
 * Shared snackbar delay, in milliseconds.
 */
package com.cymetor.shared.ui

const val DEFAULT_SNACKBAR_DELAY_MS = 100L
