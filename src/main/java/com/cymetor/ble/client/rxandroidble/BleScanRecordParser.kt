/*
 * Holds the shared logger used by the scan record parser.
 */
package com.cymetor.ble.client.rxandroidble

import com.cymetor.lib.logging.Logger

internal val bleScanRecordParserLogger = Logger("BleScanRecordParser")
