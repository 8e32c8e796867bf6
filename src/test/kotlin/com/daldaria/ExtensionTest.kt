package com.daldaria

import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtensionTest {
    @get:Rule
    val host = AirHost()

    @Test
    fun contextOffersAll23FunctionsAndEachReachesItsMethod() {
        assertEquals(23, host.functions.size)
        host.functions.keys.forEach { host.call(it) }
        assertEquals(emptyList<String>(), host.levels("TRACE").filter { "failed" in it })
    }

    @Test
    fun createGuidGivesANewUuidAtEachCall() {
        val first = host.call("createGUID")!!.asString
        val second = host.call("createGUID")!!.asString
        assertEquals(first, UUID.fromString(first).toString())
        assertNotEquals(first, second)
    }
}
