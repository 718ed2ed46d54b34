/*
 * Writes an ItemInfo with one SubItemInfo using standard Java serialization, then reads it back
 * through the input stream that FileReceiverService builds for incoming items. That private
 * factory method is reached by reflection, so renaming it breaks this test at lookup time rather
 * than at compile time.
 */
package com.elrelin.fileshare.model

import android.app.Application
import com.elrelin.fileshare.service.FileReceiverService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ItemInfoWireTest {
    @Test
    fun itemInfoSurvivesTheReceiversObjectStream() {
        val sub = SubItemInfo("s1", "p1", "a.txt", 2, 1, 5L, 9L, "/sd/a.txt", 0, true, 11, 1, "")
        val bytes = ByteArrayOutputStream().also { out ->
            ObjectOutputStream(out).use { it.writeObject(ItemInfo("p1", 1, 9L, true, arrayListOf(sub))) }
        }.toByteArray()
        // The receiver's own stream, which accepts only its listed classes.
        val open = FileReceiverService::class.java.getDeclaredMethod("openItemInputStream", InputStream::class.java)
            .apply { isAccessible = true }
        // The service is only constructed, never created or started, because this test uses
        // nothing but its stream factory.
        val stream = open.invoke(FileReceiverService(), ByteArrayInputStream(bytes)) as ObjectInputStream
        val read = stream.readObject() as ItemInfo
        assertEquals(listOf("p1", 1, 9L, true), listOf(read.id, read.position, read.size, read.isSend))
        val got = read.listSubItemInfo.single()
        // The fields are compared as one list so that a failure prints every value at once.
        assertEquals(listOf("s1", "p1", "a.txt", 2, 1, 5L, 9L, "/sd/a.txt", true, 11),
            listOf(got.id, got.parentId, got.name, got.position, got.parentPosition, got.progressSize, got.size, got.path, got.isSend, got.typeItem))
    }
}
