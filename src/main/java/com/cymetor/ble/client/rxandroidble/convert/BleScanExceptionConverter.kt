/*
 * Converts a scan exception from the RxAndroidBle library into the client's own scan error. It
 * does this by mapping the library's integer reason code onto a matching enum value. The original
 * exception is kept as the cause.
 */
package com.cymetor.ble.client.rxandroidble.convert

import com.cymetor.ble.client.error.BleClientScanError
import com.polidea.rxandroidble2.exceptions.BleScanException

/**
 * Each named library constant maps to the enum value of the same name. Any reason code not listed
 * falls through to UNEXPECTED_ERROR, so a new library code never throws here.
 */
internal fun BleScanException.toScanError(): BleClientScanError =
    BleClientScanError(
        reason = when (this.reason) {
            BleScanException.BLUETOOTH_CANNOT_START -> BleClientScanError.Reason.BLUETOOTH_CANNOT_START
            BleScanException.BLUETOOTH_DISABLED -> BleClientScanError.Reason.BLUETOOTH_DISABLED
            BleScanException.BLUETOOTH_NOT_AVAILABLE -> BleClientScanError.Reason.BLUETOOTH_NOT_AVAILABLE
            BleScanException.SCAN_FAILED_ALREADY_STARTED -> BleClientScanError.Reason.SCAN_FAILED_ALREADY_STARTED
            BleScanException.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED -> BleClientScanError.Reason.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED
            BleScanException.SCAN_FAILED_INTERNAL_ERROR -> BleClientScanError.Reason.SCAN_FAILED_INTERNAL_ERROR
            BleScanException.SCAN_FAILED_FEATURE_UNSUPPORTED -> BleClientScanError.Reason.SCAN_FAILED_FEATURE_UNSUPPORTED
            BleScanException.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES -> BleClientScanError.Reason.SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES
            BleScanException.UNDOCUMENTED_SCAN_THROTTLE -> BleClientScanError.Reason.UNDOCUMENTED_SCAN_THROTTLE
            BleScanException.LOCATION_SERVICES_DISABLED -> BleClientScanError.Reason.LOCATION_SERVICES_DISABLED
            // Missing scan permission
            3 -> BleClientScanError.Reason.SCAN_FAILED_MISSING_PERMISSION
            else -> BleClientScanError.Reason.UNEXPECTED_ERROR
        },
        cause = this
    )
