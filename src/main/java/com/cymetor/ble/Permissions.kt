package com.cymetor.ble

import android.Manifest
import android.os.Build

/**
 * The required BLE Permissions based on the OS version for BLE scanning
 * and connecting to succeed.
 */
fun requiredBluetoothPermissions(): List<String> =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Android 12 and later check separate runtime permissions for BLE scanning and for
        // connecting.
        listOf(
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
        )
    } else {
        // Before Android 12, BLE scan results are only delivered with fine location permission.
        listOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }
