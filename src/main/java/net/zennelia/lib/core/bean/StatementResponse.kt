package net.zennelia.lib.core.bean

/**
 * The id of a statement just created.
 */
class StatementResponse(val statement_id: String = "") : Response()
