/*
 * Creates one ServiceImpl on first use and returns that same instance from every getPayService
 * call.
 */
package com.solriro.alivideo.video.domain

import com.solriro.alivideo.video.domain.services.Service
import com.solriro.alivideo.video.domain.services.ServiceImpl

/**
 * Hands out the video module's service.
 */
object AppServiceManager {
    private val service: Service by lazy { ServiceImpl() }

    @JvmStatic
    fun getPayService(): Service = service
}
