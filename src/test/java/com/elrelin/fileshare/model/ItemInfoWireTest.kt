package com.elrelin.fileshare.model

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.ObjectStreamClass

class ItemInfoWireTest {
    /** The classes FileReceiverService's item stream accepts (ITEM_STREAM_CLASSES). */
    private val accepted = setOf(
        ItemInfo::class.java.name, SubItemInfo::class.java.name, "java.util.ArrayList", "java.lang.String",
        "java.lang.Number", "java.lang.Integer", "java.lang.Long", "java.lang.Boolean", "java.lang.Float", "java.lang.Double",
    )

    @Test
    fun itemInfoSurvivesTheReceiversObjectStream() {
        val sub = SubItemInfo("s1", "p1", "a.txt", 2, 1, 5L, 9L, "/sd/a.txt", 0, true, 11, 1, "")
        val sent = ItemInfo("p1", 1, 9L, true, arrayListOf(sub))
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).use { o -> o.writeObject(sent) } }.toByteArray()
        val seen = mutableSetOf<String>()
        val read = object : ObjectInputStream(ByteArrayInputStream(bytes)) {
            override fun resolveClass(desc: ObjectStreamClass): Class<*> = super.resolveClass(desc).also { seen += desc.name }
        }.readObject() as ItemInfo
        assertTrue("unaccepted classes: ${seen - accepted}", accepted.containsAll(seen))
        assertEquals(listOf("p1", 1, 9L, true), listOf(read.id, read.position, read.size, read.isSend))
        val got = read.listSubItemInfo.single()
        assertEquals(listOf("s1", "p1", "a.txt", 2, 1, 5L, 9L, "/sd/a.txt", true, 11),
            listOf(got.id, got.parentId, got.name, got.position, got.parentPosition, got.progressSize, got.size, got.path, got.isSend, got.typeItem))
    }

    @Test
    fun jsonWithMissingKeysKeepsTheDefaults() {
        val sub = Gson().fromJson("""{"name":"b.pdf","size":3}""", SubItemInfo::class.java)
        assertEquals(listOf("b.pdf", 3L, "", 1), listOf(sub.name, sub.size, sub.path, sub.typeDocument))
        assertTrue(Gson().toJson(sub).contains("\"isSend\":false"))
    }
}
