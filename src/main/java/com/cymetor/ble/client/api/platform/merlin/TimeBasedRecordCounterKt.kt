/*
 * Holds the dataset index cap that stops the record counter.
 */
package com.cymetor.ble.client.api.platform.merlin

internal const val MAX_COUNT_OF_DATASETS = 255
