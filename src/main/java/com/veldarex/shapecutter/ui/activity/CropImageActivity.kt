/*
 * Hosts the crop view and decides how the screen exits. onCreate copies the intent's options and
 * decoded image into CropImageView. The crop menu item, the up button and back each end in one of
 * three exits. crop writes the cut image as a PNG in the cache folder and reports its file uri,
 * while cancel and fail report no image. Each exit first checks the static cropHandler. When it is
 * set, the outcome goes to it and the activity is not finished here; when it is null, a result
 * code is set and the screen finishes.
 */
package com.veldarex.shapecutter.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.veldarex.shapecutter.R
import com.veldarex.shapecutter.ui.custom.cropper.CropHandler
import com.veldarex.shapecutter.ui.custom.cropper.CropImage
import com.veldarex.shapecutter.ui.custom.cropper.CropImageView
import java.io.File
import java.io.FileOutputStream

/**
 * Crop screen started by CropImage.activity(uri).start(activity)
 */
class CropImageActivity : BaseActivity() {

    /**
     * Process-wide and not carried by the intent; whatever handler is stored here receives the
     * exits of every crop screen until it is reassigned.
     */
    companion object {
        var cropHandler: CropHandler? = null
    }

    /**
     * Assigned in onCreate, before any menu callback reads it.
     */
    private lateinit var cropView: CropImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.crop_image_activity)
        val i = intent
        // The title changes only when the extra is present.
        i.getStringExtra(CropImage.EXTRA_TITLE)?.let { supportActionBar?.title = it }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        cropView = findViewById(R.id.cropImageView)
        // Each of these setters resets the crop window, which without a bitmap only invalidates;
        // the bitmap set last builds the window from these values.
        cropView.aspectRatioX = i.getIntExtra(CropImage.EXTRA_ASPECT_X, 1)
        cropView.aspectRatioY = i.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1)
        cropView.fixAspectRatio = i.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT, false)
        // Missing float and color extras fall back to the view's own defaults.
        cropView.borderLineThickness = i.getFloatExtra(CropImage.EXTRA_BORDER, cropView.borderLineThickness)
        cropView.cropBackgroundColor = i.getIntExtra(CropImage.EXTRA_BG_COLOR, cropView.cropBackgroundColor)
        (i.getSerializableExtra(CropImage.EXTRA_SHAPE) as? CropImageView.CropShape)?.let { cropView.cropShape = it }
        (i.getSerializableExtra(CropImage.EXTRA_GUIDELINES) as? CropImageView.Guidelines)?.let { cropView.guidelines = it }

        // Null when there is no data uri, the stream can't be opened, or the data doesn't decode;
        // an exception while opening is passed to ll and also gives null.
        val bmp = try {
            i.data?.let { uri -> contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } }
        } catch (e: Exception) {
            ll(e)
            null
        }
        // A null image ends the screen through fail instead of showing an empty view.
        if (bmp == null) fail() else cropView.bitmap = bmp
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.crop_image_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.crop_image_menu_crop -> { crop(); true }
        android.R.id.home -> { cancel(); true }
        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Back goes through cancel, so a handler sees it the same way as the up button.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() = cancel()

    private fun crop() {
        try {
            // getCroppedImage is null only without a bitmap; the throw routes that case to fail.
            val bmp = cropView.getCroppedImage() ?: throw IllegalStateException("no image")
            // createTempFile picks a new unique name for each crop, so earlier results are not
            // overwritten; PNG is lossless, so the quality value has no effect.
            val file = File.createTempFile("cropped", ".png", cacheDir)
            FileOutputStream(file).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val uri = Uri.fromFile(file)
            val h = cropHandler
            // With a handler, closing or replacing the screen is left to it; without one, the file
            // uri is returned as the result extra.
            if (h != null) h.onComplete(this, uri) else {
                setResult(RESULT_OK, Intent().putExtra(CropImage.EXTRA_RESULT_URI, uri))
                finish()
            }
        } catch (e: Exception) {
            // Any failure while writing the file, or inside the handler's onComplete, is reported
            // through fail.
            ll(e)
            fail()
        }
    }

    private fun cancel() {
        val h = cropHandler
        if (h != null) h.onCanceled(this) else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun fail() {
        val h = cropHandler
        if (h != null) h.onError(this) else {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            finish()
        }
    }
}
