package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.EmptyResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 资讯Feed Server接口
 * 提供资讯内容相关API
 */
@Keep
interface ConsultFeedServer {
    /**
     * 获取资讯Feed
     * @param feedRequest Feed请求参数
     * @return Feed响应数据
     */
    @POST("/feed/get_feeds")
    suspend fun getFeed(
        @Body feedRequest: FeedRequest
    ): FeedResponse

    /**
     * 翻译Feed内容
     * @param translateRequest 翻译请求参数
     * @return 翻译响应数据
     */
    @POST("/feed/translate_items")
    suspend fun translateFeed(
        @Body translateRequest: TranslateRequest
    ): TranslateResponse

    /**
     * 补传缺失的Callback数据
     * @param feedCallbackRequest 补传请求参数
     * @return 空响应
     */
    @POST("/feed/missing_callback")
    suspend fun fallCallback(
        @Body feedCallbackRequest: FeedCallbackRequest
    ): EmptyResponse
}
