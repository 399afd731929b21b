/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package net.zennelia.lib.core.bean

interface ISearch {
}
