package com.soldelio.translate

import net.HttpCall
import http.RequestBody
import http.RequestPath
import org.json.JSONObject

interface TranslateApi {

    /**
     * Posts one JSON body with several texts and returns the JSON reply.
     */
    @RequestPath("/message/translate_multi")
    fun translateMulti(@RequestBody json: JSONObject): HttpCall<JSONObject>
}
