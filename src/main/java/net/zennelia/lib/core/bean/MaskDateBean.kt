package net.zennelia.lib.core.bean

/**
 * A FilterBean subtype that declares no members of its own.
 */
class MaskDateBean : FilterBean()
