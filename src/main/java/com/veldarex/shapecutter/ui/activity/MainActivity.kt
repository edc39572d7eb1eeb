/*
 * Lets the user pick an image or receive one shared from another app, opens it in a square oval
 * cropper, and passes the cropped Uri to ResultActivity. Images enter through openChooser or
 * processImageIntent, both go to openEdit, and the crop result comes back either through
 * onActivityResult or through the static cropHandler. Billing runs alongside: onCreate calls
 * initBilling, which connects, loads the ad-removal SkuDetails, then calls checkPurchase.
 * checkPurchase acknowledges owned purchases and calls purchaseComplete, which hides the banner. A
 * purchase is launched from onResume when the shared isPurchaseNecessary flag is set, and its
 * outcome arrives in onPurchasesUpdated.
 */
package com.veldarex.shapecutter.ui.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.veldarex.nativedialog.ButtonType
import com.veldarex.nativedialog.NDialog
import com.veldarex.shapecutter.R
import com.veldarex.shapecutter.common.Constants
import com.veldarex.shapecutter.common.Environment
import com.veldarex.shapecutter.ui.custom.cropper.CropHandler
import com.veldarex.shapecutter.ui.custom.cropper.CropImage
import com.veldarex.shapecutter.ui.custom.cropper.CropImageView
import com.google.android.gms.activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.normal.TedPermission
import java.io.File

class MainActivity : BaseActivity(), PurchasesUpdatedListener {

    companion object {
        val TAG = "MainActivity"

        private const val TYPE_IMAGE = "image/*"
        /**
         * Tells the chooser result apart from the cropper's own request code in onActivityResult.
         */
        private const val INPUT_FILE_REQUEST_CODE = 1

        var isInitAdFail = false
        /**
         * Lives in the companion, so every instance of this screen shares it; onResume reads it
         * and clears it.
         */
        var isPurchaseNecessary = false
    }

    /**
     * Set only by initBilling; checkPurchase and purchase touch it inside try blocks, so a call
     * before initialization throws inside the try and is caught there.
     */
    internal lateinit var billingClient: BillingClient
    /**
     * Stays null until the SkuDetails query returns the removeAds item, and purchase does nothing
     * while it is null.
     */
    private var skuDetails: SkuDetails? = null

