package net.zennelia.admin.event

/**
 * Posted on RxBus when the document (order) list filter changed: the document list reloads.
 */
class OrderFilterChangeEvent
