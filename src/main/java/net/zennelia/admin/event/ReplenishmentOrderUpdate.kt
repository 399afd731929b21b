package net.zennelia.admin.event

/**
 * Posted on RxBus when a replenishment order changed: the document list reloads.
 */
class ReplenishmentOrderUpdate
