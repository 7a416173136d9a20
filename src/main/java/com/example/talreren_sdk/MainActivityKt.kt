@file:JvmName("MainActivityKt")

package com.example.talreren_sdk

import android.app.Activity
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * Read from the intent on every access; a missing languageCode extra means "ug".
 */
val Activity.localizedStrings: TalrerenSdkStrings
    get() {
        val languageCode = intent.getStringExtra("languageCode") ?: "ug"
        return MainActivity.getStringsByLanguageCode(languageCode)
    }

/**
 * Sets the pages' default font face (the app's Uyghur font, assets/UkijTuzTom.ttf) on every
 * TextView, buttons included, under root.
 */
fun applyDefaultFontFaceToRootView(root: View, typeface: Typeface = Typeface.createFromAsset(root.context.assets, "UkijTuzTom.ttf")) {
    if (root is TextView) {
        root.typeface = typeface
    } else if (root is ViewGroup) {
        for (i in 0 until root.childCount) {
            applyDefaultFontFaceToRootView(root.getChildAt(i), typeface)
        }
    }
}
