/*
 * Response wrapper whose result is a MicroCompany, blank by default.
 */
package net.zennelia.lib.core.bean

class MicroCompanyResponse(val result: MicroCompany = MicroCompany()) : Response()
