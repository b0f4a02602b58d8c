/*
 * Logs one line below and one at the facility's minimum level. It then polls the folder until the
 * kept line is written, and checks that only that line was written, in a single .log file under
 * the folder.
 */
package com.cymetor.lib.logging

import com.cymetor.lib.logging.facility.FileLoggerFacility
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class FileLoggerFacilityTest {

    @get:Rule
    val temporaryFolder = TemporaryFolder()

    @Test
    fun writesLinesAtOrAboveTheMinimumToAFileInItsFolder() {
        val folder = File(temporaryFolder.root, "logs").path
        // The facility writes on this scope, so the file appears some time after log() returns.
        // The scope is cancelled only after the text has been read.
        val scope = CoroutineScope(Dispatchers.IO)
        val facility = FileLoggerFacility(LogLevel.WARNING, folder, scope)

        facility.log("Tag", LogLevel.INFO, LogMessage("Dropped line."))
        facility.log("Tag", LogLevel.WARNING, LogMessage("Kept line.", "sn" to 42L))

        // Lines are written in order, so once the kept line is there the dropped one would be too.
        val files = runBlocking {
            // Polls every 10 ms. If the kept line never appears, withTimeout throws after 5 s.
            withTimeout(5_000) {
                var found = facility.files()
                while (found.none { File(it).readText().contains("Kept line.") }) {
                    delay(10)
                    found = facility.files()
                }
                found
            }
        }
        val text = files.joinToString("") { File(it).readText() }
        scope.cancel()

        assertEquals(1, files.size)
        // The listed path starts with the canonical folder path, so files() returns paths resolved
        // from the folder given to the constructor.
        assertTrue(files.single().startsWith(File(folder).canonicalPath))
        assertTrue(files.single().endsWith(".log"))
        // A line reads as source in brackets, level marker, level name, text, then the arguments
        // in brackets.
        assertTrue(text.contains("[Tag] ⚠️ WARNING: Kept line. [sn=42]"))
        assertFalse(text.contains("Dropped line."))
    }
}
