/*
 * BaseResponse specialized with AttributeResult as its type argument, mirroring PreviewResponse.
 */
package com.zennelia.domain.response

class ProductAttributeResponse : BaseResponse<AttributeResult>()
