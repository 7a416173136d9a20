@file:JvmName("MainActivityKt")

package com.example.talreren_sdk

import android.app.Activity

/**
 * Read from the intent on every access; a missing languageCode extra means "ug".
 */
val Activity.localizedStrings: TalrerenSdkStrings
    get() {
        val languageCode = intent.getStringExtra("languageCode") ?: "ug"
        return MainActivity.getStringsByLanguageCode(languageCode)
    }
