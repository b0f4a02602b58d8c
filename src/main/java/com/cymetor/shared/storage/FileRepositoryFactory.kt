/*
 * Yields per-serial sample files and per-serial, per-chip firmware files.
 */
package com.cymetor.shared.storage

import com.cymetor.shared.domain.model.Chip

interface FileRepositoryFactory {
    fun forSamples(serial: String): FileRepository
    fun forFirmware(serial: String, chip: Chip): FileRepository
}
