/*
 * Holds one shared Gson built by create, which registers an adapter so org.json JSONObject values
 * are written and read as plain JSON. parseObject and toJSONString both use that single instance.
 */
package com.soldelio.easygson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import org.json.JSONObject

/**
 * The app's JSON reading and writing over Gson.
 */
object GsonUtils {
    private val gson: Gson = create()

    /**
     * Public so callers can build their own Gson with the same JSONObject adapter.
     */
    fun create(): Gson = GsonBuilder().registerTypeAdapter(JSONObject::class.java, JsonObjectAdapter).create()

    /** org.json objects (bodies some services send and get) go as their own JSON text. */
    private object JsonObjectAdapter : TypeAdapter<JSONObject>() {
        override fun write(out: JsonWriter, value: JSONObject?) {
            // jsonValue writes the object's text raw, so it appears as nested JSON rather than as
            // a quoted string.
            if (value == null) out.nullValue() else out.jsonValue(value.toString())
        }

        // Reads whatever JSON element comes next and reparses its text; a non-object element makes
        // the JSONObject constructor throw, which parseObject turns into null.
        override fun read(reader: JsonReader): JSONObject = JSONObject(JsonParser.parseReader(reader).toString())
    }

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
