/*
 * Copies every entry from one preference file into another, then empties the source; both files
 * are opened by name each time a method runs.
 */
package com.cymetor.shared.storage

internal class KeyValueStorageMigrateManagerImpl constructor(
    private val oldStorageName: String?,
    private val newStorageName: String,
) : KeyValueStorageMigrateManager {

    override fun migrate() {
        val oldKeyValueStorage = KeyValueStorageImpl(oldStorageName)
        val newKeyValueStorage = KeyValueStorageImpl(newStorageName)

        // Strings, booleans and longs overwrite the target, sets are merged into any existing
        // target set, and other types are skipped.
        oldKeyValueStorage.keyValues.forEach { (key, value) ->
            when (value) {
                is String -> newKeyValueStorage.setString(key, value)
                is Set<*> -> (value as? Set<String>)?.let { newKeyValueStorage.addToStringSet(key, it) }
                    ?: logger.error("Not all values can be migrated for key $key having values $value")
                is Boolean -> newKeyValueStorage.setBoolean(key, value)
                is Long -> newKeyValueStorage.setLong(key, value)
                else -> {}
            }
        }
        oldKeyValueStorage.clear()
    }

    override fun isMigrationNeeded(): Boolean {
        // The presence of ACCOUNT_ID in the target counts as proof that migration already ran.
        return KeyValueStorageImpl(newStorageName).getString(KeyValueStorage.ACCOUNT_ID) == null
    }
}
