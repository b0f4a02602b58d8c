/*
 * Holds a file-private logger tagged with the referral program repository's name.
 */
package com.cymetor.shared.domain.referral.repository

import com.cymetor.lib.logging.Logger

private val logger: Logger = Logger("ReferralProgramRepository")
