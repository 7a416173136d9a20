/*
 * Holds one page's title and two button labels, and converts them to and from a string-keyed map.
 */
package com.example.talreren_sdk

data class PageStrings(
    val title: String,
    val backButton: String,
    val confirmButton: String,
) {
    // 序列化为 Map
    fun toJson(): Map<String, Any> = mapOf(
        "title" to title,
        "backButton" to backButton,
        "confirmButton" to confirmButton
    )

    /**
     * fromJson fails on any missing or non-String value, because each field is cast with as
     * String.
     */
    companion object {
        // 从 Map 反序列化
        fun fromJson(json: Map<String, Any>): PageStrings = PageStrings(
            title = json["title"] as String,
            backButton = json["backButton"] as String,
            confirmButton = json["confirmButton"] as String
        )
    }
}
