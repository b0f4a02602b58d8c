/*
 * Runs the one-shot move from the package-named default preferences into the configured store,
 * logging rather than throwing on failure.
 */
@file:JvmName("KeyValueStorageMigrateManagerKt")

package com.cymetor.shared.storage

import com.cymetor.lib.logging.Logger
import com.cymetor.shared.config.BuildKonfig

internal val logger = Logger("KeyValueStorageMigrateManager")

fun migrateKeyValueStorage() {
    val manager: KeyValueStorageMigrateManager =
        KeyValueStorageMigrateManagerImpl(null, BuildKonfig.KEY_VALUE_STORAGE_NAME)
    // A failure before clear leaves the source intact, so a later call retries.
    try {
        if (manager.isMigrationNeeded()) {
            manager.migrate()
        }
    } catch (ex: Exception) {
        logger.error("Error while migrating KeyValueStorage if encountered during test, feel free to ignore", ex)
    }
}
