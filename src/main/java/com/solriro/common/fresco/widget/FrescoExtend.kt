/*
 * Kotlin extensions on Fresco's SimpleDraweeView that build image requests from strings or URIs,
 * attach them through a new controller, and set rounding on the view's hierarchy. Every loadView
 * overload goes through getImageRequest and then setController, which builds a controller that
 * reuses the old one. Placeholder images are set on the hierarchy before the request is attached.
 * Request builders take their resize options from impl. The rounding helpers either use Fresco's
 * default rounding or paint the corners with an overlay colour.
 */
package com.solriro.common.fresco.widget

import android.content.res.Resources
import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

// fresco的扩展
val SimpleDraweeView.impl: IFrescoImpl
    get() = IFrescoImpl(this)


/**
 * A null url is parsed as an empty string, so a request is still built rather than null.
 */
fun SimpleDraweeView.getImageRequest(url: String?): ImageRequest = getImageRequest(Uri.parse(if (url == null) "" else url))

fun SimpleDraweeView.getImageRequestBuilder(url: String): ImageRequestBuilder = getImageRequestBuilder(Uri.parse(url))

/**
 * Reads resize options through impl, whose getter builds a new IFrescoImpl on each access. Only
 * full fetches are allowed, and images render in one pass, not progressively.
 */
fun SimpleDraweeView.getImageRequestBuilder(uri: Uri?): ImageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(
        if (uri == null) Uri.EMPTY else uri
)
        .setLocalThumbnailPreviewsEnabled(true)
        .setResizeOptions(impl.resizeOptions)
        .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
        .setProgressiveRenderingEnabled(false)


fun SimpleDraweeView.getImageRequest(uri: Uri?): ImageRequest = getImageRequestBuilder(if (uri == null) Uri.EMPTY else uri).build()


/**
 * A null request leaves the current controller untouched. With a low-res request, the controller
 * shows it first; without one, tap-to-retry is enabled instead. Passing the current controller as
 * the old one lets Fresco reuse it.
 */
fun SimpleDraweeView.setController(request: ImageRequest?, lowRequest: ImageRequest?) {
    if (request == null) {
        return
    }
    val newController: AbstractDraweeController<*, *> = if (lowRequest != null) {
        Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setLowResImageRequest(lowRequest)
                .setAutoPlayAnimations(true)
                .setOldController(controller)
                .build()
    } else {
        Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true)
                .setOldController(controller)
                .build()
    }
    controller = (newController)
}


fun SimpleDraweeView.setResizeOptions(resizeOptions: ResizeOptions) {
    impl.resizeOptions = resizeOptions
}


fun SimpleDraweeView.loadView(url: String) {
    setController(getImageRequest(url), null)
}

fun SimpleDraweeView.loadView(url: String, defaultResID: Int) {
    loadView(url, null, defaultResID)
}

fun SimpleDraweeView.loadView(url: String, lowUrl: String?, defaultResID: Int) {
    // A resource id of 0 means no placeholder. A missing resource is only logged, so the image
    // still loads.
    if (defaultResID != 0) {
        // 设置占位图
        try {
            hierarchy.setPlaceholderImage(defaultResID)
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }

    // getImageRequest never returns null, so even a null lowUrl yields an empty-URI low-res
    // request, and setController takes its low-res branch.
    setController(getImageRequest(url), getImageRequest(lowUrl))
}

fun SimpleDraweeView.loadView(uri: Uri, defaultResID: Int) {
    // As in the url version, a missing placeholder resource is only logged, and loading still
    // goes ahead.
    try {
        hierarchy.setPlaceholderImage(defaultResID)
    } catch (e: Resources.NotFoundException) {
        e.printStackTrace()
    }
    setController(getImageRequest(uri), null)
}

fun SimpleDraweeView.loadView(uri: Uri) {
    setController(getImageRequest(uri), null)
}

fun SimpleDraweeView.loadView(request: ImageRequest) {
    setController(request, null)
}

/**
 * OVERLAY_COLOR paints the area outside the circle with overlay_color instead of clipping the
 * bitmap. It suits views on a solid background of that colour.
 */
fun SimpleDraweeView.setCircle(overlay_color: Int) {
    val roundingParams = RoundingParams.asCircle()
            .setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
            .setOverlayColor(overlay_color)
    hierarchy.roundingParams = roundingParams
}

fun SimpleDraweeView.setCornerRadius(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float,
        overlay_color: Int
) {
    val roundingParams = RoundingParams.fromCornersRadii(
            topLeft,
            topRight,
            bottomRight,
            bottomLeft
    )
            .setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
            .setOverlayColor(overlay_color)
    hierarchy.roundingParams = roundingParams
}

/**
 * Without setRoundingMethod, these corners use Fresco's default rounding method, unlike the
 * overloads that take overlay_color.
 */
fun SimpleDraweeView.setCornerRadius(
        topLeft: Float,
        topRight: Float,
        bottomRight: Float,
        bottomLeft: Float
) {
    val roundingParams = RoundingParams.fromCornersRadii(
            topLeft,
            topRight,
            bottomRight,
            bottomLeft
    )
    hierarchy.roundingParams = roundingParams
}

/**
 * One radius is applied to all four corners, using the default rounding method.
 */
fun SimpleDraweeView.setCornerRadius(radius: Float) {
    val roundingParams = RoundingParams.fromCornersRadius(
            radius
    )

    hierarchy.roundingParams = roundingParams
}

fun SimpleDraweeView.setCornerRadius(radius: Float, overlay_color: Int) {
    val roundingParams = RoundingParams.fromCornersRadius(
            radius
    )
            .setRoundingMethod(RoundingParams.RoundingMethod.OVERLAY_COLOR)
            .setOverlayColor(overlay_color)
    hierarchy.roundingParams = roundingParams
}
