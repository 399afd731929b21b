/*
 * Upload journal kinds, each with its string key; the last key is camelCase, unlike the rest.
 */
package net.zennelia.lib.core.bean

enum class UploadJournalType(val key: String) {
    JOURNAL_NET("journal_net"),
    JOURNAL_LOCAL("journal_local"),
    JOURNAL_FLUTTER_DATA_CENTER("journal_flutter_data_center"),
    JOURNAL_INFO("journal_info"),
    JOURNAL_BAD_NET_RECORD("badNetRecord")
}
