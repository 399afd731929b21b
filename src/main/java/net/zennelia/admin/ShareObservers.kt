/*
 * Helpers for the share flows. A Predicate keeps only real image addresses before a download, and
 * an Observer<Bitmap> then shares with the downloaded picture, or with null when the download
 * fails.
 */
package net.zennelia.admin

import android.app.Activity
import android.graphics.Bitmap
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import net.zennelia.lib.core.bean.ShareBean

/**
 * Only an image address is downloaded before a share ("null" stands for a missing one).
 */
internal fun openNativeShareFilter(): Predicate<String> = Predicate { it.isNotBlank() && it != "null" }

/**
 * Same test as the native filter: "", "  " and "null" are dropped, and any other text passes.
 */
internal fun wxProgramShareFilter(): Predicate<String> = Predicate { it.isNotBlank() && it != "null" }

/**
 * Shares with the system share sheet once the thumbnail is downloaded; without it if the download
 * fails.
 */
internal class NativeShareObserver(private val activity: Activity, private val shareBean: ShareBean) : Observer<Bitmap> {
    /**
     * The Disposable is not kept, so the download cannot be cancelled through this observer.
     */
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(bitmap: Bitmap) {
        SDKHelper.nativeShare(activity, shareBean, bitmap)
    }

    override fun onError(e: Throwable) {
        // The error itself is discarded; the share still happens, just without an image.
        SDKHelper.nativeShare(activity, shareBean, null)
    }

    override fun onComplete() {
    }
}

/**
 * Shares the WeChat mini program once its cover image is downloaded; without it if the download
 * fails.
 */
internal class WxProgramShareObserver(private val map: java.util.HashMap<String, Any>) : Observer<Bitmap> {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onNext(bitmap: Bitmap) {
        SDKHelper.openWXProgramShare(map, bitmap)
    }

    override fun onError(e: Throwable) {
        // The map reaches the share call unchanged whether or not a cover image arrived.
        SDKHelper.openWXProgramShare(map, null)
    }

    override fun onComplete() {
    }
}
