package com.soldelio.api.server

import androidx.annotation.Keep
import com.soldelio.api.bean.EmptyResponse
import lil1i1i.ilill1li_2
import lil1i1i.ill1111i_2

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
    @ill1111i_2("/feed/get_feeds")
    suspend fun getFeed(
        @ilill1li_2 feedRequest: FeedRequest
    ): FeedResponse

    /**
     * 翻译Feed内容
     * @param translateRequest 翻译请求参数
     * @return 翻译响应数据
     */
    @ill1111i_2("/feed/translate_items")
    suspend fun translateFeed(
        @ilill1li_2 translateRequest: TranslateRequest
    ): TranslateResponse

    /**
     * 补传缺失的Callback数据
     * @param feedCallbackRequest 补传请求参数
     * @return 空响应
     */
    @ill1111i_2("/feed/missing_callback")
    suspend fun fallCallback(
        @ilill1li_2 feedCallbackRequest: FeedCallbackRequest
    ): EmptyResponse
}
