package com.example.gm_utils

/**
 * The custom look is applied only when bgColor, textColor and textSize are all non-null. Otherwise
 * a plain toast is shown.
 */
class ToastConfig(
    var msg: String = "",
    var bgColor: Int? = null, // fill all para of them
    var textColor: Int? = null,
    var textSize: Int? = null,
    var gravity: Int = TGravity.getToastGravity(TGravity.BOTTOM), // default BOTTOM
    var duration: Int = TDuration.getToastDuration(TDuration.SHORT),
)
