/*
 * Implemented by pages; the returned flag tells the caller whether the press was consumed.
 */
package com.zennelia.base

/**
 * A page that wants the activity's back press first: true when it handled it.
 */
interface IActivityBackPressed {
    fun onActivityBackPressed(): Boolean
}
