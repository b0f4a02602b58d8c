package com.cymetor.ble

import com.cymetor.lib.logging.Logger

/**
 * Logger tagged ScanInteractor, given to each instance that ScanInteractor.create builds.
 */
internal val scanInteractorLogger = Logger("ScanInteractor")
