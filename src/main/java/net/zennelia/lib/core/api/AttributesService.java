package net.zennelia.lib.core.api;

/**
 * Goods attribute routes. Nothing in the app calls this group yet, so it declares no routes.
 */
public interface AttributesService {
}
