/*
 * Holds the name TestLoggerFacility registers and deregisters under.
 */
@file:JvmName("TestLoggerFacilityKt")

package com.cymetor.ble

internal const val LOGGER_FACILITY_NAME = "TestLoggerFacility"
