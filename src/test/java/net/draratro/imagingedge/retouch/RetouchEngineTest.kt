/*
 * Runs retouch under Robolectric's native graphics on a blue 128×96 bitmap with one red pixel. It
 * checks that the crop is applied before the quarter turn even though the list names the turn
 * first, that pixels move clockwise, and that the source bitmap keeps its size.
 */
package net.draratro.imagingedge.retouch

import android.graphics.Bitmap
import android.graphics.Color
import java.time.OffsetDateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RetouchEngineTest {
    @Test
    fun cropThenRotateGivesTheTurnedCropSizeAndPixels() {
        val source = Bitmap.createBitmap(128, 96, Bitmap.Config.ARGB_8888)
        source.eraseColor(Color.BLUE)
        source.setPixel(64, 95, Color.RED)
        val param = RetouchParam(
            makerInfo = MakerInfo(null, RETOUCH_VERSION, "2.3.5", OffsetDateTime.now()),
            effect = EffectChrome(),
            filters = listOf(FilterExposure(10)),
            // listed rotate first: the engine still crops before it rotates
            transforms = listOf(TransformRotate(Orientation.DEGREE_90), TransformCrop(0.5f, 0f, 0.5f, 1f))
        )

        val result = retouch(source, param)

        // A 96×64 result can only come from a 64×96 crop turned a quarter; turning first and
        // cropping after would give other sizes.
        assertEquals(96 to 64, result.width to result.height)
        // the crop's bottom-left pixel turns clockwise to the top-left
        assertEquals(Color.RED, result.getPixel(0, 0))
        assertEquals(Color.BLUE, result.getPixel(95, 63))
        assertEquals(128 to 96, source.width to source.height)
    }
}
