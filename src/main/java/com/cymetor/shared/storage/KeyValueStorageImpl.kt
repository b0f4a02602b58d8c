/*
 * Implements KeyValueStorage on an Android SharedPreferences file opened in private mode, named by
 * the constructor argument or, when that is null, by the app package name. Every write goes
 * through modify, which gathers the changes in one editor and applies them together; set updates
 * copy the stored set before changing it.
 */
package com.cymetor.shared.storage

import android.content.Context
import android.content.SharedPreferences

import com.cymetor.shared.Platform

class KeyValueStorageImpl(name: String? = null) : KeyValueStorage {
    private val sharedPrefs: SharedPreferences =
        Platform.context.run { getSharedPreferences(name ?: packageName, Context.MODE_PRIVATE) }

    override val keyValues: Map<String, Any?>
        get() = sharedPrefs.all
    override val keys: Set<String>
        get() = sharedPrefs.all.keys

    override fun getString(key: String): String? = sharedPrefs.getString(key, null)

    override fun setString(key: String, value: String) {
        sharedPrefs.modify { putString(key, value) }
    }

    /**
     * The empty default keeps the non-null assertion valid for absent keys; the returned set must
     * not be mutated, hence the copies below.
     */
    override fun getStringSet(key: String): Set<String> =
        sharedPrefs.getStringSet(key, emptySet())!!

    override fun setStringSet(key: String, values: Set<String?>) {
        sharedPrefs.modify { putStringSet(key, values) }
    }

    override fun addToStringSet(key: String, values: Set<String>) {
        val newSet = getStringSet(key).toMutableSet()
        newSet.addAll(values)
        sharedPrefs.modify { putStringSet(key, newSet) }
    }

    override fun removeFromStringSet(key: String, values: Set<String>) {
        val newSet = getStringSet(key).toMutableSet()
        newSet.removeAll { values.contains(it) }
        sharedPrefs.modify { putStringSet(key, newSet) }
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean =
        sharedPrefs.getBoolean(key, defaultValue)

    override fun setBoolean(key: String, value: Boolean) {
        sharedPrefs.modify { putBoolean(key, value) }
    }

    override fun getLong(key: String): Long? {
        // The contains check turns an absent key into null instead of the 0 default.
        return if (sharedPrefs.contains(key)) sharedPrefs.getLong(key, 0) else null
    }

    override fun setLong(key: String, value: Long) {
        sharedPrefs.modify { putLong(key, value) }
    }

    override fun remove(vararg keys: String) {
        sharedPrefs.modify {
            keys.forEach { remove(it) }
        }
    }

    override fun removeWithPrefix(prefix: String) {
        // Example: prefix graph removes graph.show-thresholds but keeps keys named graph or
        // graphics.
        val prefixWithDot = "$prefix."
        sharedPrefs.modify {
            sharedPrefs.all.keys.forEach {
                if (it.startsWith(prefixWithDot)) {
                    remove(it)
                }
            }
        }
    }

    override fun clear() {
        sharedPrefs.modify { clear() }
    }
}

private fun SharedPreferences.modify(modifier: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.modifier()
    // apply updates the in-memory values at once and writes to disk in the background, so a read
    // right after sees the change.
    editor.apply()
}
