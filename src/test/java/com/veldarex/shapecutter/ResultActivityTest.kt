/*
 * Drives ResultActivity as a user would, from a PNG uri passed in the "uri" extra through saving,
 * sharing and opening in the gallery. Each test starts the screen with start(), clicks its buttons
 * and checks the visible state together with two side effects: the single file in
 * Pictures/CircleCutter and the PrefManager COUNT value. The tests reach the paid and unpaid cases
 * through the shared isInAppPurchased flag, and reach the ad's ready or failed state by changing
 * the ConnectivityManager shadow's active network before or after the screen starts.
 */
package com.veldarex.shapecutter

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Button
import com.sybenex.authenticator.common.PrefKey
import com.sybenex.authenticator.common.PrefManager
import com.veldarex.shapecutter.common.NotificationHelper
import com.veldarex.shapecutter.ui.activity.ResultActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ResultActivityTest {

    @After
    fun unpay() {
        // purchasedGetsPlainSaveWithoutAds sets this flag on a shared object, so it is cleared
        // after every test and the next test starts unpaid.
        com.veldarex.shapecutter.common.Environment.isInAppPurchased = false
    }

    /**
     * A 40x40 solid green bitmap is written to the cache as cut.png. Its bytes are later compared
     * with the saved file, which shows that a save copies the file unchanged.
     */
    private val cut = pngUri(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }, "cut.png")

    private fun start(uri: Uri?): ResultActivity {
        val intent = Intent(app, ResultActivity::class.java)
        // With a null uri the extra is left out, which is the case withoutUriNoButtonIsBound
        // checks.
        if (uri != null) intent.putExtra("uri", uri.toString())
        return Robolectric.buildActivity(ResultActivity::class.java, intent).setup().get()
    }

    private fun ResultActivity.button(id: Int) = findViewById<Button>(id)

    /**
     * single() fails on zero or on several files, so every call also asserts that exactly one
     * image was saved; listFiles()!! fails if the folder was never made.
     */
    private fun saved() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CircleCutter").listFiles()!!.single()

    /**
     * Read back with default 0; in these tests it rises by one per save.
     */
    private fun count() = PrefManager.getInt(PrefKey.COUNT, 0)

    @Test
    fun saveAfterAdThenShareAndGallery() {
        val result = start(cut)
        assertEquals(app.getString(R.string.save_after_ad), result.button(R.id.btn_save).text)
        assertEquals(View.GONE, result.view(R.id.layout_result_buttons).visibility)
        // The buttons stay hidden until three seconds of main-looper time have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, result.view(R.id.layout_result_buttons).visibility)

        result.button(R.id.btn_save).performClick()
        val file = saved()
        // The expected name is CC_, eight digits, an underscore, six digits and .png.
        assertTrue(file.name, file.name.matches(Regex("CC_\\d{8}_\\d{6}\\.png")))
        assertArrayEquals(File(cut.path!!).readBytes(), file.readBytes())
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(NotificationHelper.CHANNEL_ID_SAVE, notification.channelId)
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, tap.action)
        assertEquals("image/*", tap.type)
        assertEquals(app.getString(R.string.notification_saved), ShadowToast.getTextOfLatestToast())
        assertEquals(1, count())
        // After a save the same button turns into Share and the gallery button appears, so the
        // next click on btn_save shares instead of saving.
        assertEquals(app.getString(R.string.share), result.button(R.id.btn_save).text)
        assertEquals(View.VISIBLE, result.view(R.id.btn_gallery).visibility)

        // The expected uri is the FileProvider authority, the "root" prefix, then the file's
        // canonical path. Both the share and the gallery intents must carry exactly this uri.
        val fileUri = Uri.parse("content://com.veldarex.shapecutter.fileprovider/root" + file.canonicalPath)
        result.button(R.id.btn_save).performClick()
        // The started activity is a chooser whose EXTRA_INTENT holds the real send intent.
        val share = shadowOf(result).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals(fileUri, share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
        result.button(R.id.btn_gallery).performClick()
        val gallery = shadowOf(result).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, gallery.action)
        assertEquals(fileUri, gallery.data)
        // Sharing and opening the gallery leave the count at 1; neither saves again.
        assertEquals(1, count())
    }

    @Test
    fun beforeTheAdIsReadySaveWorksOnlyOffline() {
        val result = start(cut)
        // Clicked while online before the three-second wait, the save does nothing.
        result.button(R.id.btn_save).performClick()
        assertEquals(0, count())

        // A null active network means offline, and from then on one click saves at once.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        result.button(R.id.btn_save).performClick()
        assertEquals(1, count())
        assertEquals(app.getString(R.string.share), result.button(R.id.btn_save).text)
    }

    @Test
    fun adThatFailedToLoadStillLetsTheOnlineUserSave() {
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The default online network is kept here so it can be restored after the screen has
        // started offline.
        val online = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        network.setActiveNetworkInfo(null)
        val result = start(cut)
        // Started offline, the ad load fails, so the buttons show at once without the wait.
        assertEquals(View.VISIBLE, result.view(R.id.layout_result_buttons).visibility)

        network.setActiveNetworkInfo(online)
        result.button(R.id.btn_save).performClick()
        assertEquals(1, count())
        assertTrue(saved().exists())
    }

    @Test
    fun purchasedGetsPlainSaveWithoutAds() {
        com.veldarex.shapecutter.common.Environment.isInAppPurchased = true
        val result = start(cut)
        assertEquals(View.VISIBLE, result.view(R.id.layout_result_buttons).visibility)
        assertEquals(View.GONE, result.view(R.id.banner_result).visibility)
        assertEquals(app.getString(R.string.save), result.button(R.id.btn_save).text)
        // The save button carries no drawable on any side.
        assertTrue(result.button(R.id.btn_save).compoundDrawables.all { it == null })
        result.button(R.id.btn_save).performClick()
        assertEquals(1, count())
    }

    @Test
    fun withoutUriNoButtonIsBound() {
        val result = start(null)
        // With no uri, neither button gets a click listener.
        assertNull(shadowOf(result.view(R.id.btn_save)).onClickListener)
        assertNull(shadowOf(result.view(R.id.btn_gallery)).onClickListener)
    }
}
