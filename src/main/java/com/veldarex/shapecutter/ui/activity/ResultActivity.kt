/*
 * Shows the cut photo, passed as a "uri" string extra, and lets the user save it to a folder under
 * the public Pictures directory and then share it or open it. Without the in-app purchase, it
 * loads a banner and a rewarded ad, and a progress overlay hides the buttons until the ad load
 * fails or a 3-second timer fires. A save tap stores saveFile in saveCallback. Then show either
 * saves at once or goes through adShow, which saves after the reward is earned, or right away when
 * no ad is loaded. Once a save succeeds, fileUri is set and the save button switches to sharing.
 */
package com.veldarex.shapecutter.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider

import com.veldarex.shapecutter.R
import com.veldarex.shapecutter.common.NotificationHelper
import com.veldarex.shapecutter.util.Util
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.sybenex.authenticator.common.PrefKey
import com.sybenex.authenticator.common.PrefManager

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Shows result screen after cut photo
 */
class ResultActivity: BaseActivity() {

    /**
     * Only the 3-second timer or a failed load sets this; a successful load does not. show only
     * proceeds toward the ad once it is true.
     */
    private var isRewardAdLoaded = false // flag for check ads load.
    private var isRewardDone = false // flag for check with reward user watched ad to end
    /**
     * Set again on each save tap with the URI from onCreate. It is invoked either directly by show
     * or from adShow.
     */
    private var saveCallback: (() -> Unit)? = null // when reward or ad ends, save basically or share photo
    private var rewardedAd: RewardedAd? = null // reward ad
    /**
     * Non-null once saveFile has saved the photo; the save button then shares and the gallery
     * button opens this URI.
     */
    private var fileUri: Uri? = null
    /**
     * Subfolder of the public Pictures directory that receives saved photos.
     */
    private val FOLDER = "CircleCutter"

    // full-screen ad listener
    private val adLoadCallback: RewardedAdLoadCallback = object : RewardedAdLoadCallback() {
        override fun onAdLoaded(ad: RewardedAd) {}
        override fun onAdFailedToLoad(p0: LoadAdError) {
            super.onAdFailedToLoad(p0)
            isRewardAdLoaded = true
            findViewById<LinearLayout>(R.id.layout_result_buttons).visibility = View.VISIBLE
            hideProgress()
        }
    }

    /**
     * Life cycle : onCreate
     *
     * @param savedInstanceState state
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)

        // Reveals the buttons after 3000 ms whatever the ad state, so a slow ad load cannot keep
        // the screen blocked. It also runs for purchased users, whose buttons are already visible.
        Handler().postDelayed({
            isRewardAdLoaded = true
            findViewById<LinearLayout>(R.id.layout_result_buttons).visibility = View.VISIBLE
            hideProgress()
        }, 3000L)
        // Fully qualified because this is the app's own Environment class, not the
        // android.os.Environment imported above.
        if (!com.veldarex.shapecutter.common.Environment.isInAppPurchased) {
            showProgress()
            val adRequestBanner = AdRequest.Builder().build()
            findViewById<AdView>(R.id.banner_result).loadAd(adRequestBanner)
            findViewById<AdView>(R.id.banner_result).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_save).setText(R.string.save_after_ad)

            val adRequestReward = AdRequest.Builder().build()
            // On failure the buttons appear at once instead of waiting for the timer. On success
            // only the ad is kept, and the buttons still wait for the timer.
            RewardedAd.load(this,"REWARDED_AD_UNIT_ID", adRequestReward, object: RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Handle the error.
                    ll(adError.toString())
                    rewardedAd = null
                    isRewardAdLoaded = true
                    findViewById<LinearLayout>(R.id.layout_result_buttons).visibility = View.VISIBLE
                    hideProgress()
                }

                override fun onAdLoaded(ad: RewardedAd) {
                    rewardedAd = ad
                }
            })

        } else {
            findViewById<LinearLayout>(R.id.layout_result_buttons).visibility = View.VISIBLE
            findViewById<AdView>(R.id.banner_result).visibility = View.GONE
            findViewById<Button>(R.id.btn_save).setText(R.string.save)
            // Clears the save button's drawables to go with the plain save label.
            findViewById<Button>(R.id.btn_save).setCompoundDrawables(null,null,null,null)
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.result)

        // Without the extra, onCreate returns here before any click listener is set, so both
        // buttons do nothing.
        val uriStr = intent.getStringExtra("uri") ?: return
        val uri = Uri.parse(uriStr)

        if (uri != null) {
            findViewById<ImageView>(R.id.img_result).setImageURI(uri)
        } else {
            ll("uri is null")
        }

        // user chose gallery button
        findViewById<Button>(R.id.btn_gallery).setOnClickListener {
            // show gallery
            if (fileUri != null) {
                // Does nothing until a save has succeeded. The read grant lets the chosen viewer
                // open the FileProvider URI.
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(fileUri, "image/*")
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(intent, resources.getString(R.string.more)))
            }
        }

        // user chose save or share button
        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // A non-null fileUri means the photo is already saved, so the tap shares it instead of
            // saving again.
            if (fileUri != null) {
                // share
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "image/*"
                shareIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    fileUri!!
                )
                startActivity(Intent.createChooser(shareIntent, "Share Image"))
            } else {
                // show reward ad and save it after get reward
                saveCallback = { saveFile(uri) }
                show {
                    adShow()
                }
            }
        }
    }

    /**
     * Show ad
     */
    fun adShow() {
        if (rewardedAd != null) {
            // saveFile runs only inside the reward callback, so closing the ad before the reward
            // is earned saves nothing.
            rewardedAd!!.show(this@ResultActivity) { rewardItem -> // Handle the reward.
                isRewardDone = true
                saveCallback?.invoke()
            }
        } else {
            // No ad to show (its load failed, or the timer came first): save without one.
            ll("The rewarded ad wasn't ready yet.")
            saveCallback?.invoke()
        }
    }

