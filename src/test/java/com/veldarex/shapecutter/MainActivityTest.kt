/*
 * Exercises MainActivity under Robolectric: picking a photo with and without permissions, shared
 * images, the menu's outgoing intents and the store purchase check. The tests observe the activity
 * only through the intents it starts, its toasts and its view visibility. The billing client is
 * replaced with a stub that reports the purchase. Environment.isInAppPurchased is a global flag,
 * so unpay resets it after every test to keep the tests independent.
 */
package com.veldarex.shapecutter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import com.veldarex.shapecutter.ui.activity.MainActivity
import android.view.View
import com.android.billingclient.api.*
import com.gun0912.tedpermission.normal.TedPermissionActivity
import com.veldarex.shapecutter.common.Environment
import com.veldarex.shapecutter.ui.activity.CropImageActivity
import com.veldarex.shapecutter.ui.custom.cropper.CropImage
import com.veldarex.shapecutter.ui.custom.cropper.CropImageView
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.BaseCursor
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun unpay() {
        Environment.isInAppPurchased = false
    }

    /**
     * Checks the crop launch contract: the target class, the photo uri as data, the oval shape and
     * the edit title.
     */
    private fun assertCropScreen(started: Intent?, photo: Uri) {
        assertEquals(CropImageActivity::class.java.name, started!!.component!!.className)
        assertEquals(photo, started.data)
        assertEquals(CropImageView.CropShape.OVAL, started.getSerializableExtra(CropImage.EXTRA_SHAPE))
        assertEquals(app.getString(R.string.edit), started.getStringExtra(CropImage.EXTRA_TITLE))
    }

    @Test
    fun pickWithPermissionOpensChooserThenCropScreen() {
        grantPhotoPermissions()
        val main = startMain()
        // A cancelled chooser leads to no crop screen, so pick gives null.
        assertNull(pick(main, Activity.RESULT_CANCELED, null))

        val photo = Uri.parse("content://media/external/images/media/7")
        val crop = pick(main, Activity.RESULT_OK, Intent().setData(photo))!!
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode)
        assertCropScreen(crop.intent, photo)
    }

    @Test
    fun deniedPermissionShowsMessageAndNoChooser() {
        val main = startMain()
        // Without granted permissions, the click starts the permission screen instead of the
        // chooser.
        main.view(R.id.layout_image_load).performClick()
        val ask = shadowOf(app).nextStartedActivity
        assertEquals(TedPermissionActivity::class.java.name, ask.component!!.className)

        val permissions = ask.getStringArrayExtra("permissions")!!
        // Building the permission activity makes it request the permissions, and that request must
        // carry the same names.
        val screen = Robolectric.buildActivity(TedPermissionActivity::class.java, ask).setup().get()
        val request = shadowOf(screen).nextStartedActivityForResult
        assertArrayEquals(permissions, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
        // Cleared so the later null check sees only what happens after the denial.
        shadowOf(app).clearNextStartedActivities()
        // Denying every permission must show the deny toast and start no chooser.
        screen.onRequestPermissionsResult(1, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_DENIED })

        assertEquals(app.getString(R.string.permission_deny), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivityForResult)

        // Photos allowed, notifications denied: the chooser still opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // This time the result reports only the notification permission as denied.
        main.view(R.id.layout_image_load).performClick()
        val notifications = Robolectric.buildActivity(TedPermissionActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        shadowOf(app).clearNextStartedActivities()
        notifications.onRequestPermissionsResult(1, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun sharedImageOpensCropScreenOnItsFileAndOtherTypesNothing() {
        val stream = Uri.parse("content://shared.photos/9")
        val file = File(app.cacheDir, "shared.jpg")
        // Fake cursor: every column yields the file path, so the shared stream resolves to that
        // file.
        shadowOf(app.contentResolver).setCursor(stream, object : BaseCursor() {
            override fun moveToNext() = true
            override fun getColumnIndex(columnName: String) = 0
            override fun getString(columnIndex: Int) = file.path
            override fun close() {}
        })
        val share = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, stream)
        // A fresh activity started by the share opens the crop screen on the resolved file uri,
        // not on the content uri.
        val fresh = Robolectric.buildActivity(MainActivity::class.java, share).setup().get()
        assertCropScreen(shadowOf(fresh).nextStartedActivityForResult.intent, Uri.fromFile(file))

        // A second, already running activity receives shares through newIntent.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()

        // A text share with the same stream starts nothing.
        controller.newIntent(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, stream))
        assertNull(shadowOf(controller.get()).nextStartedActivityForResult)

        controller.newIntent(share)
        assertCropScreen(shadowOf(controller.get()).nextStartedActivityForResult.intent, Uri.fromFile(file))
    }

    @Test
    fun menuItemsSendTheirIntents() {
        val main = startMain()
        shadowOf(main).clickMenuItem(R.id.action_share)
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the actual send intent.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.veldarex.shapecutter"))

        // With default resolution, the market link is started directly.
        shadowOf(main).clickMenuItem(R.id.action_remove_ads)
        assertEquals("market://details?id=com.veldarex.shapecutter.haeum", shadowOf(main).nextStartedActivity.dataString)
        shadowOf(main).clickMenuItem(R.id.action_privacy_policy)
        val policy = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, policy.action)

        // No market app and no browser: the web store page, and the policy is skipped without a crash.
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.veldarex.shapecutter.haeum"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "store.web"; name = "Page" }
        })
        shadowOf(main).clickMenuItem(R.id.action_remove_ads)
        assertEquals(web.data, shadowOf(main).nextStartedActivity.data)
        shadowOf(main).clickMenuItem(R.id.action_privacy_policy)
        // The policy link resolves to nothing, so no activity is recorded.
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun storeReportingRemoveAdsHidesBanner() {
        // Runs once with a purchase already acknowledged and once with one still to acknowledge.
        for (acknowledged in listOf(true, false)) {
            Environment.isInAppPurchased = false
            val main = startMain()
            assertEquals(View.VISIBLE, main.view(R.id.banner_main).visibility)

            // Swapping the client and calling checkPurchase again runs the query against the stub.
            main.billingClient = StoreSaysPurchased(acknowledged)
            main.checkPurchase()
            assertEquals(View.GONE, main.view(R.id.banner_main).visibility)
            assertTrue(Environment.isInAppPurchased)
        }
    }

    /** Test-only store that reports the remove_ads purchase. */
    private class StoreSaysPurchased(val acknowledged: Boolean) : BillingClient() {
        /**
         * One OK result reused for every call.
         */
        private val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()

        override fun queryPurchasesAsync(skuType: String, listener: PurchasesResponseListener) {
            // A purchase of the remove_ads product whose acknowledged flag follows the loop.
            val json = """{"productId":"remove_ads","purchaseToken":"token","purchaseState":1,"acknowledged":$acknowledged}"""
            listener.onQueryPurchasesResponse(ok, mutableListOf(Purchase(json, "")))
        }

        /**
         * Acknowledging answers OK at once, so the unacknowledged case completes synchronously.
         */
        override fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) =
            listener.onAcknowledgePurchaseResponse(ok)

        /**
         * Reports connected and ready, so queries run even though startConnection does nothing.
         */
        override fun getConnectionState() = BillingClient.ConnectionState.CONNECTED
        override fun isFeatureSupported(feature: String) = ok
        override fun launchBillingFlow(activity: Activity, params: BillingFlowParams) = ok
        /**
         * The synchronous query throws, so the test fails if that call is used.
         */
        override fun queryPurchases(skuType: String) = throw UnsupportedOperationException()
        override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {}
        override fun endConnection() {}
        override fun launchPriceChangeConfirmationFlow(activity: Activity, params: PriceChangeFlowParams, listener: PriceChangeConfirmationListener) {}
        override fun queryPurchaseHistoryAsync(skuType: String, listener: PurchaseHistoryResponseListener) {}
        override fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {}
        override fun startConnection(listener: BillingClientStateListener) {}
        override fun isReady() = true
    }
}
