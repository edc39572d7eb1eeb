package com.veldarex.shapecutter.ui.activity

import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.veldarex.shapecutter.util.LLog

/**
 * Open so screens inherit these logging and toast helpers.
 */
open class BaseActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }


    /**
     * Logs error
     *
     * @param exception exception
     */
    fun ll(exception: Exception) {
        // Every exception is logged with the fixed message "exception".
        LLog.e("exception", exception)
    }

    /**
     * Logs error
     *
     * @param message message
     */
    fun ll(message: String) {
        LLog.e(message)
    }

    /**
     * Shows toast message
     *
     * @param message message resource id
     */
    fun toast(message: Int) {
        // The Int overload treats the value as a string resource ID; a number that isn't one
        // throws Resources.NotFoundException.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows toast message
     *
     * @param message message
     */
    fun toast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Shows toast message
     *
     * @param message message resource id
     */
    fun toastLong(message: Int) {
        // Same as toast(), but shown for LENGTH_LONG.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Shows toast message
     *
     * @param message message
     */
    fun toastLong(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
