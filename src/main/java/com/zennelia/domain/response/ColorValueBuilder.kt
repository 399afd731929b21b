/*
 * Pairs one colour's id and name with the size value builders under it.
 */
package com.zennelia.domain.response

data class ColorValueBuilder(var colorId: Long, var colorName: String, var sizeValues: List<SizeValueBuilder>)
