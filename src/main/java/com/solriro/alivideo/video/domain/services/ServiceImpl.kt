/*
 * Builds JSON request bodies and hands them to the shared Retrofit service, returning its
 * observables unchanged. Each method serializes its request with JsonUtils, wraps it in an OkHttp
 * RequestBody and takes the service from the RetrofitManager singleton. Nothing is subscribed
 * here, so no request runs until a caller subscribes.
 */
package com.solriro.alivideo.video.domain.services

import com.solriro.alivideo.video.bean.UpLoadMessage
import com.solriro.alivideo.video.bean.UploadMessageRequest
import com.solriro.alivideo.video.domain.bean.PlayAuthBean
import com.solriro.alivideo.video.domain.bean.PlayAuthRequest
import com.solriro.alivideo.video.net.BaseResponse
import com.solriro.alivideo.video.net.RetrofitManager
import com.solriro.alivideo.video.net.utils.JsonUtils
import io.reactivex.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

class ServiceImpl : Service {
    override fun getPlayVideoAuth(vid: String): Observable<BaseResponse<PlayAuthBean>> {
        // Wraps the bare video id in a request object so it is serialized as a JSON object.
        val request = PlayAuthRequest(vid)
        val body = RequestBody.create(
            "Content-Type: application/json".toMediaTypeOrNull(), JsonUtils.toJson(request)
        )
        val service = RetrofitManager.getInstance().service
        return service.getVideoPlayAuth(body)
    }

    override fun getUploadMessage(uploadMessageRequest: UploadMessageRequest): Observable<BaseResponse<UpLoadMessage>> {
        val body = RequestBody.create(
            "Content-Type: application/json".toMediaTypeOrNull(), JsonUtils.toJson(uploadMessageRequest)
        )
        val service = RetrofitManager.getInstance().service
        return service.getUploadMessage(body)
    }
}
