/*
 * Reserves a cache path for one device chip's firmware file and pairs it with a FileProvider
 * content URI. create builds the path, then gets the URI for it, then returns both in a
 * FileRepositoryImpl. For serial "A1" and a chip whose toString is "X", the path is
 * cacheDir/devices/firmware/A1/X.
 */
package com.cymetor.app.storage

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.cymetor.shared.domain.model.Chip
import com.cymetor.shared.storage.FileRepository
import com.cymetor.shared.storage.FileRepositoryImpl
import com.cymetor.shared.storage.FirmwareFileRepositoryFactory
import java.io.File

/**
 * Implementation of FileRepositoryFactory which creates a file in app's cache directory.
 */
class FirmwareFileRepositoryFactoryImpl(
    private val context: Context
) : FirmwareFileRepositoryFactory {

    override fun create(serial: String, chip: Chip): FileRepository {
        val file = createNewFile(serial, chip)
        val uri = getUriForFile(file).toString()
        return FileRepositoryImpl(file = file, uri = uri)
    }

    private fun createNewFile(serial: String, chip: Chip): File {
        val path = File(context.cacheDir, PATH_FIRMWARE)
        val folder = File(path, serial)
        // The result of mkdirs is ignored, because it also returns false when the folders already
        // exist.
        folder.mkdirs()
        val file = File(folder, chip.toString())
        // Any earlier firmware file for this serial and chip is removed. No new file is created
        // here.
        if (file.exists()) file.delete()
        return file
    }

    private fun getUriForFile(file: File): Uri {
        // This authority must match a FileProvider declared for the package, and the file must lie
        // in one of its paths, or getUriForFile throws IllegalArgumentException.
        val authority = context.packageName + ".fileprovider"
        return FileProvider.getUriForFile(
            context,
            authority,
            file
        )
    }

    companion object {
        private const val PATH_FIRMWARE = "devices/firmware"
    }
}
