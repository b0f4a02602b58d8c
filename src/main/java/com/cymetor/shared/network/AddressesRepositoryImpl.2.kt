package com.cymetor.shared.network

import com.cymetor.lib.logging.Logger

/**
 * File-private, so only code in this file logs under the "AddressesRepository" context.
 */
private val logger = Logger("AddressesRepository")
