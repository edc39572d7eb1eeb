/*
 * Drives the crop screen end to end under Robolectric. Each test builds a photo, opens the crop
 * screen through MainActivity's pick path with its options and handler, and then acts on the
 * screen. cut presses the crop menu item, checks that the next screen gets a PNG file, and decodes
 * it for the pixel asserts.
 */
package com.veldarex.shapecutter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import com.veldarex.shapecutter.ui.activity.CropImageActivity
import com.veldarex.shapecutter.ui.activity.ResultActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File

/**
 * Native graphics give bitmaps real pixel data, which setPixel and the colour asserts depend on.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CropTest {

    /** A 300x100 photo in three bands, red, green and blue; its 1:1 window starts at 80x80 around its centre. */
    private fun bands(): Uri {
        // The band index is x / 100, so columns 0..99 are red, 100..199 green and 200..299 blue.
        val photo = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)
        for (x in 0 until 300) for (y in 0 until 100) photo.setPixel(x, y, intArrayOf(Color.RED, Color.GREEN, Color.BLUE)[x / 100])
        return pngUri(photo)
    }

    /** Opens the crop screen through MainActivity's pick job, its options and its handler. */
    private fun openCrop(photo: Uri): CropImageActivity {
        grantPhotoPermissions()
        // The intent that MainActivity started for result after the chooser returned the photo;
        // building the screen from it applies the same options.
        val crop = pick(startMain(), Activity.RESULT_OK, Intent().setData(photo))!!
        return Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get().also { idle() }
    }

    /** Crops and returns the PNG that ResultActivity is started with. */
    private fun cut(screen: CropImageActivity): Bitmap {
        shadowOf(screen).clickMenuItem(R.id.crop_image_menu_crop)
        // After the crop, ResultActivity is started from the crop screen with the file uri as a
        // string extra.
        val result = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        val file = File(Uri.parse(result.getStringExtra("uri")).path!!)
        // Every PNG file begins with byte 0x89 followed by the letters PNG.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), file.readBytes().copyOf(4))
        return BitmapFactory.decodeFile(file.path)
    }

    @Test
    fun cropCutsTheWindowToAnOval() {
        // At 1:1 the window on the 300x100 bands is 80x80 at 110..190 by 10..90, all in the green
        // band, so the centre is green and the oval mask leaves the four corners transparent.
        val cut = cut(openCrop(bands()))
        assertEquals(80, cut.width)
        assertEquals(80, cut.height)
        for ((x, y) in listOf(0 to 0, 79 to 0, 0 to 79, 79 to 79)) assertEquals(0, Color.alpha(cut.getPixel(x, y)))
        assertEquals(Color.GREEN, cut.getPixel(40, 40))
    }

    @Test
    fun dragMovesTheWindow() {
        val screen = openCrop(bands())
        val view = screen.view(R.id.cropImageView)
        // Down at the view centre lands inside the window, so the gesture moves it; moving to x 0
        // drags it well past the left edge.
        val y = view.height / 2f
        val time = SystemClock.uptimeMillis()
        // All events share one time stamp; the view reads only their action and coordinates.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to view.width / 2f, MotionEvent.ACTION_MOVE to 0f, MotionEvent.ACTION_UP to 0f)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0))
        }
        // The window stops at the photo's left edge, in the red band.
        assertEquals(Color.RED, cut(screen).getPixel(40, 40))
    }

    @Test
    fun unreadablePhotoShowsTheCropError() {
        // The file doesn't exist, so decoding fails and the screen exits through fail, which ends
        // in the crop error dialog.
        openCrop(Uri.fromFile(File(app.cacheDir, "missing.png")))
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.err_fail_crop), shadowOf(dialog).message)
    }

    @Test
    fun backFinishesTheCropScreen() {
        val screen = openCrop(bands())
        // Back goes through cancel; the screen must still be finishing afterwards.
        @Suppress("DEPRECATION") screen.onBackPressed()
        assertTrue(screen.isFinishing)
    }
}
