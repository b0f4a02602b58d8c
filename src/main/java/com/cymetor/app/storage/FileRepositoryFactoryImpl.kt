/*
 * Creates file repositories for device firmware and sample data. Each repository wraps a file
 * under the app cache together with a FileProvider content URI string for that same file.
 */
package com.cymetor.app.storage

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.cymetor.shared.domain.model.Chip
import com.cymetor.shared.storage.FileRepository
import com.cymetor.shared.storage.FileRepositoryFactory
import com.cymetor.shared.storage.FileRepositoryImpl
import java.io.File

class FileRepositoryFactoryImpl(private val context: Context) : FileRepositoryFactory {

    override fun forFirmware(serial: String, chip: Chip): FileRepository {
        val file = createNewFile(PATH_FIRMWARE, serial, chip.toString())
        return FileRepositoryImpl(file, file.asUri())
    }

    override fun forSamples(serial: String): FileRepository {
        val file = createNewFile(PATH_SAMPLES, serial, "data")
        return FileRepositoryImpl(file, file.asUri())
    }

    private fun File.asUri(): String = getUriForFile().toString()

    /**
     * Builds cacheDir/folder/subfolder/name, creating the folders and deleting any existing file
     * so each repository starts without one. For example, forSamples("A1") gives
     * cacheDir/devices/samples/A1/data.
     */
    private fun createNewFile(folder: String, subfolder: String, name: String): File {
        val file = File(File(context.cacheDir, folder), subfolder)
        file.mkdirs()
        val scanFile = File(file, name)
        if (scanFile.exists()) {
            scanFile.delete()
        }
        return scanFile
    }

    /**
     * The authority is the package name plus ".fileprovider", and it has to match a FileProvider
     * declared for the app.
     */
    private fun File.getUriForFile(): Uri = context.run {
        FileProvider.getUriForFile(this, "${context.packageName}.fileprovider", this@getUriForFile)
    }

    companion object {
        private const val PATH_FIRMWARE = "devices/firmware"
        private const val PATH_SAMPLES = "devices/samples"
    }
}
