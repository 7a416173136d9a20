/*
 * Holds the localized strings for the camera, crop and result pages and converts them to and from
 * the nested map shape exchanged as JSON.
 */
package com.example.talreren_sdk

data class TalrerenSdkStrings(val cameraPage: PageStrings,
                               val cropPage: PageStrings,
                               val resultPage: PageStrings) {


    fun toJson(): Map<String, Any> {
        return mapOf(
            "cameraPage" to cameraPage.toJson(),
            "cropPage" to cropPage.toJson(),
            "resultPage" to resultPage.toJson())
    }

    companion object {
        /**
         * Each page entry must be present and be a map, because a missing key makes its cast
         * throw. The inner key and value types go unchecked.
         */
        fun fromJson(json: Map<String, Any>): TalrerenSdkStrings {
            @Suppress("UNCHECKED_CAST")
            val camera = json["cameraPage"] as Map<String, Any>
            @Suppress("UNCHECKED_CAST")
            val crop = json["cropPage"] as Map<String, Any>
            @Suppress("UNCHECKED_CAST")
            val result = json["resultPage"] as Map<String, Any>
            return TalrerenSdkStrings(PageStrings.fromJson(camera),
                PageStrings.fromJson(crop),
                PageStrings.fromJson(result))
        }
    }
}
