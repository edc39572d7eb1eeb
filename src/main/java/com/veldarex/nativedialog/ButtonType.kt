/*
 * Dialog button layouts; ONE_BUTTON is the only value declared.
 */
package com.veldarex.nativedialog

enum class ButtonType {
    ONE_BUTTON
}