    /**
     * Asks Play Billing for owned in-app items and grants ad removal for each one in the PURCHASED
     * state. Unacknowledged purchases are acknowledged first, and purchaseComplete runs in the
     * acknowledge callback whatever its response code.
     */
    internal fun checkPurchase() {
        try {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP) { queryResult, inAppPurchases ->
                var isPurchased = false
                ll("queryPurchasesAsync purchases.size : " + inAppPurchases.size)
                for (purchase in inAppPurchases) {
                    ll("queryPurchasesAsync purchase : " + purchase.skus)
                    for (sku in purchase.skus) {
                        if (sku == Constants.BillingItem.removeAds) {
                            isPurchased = true
                            break
                        }
                    }
                    ll("purchase.purchaseState : " + purchase.purchaseState)
                    ll("purchase.isAcknowledged : " + purchase.isAcknowledged)
                    // Any PURCHASED entry leads to purchaseComplete, whichever sku it holds;
                    // pending purchases fall through untouched.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase.isAcknowledged) {
                            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)

                            val listener = { billingResult: BillingResult ->
                                ll("acknowledgePurchase debugMessage : " + billingResult.debugMessage)
                                ll("acknowledgePurchase responseCode : " + billingResult.responseCode)
                                purchaseComplete()
                            }

                            // The listener is only invoked after the acknowledge call returns, so
                            // purchaseComplete runs once per unacknowledged purchase.
                            billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) { result -> listener(result) }

                        } else {
                            // Grant entitlement to the user that they already purchased.
                            ll("구매복원")
                            purchaseComplete()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ll(e)
        }

    }

    private fun getResultUri(data: Intent): Uri {
        return Uri.parse(data.dataString)
    }

    /**
     * Builds the client with this activity as purchase listener, connects, then chains the
     * SkuDetails query and checkPurchase. The connection callbacks and the catch blocks both call
     * purchaseComplete, as the purchase path does.
     */
    private fun initBilling() {
        try {

            billingClient = BillingClient.newBuilder(this)
                .setListener(this)
                .enablePendingPurchases()
                .build()

            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    purchaseComplete()
                }

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // A setup result other than OK leaves skuDetails null and skips checkPurchase,
                    // so no purchase can be launched in that session.
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        try {
                            val skuList = ArrayList<String>()
                            skuList.add(Constants.BillingItem.removeAds)
                            val params =
                                SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build()

                            billingClient.querySkuDetailsAsync(params) { responseCode, skuDetailsList ->
                                if (responseCode.responseCode == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                    for (skuDetail in skuDetailsList) {
                                        ll("skuDetails : $skuDetail")
                                        if (skuDetail.sku == Constants.BillingItem.removeAds) {
                                            skuDetails = skuDetail
                                        }
                                    }
                                }
                                // Runs even when the SkuDetails query fails, so owned purchases
                                // are still restored without price data.
                                checkPurchase()
                            }
                        } catch (e: Exception) {
                            ll(e)
                            purchaseComplete()
                        }
                    }
                }
            })
        } catch (e: Exception) {
            ll(e)
            purchaseComplete()
        }
    }


    /**
     * Handles two independent results: the chooser result opens the cropper, and the cropper
     * result opens ResultActivity. Both checks run because they are separate ifs, not an else
     * chain.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == INPUT_FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null)
                return

            val resultUri = getResultUri(data)
            ll(resultUri.toString())
            openEdit(resultUri)
        }

        // getActivityResult is read before the result code is checked; on a plain cancel nothing
        // further happens.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val intent = Intent(this, ResultActivity::class.java)
                intent.putExtra("uri", result.uri.toString())
                startActivity(intent)
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // The cropper's error code shows a one-button dialog rather than leaving the
                // screen.
                NDialog(this, ButtonType.ONE_BUTTON).setMessage(R.string.err_fail_crop).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activity.onCreate(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        findViewById<AdView>(R.id.banner_main).loadAd(AdRequest.Builder().build())

        // Assigned to a static field of CropImageActivity, so the handler outlives this instance
        // and acts on whichever activity it is given. onComplete opens ResultActivity for a result
        // with the purchase-click request code, while onCanceled closes the cropper.
        CropImageActivity.cropHandler = object : CropHandler {
            override fun onError(activity: Activity) {
                val dialog = NDialog(activity, ButtonType.ONE_BUTTON)
                dialog.setMessage(R.string.err_fail_crop)
                dialog.show()
            }

            override fun onCanceled(activity: Activity) {
                activity.finish()
            }

            override fun onComplete(activity: Activity, uri: Uri?) {

                val intent = Intent(activity, ResultActivity::class.java)
                // A null uri becomes the string "null" here, since toString is called on a
                // nullable value.
                intent.putExtra("uri", uri.toString())
                activity.startActivityForResult(intent, Constants.REQUEST_CODE_PURCHASE_CLICK)
            }
        }

        findViewById<LinearLayout>(R.id.layout_image_load).setOnClickListener{
            // The chooser opens only after permissionCheck calls back, which also happens when
            // only the notification permission is refused.
            permissionCheck { openChooser() }
        }

        // Started before the shared intent is handled, so billing setup proceeds while the cropper
        // opens.
        initBilling()

        // A share that starts this screen fresh; later shares arrive through onNewIntent.
        if (savedInstanceState == null)
            processImageIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * With this activity already running, a new share lands here rather than in onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        processImageIntent(intent)
    }

    /**
     * Every branch falls through to the super call, so the return value never reports an item as
     * handled here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.action_share) {
            val sendIntent: Intent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName)
                type = "text/plain"
            }
            startActivity(Intent.createChooser(sendIntent, "Select Application for Sharing"))
        }
        else if (id == R.id.action_remove_ads) {
            try {
                // Opens a fixed store listing through the market scheme; with no store app to
                // handle it, the catch opens the same listing over https instead.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.veldarex.shapecutter.haeum")))
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.veldarex.shapecutter.haeum")
                    )
                )
            }
        } else if (id == R.id.action_privacy_policy) {
            val uri = Uri.parse("https://app-policy.example/privacy-policy.html")
            val privacyPolicyIntent = Intent(Intent.ACTION_VIEW, uri)
            try {
                startActivity(privacyPolicyIntent)
            } catch (ex: ActivityNotFoundException) {
                // No app available to open the link
            }

        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reports the outcome of a launched billing flow. A null purchase list returns before the
     * response code is read, so an ITEM_ALREADY_OWNED result without a list is ignored.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        ll("onPurchasesUpdated billingResult responseCode : " + billingResult.responseCode)
        ll("onPurchasesUpdated purchases : " + purchases)

        if (purchases == null)
            return

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                ll("BillingClient.BillingResponseCode.OK")
                for (purchase in purchases) {
                    // Shows one toast per purchase in the list; for a single-item purchase that is
                    // one toast.
                    toast(getString(R.string.iap_purchase))
                }
                // Acknowledgement and the entitlement both happen in checkPurchase, not here.
                checkPurchase()
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                ll("BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED")
                toast(getString(R.string.iap_restore))
                purchaseComplete()
            }
            // A cancel only logs; the banner stays visible.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                ll("BillingClient.BillingResponseCode.USER_CANCELED")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag right after the call means one launch per request, even when purchase
        // returned early because skuDetails was still null.
        if (isPurchaseNecessary) {
            purchase()
            isPurchaseNecessary = false
        }
    }

    /**
     * Wraps an openable image GET_CONTENT request in a chooser; the picked Uri returns through
     * onActivityResult with INPUT_FILE_REQUEST_CODE.
     */
    internal fun openChooser() {

        val target = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = TYPE_IMAGE
        }

        val intent = Intent(Intent.ACTION_CHOOSER).apply {
            putExtra(Intent.EXTRA_INTENT, target)
            putExtra(Intent.EXTRA_TITLE, "Image Chooser")
        }

        startActivityForResult(intent, INPUT_FILE_REQUEST_CODE)
    }

    /**
     * Starts the cropper locked to a 1:1 oval with guidelines and a translucent background,
     * reporting back to this activity.
     */
    private fun openEdit(uri: Uri) {
        CropImage
            .activity(uri)
            .setActivityTitle(resources.getString(R.string.edit))
            .setAspectRatio(1, 1)
            .setFixAspectRatio(true)
            .setBorderLineThickness(1.0f)
            .setBackgroundColor(Color.parseColor("#BB000000"))
            .setCropShape(CropImageView.CropShape.OVAL)
            .setGuidelines(CropImageView.Guidelines.ON)
            .start(this)
    }

    /**
     * Requests notification plus media-image access on API 33 and above, or external storage read
     * and write below it, and runs callback once access is settled.
     */
    private fun permissionCheck(callback: () -> Unit) {
        val permissionListener = object : PermissionListener {
            override fun onPermissionGranted() {
                callback()
            }

            override fun onPermissionDenied(deniedPermissions: MutableList<String>) {
                ll("deniedPermissions : $deniedPermissions")
                // Only the notification denied: photos still open, the save just posts no notification.
                if (deniedPermissions == listOf(android.Manifest.permission.POST_NOTIFICATIONS))
                    callback()
            }
        }

        TedPermission.create().apply {
            setPermissionListener(permissionListener)
            setDeniedMessage(R.string.permission_deny)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                setPermissions(android.Manifest.permission.POST_NOTIFICATIONS, android.Manifest.permission.READ_MEDIA_IMAGES)
            else
                setPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }.check()
    }

    /**
     * Handles only ACTION_SEND intents whose type starts with "image/". It resolves the shared
     * stream Uri to a file path through the MediaStore DATA column and opens that file in the
     * cropper. It returns true only when the cropper was started.
     */
    private fun processImageIntent(intent: Intent?): Boolean {
        try {
            if (intent != null && Intent.ACTION_SEND == intent.action && intent.type != null) {
                val type = intent.type ?: return false
                if (type.startsWith("image/")) {
                    val imageUri = intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM) ?: return false
                    val cursor = contentResolver.query(imageUri, null, null, null, null)
                    // Reads only the first row; the cursor is closed by use whether or not the
                    // read succeeds.
                    val path = cursor?.use {
                        cursor.moveToNext()
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    }
                    // A null path, a missing row or a missing column throws here or above, and the
                    // catch turns it into the crop-failure toast.
                    val uri = Uri.fromFile(File(path!!))
                    openEdit(uri)
                    return true
                }
            }
        } catch (e: Exception) {
            ll(e)
            toast(R.string.err_fail_crop)
        }
        return false
    }

    /**
     * Launches the billing flow for the loaded removeAds details; the result arrives in
     * onPurchasesUpdated. An immediate ITEM_ALREADY_OWNED response restores ad removal at once,
     * and any exception is dropped.
     */
    private fun purchase() {
        try {
            if (skuDetails != null) {

                val flowParams = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails!!)
                    .build()

                val result = billingClient.launchBillingFlow(this, flowParams)
                ll("purchase result.responseCode : " + result.responseCode)

                if ( result.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ) {
                    toast(getString(R.string.iap_restore))
                    purchaseComplete()
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Sets the app-wide Environment flag and hides the banner; it can run several times, for
     * example once per purchase in checkPurchase.
     */
    internal fun purchaseComplete() {
        Environment.isInAppPurchased = true
        findViewById<AdView>(R.id.banner_main).visibility = View.GONE
        ll("Environment.isInAppPurchased : " + Environment.isInAppPurchased)
    }

}
