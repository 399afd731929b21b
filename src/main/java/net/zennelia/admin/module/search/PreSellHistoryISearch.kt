package net.zennelia.admin.module.search

/**
 * Search of a customer's pre-sale history (action "pre.sell.history"): rows and requests as in
 * ReservationHistoryISearch.
 */
class PreSellHistoryISearch : ReservationHistoryISearch()
