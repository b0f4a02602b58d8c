package com.cymetor.shared.storage

interface KeyValueStorageMigrateManager {
    /**
     * Check if migrate needed, call it before migration
     */
    fun isMigrationNeeded(): Boolean

    /**
     * Migrate data from old storage to new storage
     */
    fun migrate()
}
