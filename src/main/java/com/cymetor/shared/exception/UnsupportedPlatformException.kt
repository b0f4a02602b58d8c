package com.cymetor.shared.exception

import com.cymetor.shared.domain.model.Platform

/**
 * Exception thrown when a platform is not supported for an operation.
 *
 * @param platform The unsupported [Platform].
 */
class UnsupportedPlatformException(platform: Platform) : Exception("Unsupported platform: $platform.")
