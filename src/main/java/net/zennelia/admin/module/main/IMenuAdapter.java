package net.zennelia.admin.module.main;

/**
 * A drawer filter menu (BaseMenuAdapter and its subclasses), as handed out by
 * IGoodsManage.getFilterAdapter. Callers use it only as that type.
 */
public interface IMenuAdapter {
}
