/*
 * Requires implementers to expose a settable SavedStateHandle, so callers can read or replace it.
 */
package com.cymetor.mvvm

import androidx.lifecycle.SavedStateHandle

interface CanPersistState {
    var savedStateHandle: SavedStateHandle
}
