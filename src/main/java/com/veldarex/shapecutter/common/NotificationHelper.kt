package com.veldarex.shapecutter.common

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.veldarex.shapecutter.R

/**
 * Posts the notifications of saved photos on the save channel that App creates.
 */
class NotificationHelper(private val context: Context) {

    companion object {
        const val CHANNEL_ID_SAVE = "save"
        const val CATEGORY_NAME_SAVE = "Save"
    }

    /**
     * Shows a saved photo: its thumbnail and path; a tap opens it.
     *
     * @param uri content uri of the saved file
     * @param path path shown as the text
     * @param bitmap thumbnail
     */
    fun showSaveMessage(uri: Uri, path: String, bitmap: Bitmap) {
        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.setDataAndType(uri, "image/*")
        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val pendingIntent = PendingIntent.getActivity(context, 0, viewIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notification = NotificationCompat.Builder(context, CHANNEL_ID_SAVE)
            .setSmallIcon(R.drawable.ic_push)
            .setLargeIcon(bitmap)
            .setContentTitle(context.getString(R.string.notification_saved))
            .setContentText(path)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(path.hashCode(), notification)
    }
}
