/*
 * Response wrapping one declaration detail, which defaults to an empty DeclarationDetail rather
 * than null.
 */
package net.zennelia.lib.core.bean

class DeclarationDetailResponse(val data: DeclarationDetail = DeclarationDetail()) : Response()
