package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger

/**
 * Internal top-level value, so any file in the module can use this logger.
 */
internal val logger = Logger("GetAccountUseCaseImpl")
