package com.veldarex.shapecutter.common

/**
 * App-wide state. isInAppPurchased is set by MainActivity.purchaseComplete once the store reports
 * the remove-ads purchase, and read by ResultActivity to drop its ads.
 */
object Environment {
    var isInAppPurchased = false
}
