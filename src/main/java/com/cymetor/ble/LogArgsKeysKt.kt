/*
 * Constant string keys for log arguments, covering commands and request and response payloads,
 * device identity, progress, and paired expected-versus-actual values and sizes. Changing a value
 * changes the key every consumer of these constants emits.
 */
package com.cymetor.ble

const val COMMAND = "cmd"
const val RF_REGION = "rf_region"
const val BLE_RES = "ble_res"
const val BLE_REQ = "ble_req"
const val BLE_PARSED_RES = "ble_parsed"
const val RETURN_CODE = "return_code"
const val CBOR_VALUE = "cbor_value"
const val PROGRESS = "progress"
const val PATH = "path"
const val ATTEMPT = "attempt"
const val DATASET = "dataset"
const val MAC = "mac"
const val SERIAL_NUMBER = "sn"
const val BLE_VERSION = "ble_version"
const val INSTRUMENT_TYPE = "instrument"
const val PLATFORM = "platform"
const val IS_BONDED = "is_bonded"
const val BYTES = "bytes"
const val BLE_CHAR = "characteristic"
const val VALUE = "value"
const val EXPECTED = "expected"
const val ACTUAL = "actual"
const val EXPECTED_SIZE = "expected_size"
const val ACTUAL_SIZE = "actual_size"
const val ERROR = "error"
