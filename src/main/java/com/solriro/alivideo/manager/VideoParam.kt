/*
 * Settings assembled with Builder; the built fields stay var, so VideoManager can swap the token
 * later.
 */
package com.solriro.alivideo.manager

/**
 * The settings the video module starts with: server environment, the user's mask token (sent as
 * Authorization by NetInterceptor) and whether this is the foreign build.
 */
class VideoParam private constructor(builder: Builder) {
    /**
     * Values are copied from the builder once, so changing the builder after build() does not
     * affect this object.
     */
    var environment: ENVIRONMENT = builder.environment
    var maskToken: String? = builder.maskToken
    var isForeign: Boolean = builder.foreign

    class Builder {
        /**
         * Defaults: ONLINE server, no token, not foreign.
         */
        internal var environment: ENVIRONMENT = ENVIRONMENT.ONLINE
        internal var maskToken: String? = null
        internal var foreign: Boolean = false

        fun setEnvironment(environment: ENVIRONMENT): Builder {
            this.environment = environment
            return this
        }

        fun setMaskToken(maskToken: String?): Builder {
            this.maskToken = maskToken
            return this
        }

        fun setForeign(foreign: Boolean?): Builder {
            // A null flag counts as false, so setForeign(null) leaves the build non-foreign.
            this.foreign = foreign == true
            return this
        }

        fun build(): VideoParam = VideoParam(this)
    }
}
