/*
 * Checks how QueryString joins its added pairs into a query string.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.server

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueryStringTest {
    @Test
    fun pairsAreEncodedAndJoinedInOrder() {
        val query = QueryString("pkg", RuntimeEnvironment.getApplication(), null)
        query.add(EnumQueryStringName.Lang, "ja")
        query.add(EnumQueryStringName.Region, "J P&x")
        // The names come out as LANG and REGION, in the order they were added. The space becomes +
        // and the & becomes %26.
        assertEquals("LANG=ja&REGION=J+P%26x", query.toString())
    }
}
