package com.veldarex.shapecutter.ui.custom.cropper

import android.app.Activity
import android.net.Uri

// Callbacks from the crop screen; when set, they replace the activity result.
interface CropHandler {
    fun onError(activity: Activity)
    fun onCanceled(activity: Activity)
    fun onComplete(activity: Activity, uri: Uri?)
}
