/*
 * Carries attachments inside a Response; the list defaults to empty.
 */
package net.zennelia.lib.core.bean

data class AttachmentResponse(var list: List<AttachmentBean> = arrayListOf()) : Response()
