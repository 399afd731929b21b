/*
 * Serializable holder for two optional URLs and an integer version.
 */
package net.zennelia.lib.core.bean

import java.io.Serializable

class Term : Serializable {
    var user_agreement_url: String? = null

    var privacy_policy_url: String? = null

    var version: Int = 0


}
