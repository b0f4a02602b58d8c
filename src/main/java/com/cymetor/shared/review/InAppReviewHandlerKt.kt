@file:JvmName("InAppReviewHandlerKt")

package com.cymetor.shared.review

import com.cymetor.lib.logging.Logger

/**
 * The In-App Review dialog should have its own channel of logging.
 */
internal val logger = Logger("InAppReviewHandler")
