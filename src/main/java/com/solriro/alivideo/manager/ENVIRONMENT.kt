/*
 * Three server choices; VideoParam defaults to ONLINE when none is set.
 */
package com.solriro.alivideo.manager

/**
 * Which video server the module talks to (RetrofitManager picks the address from it).
 */
enum class ENVIRONMENT {
    DEV, TEST, ONLINE
}
