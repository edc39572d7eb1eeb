/*
 * Builds the crop screen's launch intent and reads its result. ActivityBuilder collects the
 * options as extras on one intent that holds the image uri. start copies that intent, points it at
 * CropImageActivity and starts it for result. The EXTRA keys are the contract read by
 * CropImageActivity.onCreate and written by its crop.
 */
package com.veldarex.shapecutter.ui.custom.cropper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.veldarex.shapecutter.ui.activity.CropImageActivity

object CropImage {
    const val CROP_IMAGE_ACTIVITY_REQUEST_CODE = 2001
    const val CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 2002

    /**
     * Keys shared with CropImageActivity; renaming one on only one side makes that option silently
     * fall back to its default.
     */
    const val EXTRA_TITLE = "crop_title"
    const val EXTRA_ASPECT_X = "crop_aspect_x"
    const val EXTRA_ASPECT_Y = "crop_aspect_y"
    const val EXTRA_FIX_ASPECT = "crop_fix_aspect"
    const val EXTRA_BORDER = "crop_border_thickness"
    const val EXTRA_BG_COLOR = "crop_background_color"
    const val EXTRA_SHAPE = "crop_shape"
    const val EXTRA_GUIDELINES = "crop_guidelines"
    const val EXTRA_RESULT_URI = "crop_result_uri"

    fun activity(uri: Uri) = ActivityBuilder(uri)

    /**
     * A null intent or a missing extra gives a result whose uri is null.
     */
    fun getActivityResult(intent: Intent?) = ActivityResult(intent?.getParcelableExtra<Uri>(EXTRA_RESULT_URI))

    class ActivityResult(val uri: Uri?)

    class ActivityBuilder(uri: Uri) {
        private val intent = Intent().setData(uri)

        fun setActivityTitle(title: String) = apply { intent.putExtra(EXTRA_TITLE, title) }
        fun setAspectRatio(x: Int, y: Int) = apply { intent.putExtra(EXTRA_ASPECT_X, x).putExtra(EXTRA_ASPECT_Y, y) }
        fun setFixAspectRatio(fix: Boolean) = apply { intent.putExtra(EXTRA_FIX_ASPECT, fix) }
        fun setBorderLineThickness(px: Float) = apply { intent.putExtra(EXTRA_BORDER, px) }
        fun setBackgroundColor(color: Int) = apply { intent.putExtra(EXTRA_BG_COLOR, color) }
        // Enums travel as Serializable extras, which the activity casts back with as?.
        fun setCropShape(shape: CropImageView.CropShape) = apply { intent.putExtra(EXTRA_SHAPE, shape) }
        fun setGuidelines(g: CropImageView.Guidelines) = apply { intent.putExtra(EXTRA_GUIDELINES, g) }

        // Starting from a copy leaves the builder's own intent unchanged, so it can be started
        // again.
        fun start(activity: Activity) {
            activity.startActivityForResult(Intent(intent).setClass(activity, CropImageActivity::class.java),
                CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        }
    }
}
