/*
 * Plain mutable record for one template: title, preview image, edit time, vendor, selection flag.
 */
package com.zennelia.domain.response

data class TemplateResult(
    var id: String,
    var title: String,
    var previewImageUrl: String,
    var editTime: String,
    var vendor: String,
    var selected: Boolean
)
