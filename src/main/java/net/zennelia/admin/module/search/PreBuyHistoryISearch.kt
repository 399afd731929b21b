package net.zennelia.admin.module.search

/**
 * Search of a customer's pre-order history (action "pre.buy.history"): rows and requests as in
 * ReservationHistoryISearch.
 */
class PreBuyHistoryISearch : ReservationHistoryISearch()
