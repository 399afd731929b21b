/*
 * Size list answer whose list defaults to empty when built without arguments.
 */
package net.zennelia.lib.core.bean

class SizeListResponse(val list: List<Size> = emptyList()) : Response()
