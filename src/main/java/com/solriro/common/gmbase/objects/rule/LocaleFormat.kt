/*
 * Carries locale formatting strings; every field is nullable and defaults to null, so any may be
 * omitted.
 */
package com.solriro.common.gmbase.objects.rule

data class LocaleFormat(
    val country: String? = null,
    val source: String? = null,
    val decimal_separator: String? = null,
    val thousands_separator: String? = null,
    val date_format: String? = null,
    val time_format: String? = null,
    val datetime_format: String? = null
)
