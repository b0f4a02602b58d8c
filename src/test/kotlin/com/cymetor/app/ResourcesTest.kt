/*
 * Runs under Robolectric with a plain Application, so App is not made. It checks that each R field
 * for strings, plurals and drawables names the same entry in the compiled resource table and
 * loads, and that formatted resources substitute their arguments.
 */
package com.cymetor.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The checked-in R.java against the compiled resource table. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ResourcesTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Pairs each public field's name with the id it holds; getInt(null) reads the static value.
     */
    private fun ids(type: Class<*>) = type.fields.map { it.name to it.getInt(null) }

    @Test
    fun everyStringPluralAndDrawableIdResolves() {
        val res = context.resources
        for ((name, id) in ids(R.string::class.java)) {
            // a dotted resource name (Firebase's) stands as underscores in R
            assertEquals(name, res.getResourceEntryName(id).replace('.', '_'))
            assertNotNull(res.getString(id))
        }
        for ((name, id) in ids(R.plurals::class.java)) {
            assertEquals(name, res.getResourceEntryName(id))
            assertNotNull(res.getQuantityText(id, 2))
        }
        for ((name, id) in ids(R.drawable::class.java)) {
            assertEquals(name, res.getResourceEntryName(id))
            assertNotNull(name, context.getDrawable(id))
        }
    }

    @Test
    fun formattedStringsAndPluralsTakeTheirCallersArguments() {
        assertEquals("Edit Cabin", context.getString(R.string.editHomeTitle, "Cabin"))
        val res = context.resources
        // The count goes in twice: once to choose the plural form (1 picks "one", 5 picks "other")
        // and once as the format argument.
        assertEquals("1 hour ago", res.getQuantityString(R.plurals.syncedDeviceHoursAgo, 1, 1))
        assertEquals("5 hours ago", res.getQuantityString(R.plurals.syncedDeviceHoursAgo, 5, 5))
    }
}
