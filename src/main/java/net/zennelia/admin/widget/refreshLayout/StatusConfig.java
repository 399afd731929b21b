package net.zennelia.admin.widget.refreshLayout;

/**
 * The settings of a RefreshContainer's status view. Its callers only store it and pass it on.
 */
public class StatusConfig {
}
