/*
 * Names the two entry modes of the template picker by their intent codes.
 */
package com.zennelia.moudle.template

enum class TemplateSelectEntryType(val type: Int) {
    ENTRY_CATEGORY_SELECT(1),
    ENTRY_PREVIEW_PRODUCT(3);
}
