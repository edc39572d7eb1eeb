/*
 * Starts the activity that the manifest's launch intent names and checks the first screen under
 * the App application: the save notification channel exists, the image load area shows, and, with
 * no store answering, the app stays unpaid with its banner visible. It then draws the window's
 * root view into a bitmap and writes it as target/main-screen.png. The fixed qualifiers, 360x640
 * dp at xhdpi (twice mdpi, so 720x1280 pixels), keep the screen size the same on every run.
 */
package com.veldarex.shapecutter

import android.app.Activity
import android.app.NotificationManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.veldarex.shapecutter.common.App
import com.veldarex.shapecutter.common.Environment
import com.veldarex.shapecutter.common.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start job: the manifest's launcher activity under the manifest's application. Also the
 * README's start command: it writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {

    @Test
    fun launcherShowsMainScreenUnpaidWithSaveChannel() {
        assertTrue(app is App)
        // The !! fails the test if the manifest declares no launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(screen, launch).setup().get()
        // Work that start-up posted to the main looper runs before the checks.
        idle()

        val notificationManager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(notificationManager.getNotificationChannel(NotificationHelper.CHANNEL_ID_SAVE))
        assertEquals(View.VISIBLE, activity.view(R.id.layout_image_load).visibility)
        // No store answers here (BILLING_UNAVAILABLE): the app stays unpaid and keeps its banner.
        assertFalse(Environment.isInAppPurchased)
        assertEquals(View.VISIBLE, activity.view(R.id.banner_main).visibility)

        val root = activity.window.decorView
        // The bitmap takes the root view's laid-out size, which is known only after setup() and
        // idle().
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        // The path is relative to the working directory; opening the stream throws if the target
        // folder does not exist.
        File("target/main-screen.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
