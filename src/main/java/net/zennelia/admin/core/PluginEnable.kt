package net.zennelia.admin.core

/**
 * Holder of EnableHelper.pluginDetail (no members are read yet).
 */
class PluginEnable
