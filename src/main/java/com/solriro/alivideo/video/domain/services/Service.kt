/*
 * Typed calls of the video module: callers pass a plain vid or an UploadMessageRequest and
 * subscribe to the returned Observable to get the wrapped reply.
 */
package com.solriro.alivideo.video.domain.services

import com.solriro.alivideo.video.bean.UpLoadMessage
import com.solriro.alivideo.video.bean.UploadMessageRequest
import com.solriro.alivideo.video.domain.bean.PlayAuthBean
import com.solriro.alivideo.video.net.BaseResponse
import io.reactivex.Observable

/**
 * The video module's server calls (ServiceImpl sends them through RetrofitService).
 */
interface Service {
    fun getPlayVideoAuth(vid: String): Observable<BaseResponse<PlayAuthBean>>

    fun getUploadMessage(uploadMessageRequest: UploadMessageRequest): Observable<BaseResponse<UpLoadMessage>>
}
