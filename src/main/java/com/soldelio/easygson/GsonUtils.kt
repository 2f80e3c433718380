package com.soldelio.easygson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The app's JSON reading and writing over Gson.
 */
object GsonUtils {
    private val gson: Gson = create()

    fun create(): Gson = GsonBuilder().create()

    /**
     * Null when the text is null or not JSON of that type.
     */
    fun <T> parseObject(json: String?, cls: Class<T>): T? {
        if (json == null) return null
        return try {
            gson.fromJson(json, cls)
        } catch (e: Exception) {
            null
        }
    }

    fun toJSONString(obj: Any?): String = gson.toJson(obj)
}
