/*
 * Adapts a Kotlin function to the Play services task success callback, passing each result through
 * unchanged.
 */
package com.cymetor.shared.network

import com.google.android.gms.tasks.OnSuccessListener

private class AddressesRepositoryImplOnSuccessListener<T>(
    private val function: (T) -> Unit,
) : OnSuccessListener<T> {
    override fun onSuccess(result: T) = function(result)
}
