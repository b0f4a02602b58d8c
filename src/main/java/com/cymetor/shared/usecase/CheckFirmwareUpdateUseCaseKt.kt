@file:JvmName("CheckFirmwareUpdateUseCaseKt")

package com.cymetor.shared.usecase

import com.cymetor.lib.logging.Logger

/**
 * Package-level logger used unqualified in CheckFirmwareUpdateUseCaseImpl; elsewhere a member
 * logger shadows it.
 */
internal val logger = Logger("CheckFirmwareUpdateUseCase")
