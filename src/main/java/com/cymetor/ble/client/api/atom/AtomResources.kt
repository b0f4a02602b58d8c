/*
 * Collects the fixed resource paths, scan flags and limits used for Atom device resources. Each
 * path has three slash-separated numbers, such as "30022/0/31101" for WiFi transmit power.
 * Everything here is private except txPowerRange.
 */
package com.cymetor.ble.client.api.atom

private const val UNDEFINED_CBOR_VALUE = 0

private const val PATH_ON_TIME = "3/0/5852"
private const val PATH_CURRENT_SEGMENT_RUN_TIME = "30000/0/5852"
private const val PATH_EINK_VERSION = "3/0/31306"
private const val PATH_SMARTLINK_VERSION = "3/0/31303"
private const val PATH_BUNDLE_VERSION = "3/0/31301"

private const val PATH_RF_REGION = "30021/0/31100"

private const val PATH_CONFIG = "26000/0/31107"
private const val PATH_LATEST_VALUES = "29999/0/31012"

private const val PATH_SAMPLES = "30018/0/31001"
private const val PATH_HISTORY_CONTROL = "30018/0/31002"

private const val PATH_CONNECTIVITY_MODE = "17/0/31100"
private const val PATH_TRIGGER_WIFI_SYNC = "17/0/5523"

private const val PATH_CONNECTIVITY_MONITORING = "4/0/2"
private const val PATH_CONNECTIVITY_STATS = "7/0/6045"

/**
 * All WiFi resources share the prefix "30022/0/" and differ only in the last number.
 */
private const val PATH_WIFI_REGION = "30022/0/31100"
private const val PATH_WIFI_TX_POWER = "30022/0/31101"
private const val PATH_WIFI_SCAN = "30022/0/31110"
private const val PATH_WIFI_SCAN_RESULT = "30022/0/31104"
private const val PATH_WIFI_SSID = "30022/0/31103"
private const val PATH_WIFI_PROFILE = "30022/0/31111"
private const val PATH_WIFI_STATUS = "30022/0/31102"
private const val PATH_WIFI_RESTORE = "30022/0/31112"

private const val PATH_PROOF_OF_OWNERSHIP = "0/0/31308"

private const val FLAG_START_WIFI_SCAN = 1
private const val FLAG_STOP_WIFI_SCAN = 0

/**
 * The range is inclusive, so "x in txPowerRange" accepts 16 values, from 0 through 15.
 */
val txPowerRange = 0..15

/**
 * The marker is "OK", then a line feed, then a carriage return, in that order, so splitting on the
 * usual "\r\n" would not match it.
 */
private const val WIFI_SCAN_RESULT_LIST_DELIMITER = "OK\n\r"
