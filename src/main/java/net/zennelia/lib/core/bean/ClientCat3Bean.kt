/*
 * Bare FilterBean subclass; it declares nothing beyond its no-argument constructor.
 */
package net.zennelia.lib.core.bean

class ClientCat3Bean(): FilterBean(){
}
