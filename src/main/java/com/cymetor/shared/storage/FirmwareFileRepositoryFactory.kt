package com.cymetor.shared.storage

import com.cymetor.shared.domain.model.Chip

/**
 * Factory for creating FileRepository instances for firmware operations.
 */
public interface FirmwareFileRepositoryFactory {
    /**
     * Creates a FileRepository for firmware files based on device serial and chip type.
     *
     * @param serial The serial number of the device
     * @param chip The chip type identifier
     */
    public fun create(serial: String, chip: Chip): FileRepository
}
