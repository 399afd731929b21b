package net.zennelia.lib.core.bean

/**
 * The next page of a statement's orders.
 */
class StatementGetMoreResponse(val data: OrderResponse) : Response()
