/*
 * String-valued object stored under server_domain_object, declaring origin and databox as
 * companion constants.
 */
package com.solriro.common.gmbase.bean

import net.selderix.mcxd.gmbase.bean.GMBaseObject

class ServerDomainObject : GMBaseObject<String>("server_domain_object") {
    companion object{
        const val ORIGIN = "origin"
        const val DATA_BOX = "databox"
    }
}
