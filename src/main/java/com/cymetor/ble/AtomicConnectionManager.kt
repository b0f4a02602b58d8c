/*
 * Holds the single shared ConnectionManager in a synchronized, create-once holder.
 */
package com.cymetor.ble

internal object AtomicConnectionManager : AtomicSingletonHolder<ConnectionManager>()
