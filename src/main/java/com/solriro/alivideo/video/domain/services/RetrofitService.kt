/*
 * Declares two POST routes as relative paths joined to the base address. Both take a ready-made
 * RequestBody and emit one parsed BaseResponse per call, differing only in payload type.
 */
package com.solriro.alivideo.video.domain.services

import com.solriro.alivideo.video.bean.UpLoadMessage
import com.solriro.alivideo.video.domain.bean.PlayAuthBean
import com.solriro.alivideo.video.net.BaseResponse
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit routes of the video server (base address from RetrofitManager); bodies are JSON built
 * by ServiceImpl.
 */
interface RetrofitService {
    @POST("video/getPlayAuth")
    fun getVideoPlayAuth(@Body body: RequestBody): Observable<BaseResponse<PlayAuthBean>>

    @POST("video/getUploadMessage")
    fun getUploadMessage(@Body body: RequestBody): Observable<BaseResponse<UpLoadMessage>>
}
