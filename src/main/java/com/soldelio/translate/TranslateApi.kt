/*
 * Retrofit endpoint that posts a JSON body to /message/translate_multi and returns JSON.
 */
package com.soldelio.translate

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import org.json.JSONObject

interface TranslateApi {

    @POST("/message/translate_multi")
    fun translateMulti(@Body json: JSONObject): Call<JSONObject>
}
