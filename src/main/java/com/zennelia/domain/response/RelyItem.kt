/*
 * Open class holding a nullable String and nullable mutable Int list.
 */
package com.zennelia.domain.response

open class RelyItem(var relyColumn: String?, var valueIfRequired: MutableList<Int>?)
