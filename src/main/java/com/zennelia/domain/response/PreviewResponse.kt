/*
 * BaseResponse specialized with Gson's JsonElement as its type argument.
 */
package com.zennelia.domain.response

import com.google.gson.JsonElement

class PreviewResponse : BaseResponse<JsonElement>()
