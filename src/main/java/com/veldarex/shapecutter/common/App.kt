/*
 * Application subclass that, on startup, stores itself in a static field for App.get(),
 * initializes the Mobile Ads SDK, and then registers the high-importance save notification
 * channel. The channel is created only on Android 8.0 and later, and only when it does not already
 * exist.
 */
package com.veldarex.shapecutter.common

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import com.google.android.gms.ads.MobileAds

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        mInstance = this
        MobileAds.initialize(this)

        // Make notification channel
        createNotificationChannel()
    }

    /**
     * Makes notification channel to support above Android Oreo
     */
    private fun createNotificationChannel() {
        // Make notification channel to support above Android Oreo
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // A channel that already exists is left untouched, so each launch after the first
            // skips the create call.
            if (notificationManager.getNotificationChannel(NotificationHelper.CHANNEL_ID_SAVE) == null) {
                notificationManager.createNotificationChannel(NotificationChannel(NotificationHelper.CHANNEL_ID_SAVE, NotificationHelper.CATEGORY_NAME_SAVE, NotificationManager.IMPORTANCE_HIGH))
            }
        }
    }

    companion object {
        /**
         * Set in onCreate, so get() returns null until the Application has been created.
         */
        private var mInstance: App? = null

        fun get(): App? {
            return mInstance
        }
    }
}
