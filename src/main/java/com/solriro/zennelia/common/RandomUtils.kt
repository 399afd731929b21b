/*
 * Produces random integers, each call creating a fresh Random.
 */
package com.solriro.zennelia.common

import java.util.Random

class RandomUtils {
    companion object {
        @JvmStatic
        fun generate1000to9999(): Int {
            return generateRandom(1000, 9999)
        }

        @JvmStatic
        fun generateRandom(min: Int, max: Int): Int {
            // Yields min through max minus one; max must exceed min.
            return Random().nextInt(max - min) + min
        }
    }
}
