/*
 * Integer ids 1 to 4 for the share long image templates, with no other members.
 */
package com.solriro.common.gmbase.objects

class AttributeConfigValue {

    companion object {
        const val SHARE_LONG_IMAGE_TEMPLATE_1 = 1
        const val SHARE_LONG_IMAGE_TEMPLATE_2 = 2
        const val SHARE_LONG_IMAGE_TEMPLATE_3 = 3
        const val SHARE_LONG_IMAGE_TEMPLATE_4 = 4
    }

}
