package net.zennelia.admin.event

/**
 * Posted on RxBus when the bill (flow) list filter changed: the bill list reloads.
 */
class FlowFilterChangeEvent