    /**
     * Save photo to Gallery
     */
    fun saveFile(uri: Uri) {
        val curTime = System.currentTimeMillis()
        // Names files by second, e.g. a time of 14:05:09 gives a name ending in _140509.png. Two
        // saves within the same second therefore get the same name.
        val mFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
        val strTime = mFormat.format(Date(curTime))
        val folderPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + File.separator + FOLDER + File.separator
        val fileName = "CC_$strTime.png"
        val filePath = folderPath + File.separator + fileName
        val file = File(filePath)
        // Media scan broadcast with a file URI for the new path, sent only after a successful copy
        // so the gallery indexes the photo.
        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        val contentUri = Uri.parse("file://$filePath")
        mediaScanIntent.data = contentUri
        // Built before the copy, but kept in fileUri only when the copy succeeds.
        val savedUri = FileProvider.getUriForFile(this@ResultActivity, "com.veldarex.shapecutter.fileprovider", file)

        // On false, fileUri stays null, so the save button keeps saving rather than sharing on the
        // next tap.
        val success = Util.copyFileFromUri(this@ResultActivity, uri, folderPath, fileName)

        if (success) {
            fileUri = savedUri
            this@ResultActivity.sendBroadcast(mediaScanIntent)
            val dirPath = File.separator + FOLDER + File.separator + fileName
            val path = "Path : /" + Environment.DIRECTORY_PICTURES + dirPath
            val fAbsPath = folderPath + fileName
            val providerUri: Uri = FileProvider.getUriForFile(this@ResultActivity, applicationContext.packageName + ".file.provider", File(fAbsPath))

            // Reads the saved file back through fileUri and forces it to 200 by 200 for the
            // notification image, without keeping the aspect ratio.
            val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, fileUri)
            val scaledImage = Bitmap.createScaledBitmap(bitmap, 200, 200, true)

            // add notification
            val notiHelper = NotificationHelper(this@ResultActivity)
            // Passes the shortened Pictures-relative path text and the provider URI for the new
            // file to the notification.
            notiHelper.showSaveMessage(providerUri, path, scaledImage)

            toast(R.string.notification_saved)
            findViewById<Button>(R.id.btn_save).setText(R.string.share)
            findViewById<Button>(R.id.btn_save).setCompoundDrawables(null,null,null,null)
            findViewById<Button>(R.id.btn_gallery).visibility = View.VISIBLE
        }

        // Sits outside the success branch, so the count grows on every save attempt, including
        // failed copies; for example, a stored 4 becomes 5.
        PrefManager.putInt(PrefKey.COUNT, PrefManager.getInt(PrefKey.COUNT, 0) + 1)
    }

    /**
     * When in-app not purchased, show ad.
     *
     * @param callback callback
     */
    private fun show(callback: (() -> Unit)) {
        // Saves at once without an ad when offline, when ads are removed by purchase, or when
        // MainActivity.isInitAdFail is set. This path invokes saveCallback, not the callback
        // passed in.
        if (!Util.isOnline(this) ||
            com.veldarex.shapecutter.common.Environment.isInAppPurchased || MainActivity.isInitAdFail) {
            saveCallback?.invoke()
            return
        }

        // Until the timer or a failed load sets the flag, a tap here falls through and does
        // nothing.
        if (isRewardAdLoaded) {
            callback()
            return
        }
    }

    /**
     * Hides progress bar
     */
    fun hideProgress() {
        // Both the timer and a failed load call this, so it can run twice; hiding an already
        // hidden overlay changes nothing.
        findViewById<FrameLayout>(R.id.progress).visibility = View.GONE
    }

    /**
     * Shows progress bar
     */
    fun showProgress() {
        findViewById<FrameLayout>(R.id.progress).visibility = View.VISIBLE
    }

    /**
     * Handles menu item click
     *
     * @param item selected item
     *
     * @return consumed event?
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow, enabled in onCreate, closes this screen and consumes the
            // event.
            android.R.id.home -> {
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
}
