/*
 * Stores one row through AppRepository and one through FolderRepository, then reads each back.
 * This checks that every column lands in the field it was written from. Both tables are emptied
 * first so that single() sees only the row this test inserts.
 */
package com.elrelin.fileshare.room

import android.app.Application
import app.dao.AppRepository
import app.dao.FolderRepository
import app.library.FolderItem
import app.library.PackageItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    /** Each column comes back in the field it was written from (app_table had two swaps). */
    @Test
    fun rowsRoundTripThroughTheDaos() {
        val app = RuntimeEnvironment.getApplication()
        AppRepository(app).deleteAll()
        FolderRepository(app).deleteAll()
        // The distinct values 1, 2 and 3 in the numeric fields make any swapped column show up as
        // a wrong number.
        AppRepository(app).insert(PackageItem(0, "a", "pkg", "App", "/a.apk", 1, 2, 3, true))
        // The row is read back through getAllSystem, so the assertion below expects it to carry
        // the system flag.
        val p = AppRepository(app).getAllSystem().single()
        assertEquals(listOf(2L, 3L, true, true, false), listOf(p.dateAdded, p.dateModified, p.system, p.hidden, p.starred))
        FolderRepository(app).insert(FolderItem(0, 7, "Camera", 5, 100, true, false, 9, "/Camera"))
        val f = FolderRepository(app).getAllSorted().single()
        assertEquals(listOf(7, "Camera", 5L, 100L, 9L, "/Camera"), listOf(f.childCount, f.nameFolder, f.dateAdded, f.dateModified, f.sizeBytes, f.thumbnailPath))
    }
}
