/*
 * Re-exports the kotlinx.parcelize IgnoredOnParcel annotation under this package, so users can
 * reference it without importing kotlinx.parcelize.
 */
package com.cymetor.mvvm

typealias IgnoredOnParcel = kotlinx.parcelize.IgnoredOnParcel
