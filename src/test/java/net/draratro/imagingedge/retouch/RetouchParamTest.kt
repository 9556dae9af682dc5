/*
 * Checks the JSON form of RetouchParam. A full mix of effect, filters and transforms decodes back
 * equal to what was encoded. Entries whose names the decoder does not know are skipped without
 * failing the parse, and JSON missing required parts gives null.
 */
package net.draratro.imagingedge.retouch

import java.time.OffsetDateTime
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class RetouchParamTest {
    /**
     * A fixed date and offset, so that equals after the round trip depends on both being written
     * and read back exactly.
     */
    private val makerInfo = MakerInfo(null, RETOUCH_VERSION, "2.3.5", OffsetDateTime.of(2024, 1, 2, 3, 4, 5, 0, ZoneOffset.ofHours(9)))

    @Test
    fun effectFiltersAndTransformsSurviveEncodeAndDecode() {
        val param = RetouchParam(
            makerInfo = makerInfo,
            effect = EffectNostalgy(mode = 1, strength = 30),
            filters = listOf(FilterExposure(10), FilterColorMix(redHue = 5), FilterVignette(rVal = 3)),
            transforms = listOf(
                TransformCrop(0.1f, 0.2f, 0.5f, 0.6f),
                TransformRotate(Orientation.DEGREE_270),
                TransformTilt1(null, 40, Point(0f, 0f), Point(1f, 0f), Point(0f, 1f), Point(1f, 1f))
            )
        )
        assertEquals(param, RetouchParam.fromJson(param.toJson()))
    }

    @Test
    fun unknownNamesAreDroppedAndBrokenJsonGivesNull() {
        val json = """{"maker_info":{"version":"1.2.0","app_version":"2.3.5","update_date":"2024-01-02T03:04:05+09:00"},
            |"effect":{"name":"future_effect"},
            |"filters":[{"name":"future_filter","strength":1},{"name":"contrast","strength":7}],
            |"transforms":[{"name":"future_transform"},{"name":"rotate","rotate":90}]}""".trimMargin()
        val param = RetouchParam.fromJson(json)!!
        // An unknown effect name leaves no effect instead of an error.
        assertNull(param.effect)
        // Only contrast of the two filters is known, so one filter remains and keeps its strength
        // 7.
        assertEquals(listOf(FilterContrast(7)), param.filters)
        assertEquals(listOf(TransformRotate(Orientation.DEGREE_90)), param.transforms)
        assertNull(RetouchParam.fromJson("""{"effect":{"name":"chrome"}}"""))
    }
}
