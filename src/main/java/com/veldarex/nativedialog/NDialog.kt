package com.veldarex.nativedialog

import android.app.Activity
import android.app.AlertDialog

/**
 * Message dialog. ONE_BUTTON, the only type in use, has a single OK button that closes it.
 */
class NDialog(private val activity: Activity, buttonType: ButtonType) {

    private var message = 0

    fun setMessage(message: Int): NDialog {
        this.message = message
        return this
    }

    fun show() {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
