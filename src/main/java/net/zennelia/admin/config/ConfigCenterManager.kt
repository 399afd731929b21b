/*
 * Serves as the single access point for permission, configuration and Flutter-switch lookups;
 * permission and flutterRefactor build a new instance on every read, while config is created once,
 * at object initialization.
 */
package net.zennelia.admin.config

import net.zennelia.admin.config.impl.ConfigDataCenter
import net.zennelia.admin.config.impl.FlutterRefactorConfig
import net.zennelia.admin.config.impl.PermissionStartup
import net.zennelia.admin.config.inter.ConfigInter
import net.zennelia.admin.config.inter.FlutterRefactorInter

object ConfigCenterManager {
    /**
     * 权限
     */
    val permission: Permission
        get() = PermissionStartup()

    /**
     * 配置
     */
    val config: ConfigInter = ConfigDataCenter()

    /**
     * Flutter 重构配置
     */
    val flutterRefactor: FlutterRefactorInter
        get() = FlutterRefactorConfig()

}
