/*
 * Adds a typed payload to the status envelope; it stays null until filled.
 */
package com.zennelia.domain.response

/**
 * An answer that carries its payload under data.
 */
open class BaseResponse<T> : Response() {
    var data: T? = null
}
