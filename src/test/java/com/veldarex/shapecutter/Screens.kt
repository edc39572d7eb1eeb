package com.veldarex.shapecutter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import com.veldarex.shapecutter.ui.activity.MainActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.io.File

// Test helpers: screens driven as a user would, through the app's own code.

val app get() = RuntimeEnvironment.getApplication()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

fun grantPhotoPermissions() = shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.READ_MEDIA_IMAGES)

/** Taps the load area and answers the chooser with [data]; returns what MainActivity starts next. */
fun pick(main: MainActivity, resultCode: Int, data: Intent?): ShadowActivity.IntentForResult? {
    main.findViewById<View>(R.id.layout_image_load).performClick()
    val chooser = shadowOf(main).nextStartedActivityForResult
    assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
    shadowOf(main).receiveResult(chooser.intent, resultCode, data)
    return shadowOf(main).nextStartedActivityForResult
}

/** Writes [bitmap] as a PNG in the cache and returns its file uri. */
fun pngUri(bitmap: Bitmap, name: String = "photo.png"): Uri {
    val file = File(app.cacheDir, name)
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}

fun <T : Activity> T.view(id: Int): View = findViewById(id)
