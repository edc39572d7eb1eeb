/*
 * Holds a purchase request code and the billing item ID for removing ads.
 */
package com.veldarex.shapecutter.common

object Constants {
    val REQUEST_CODE_PURCHASE_CLICK = 10001

    class BillingItem {
        companion object {
            val removeAds = "remove_ads"
        }
    }
}
