/*
 * Re-exports android.os.Parcelable under this package name.
 */
package com.cymetor.mvvm

typealias Parcelable = android.os.Parcelable
