package com.solriro.zennelia.common.tuple

/**
 * A pair of values, read as _1 and _2.
 */
data class Tuple2<A, B>(var _1: A, var _2: B)
