/*
 * Marker supertype that each capability interface here extends, bounding BleApiProvider's type
 * parameter.
 */
package com.cymetor.ble.client.api

public interface BleApi
