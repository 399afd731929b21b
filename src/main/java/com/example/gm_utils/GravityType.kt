/*
 * Eight placement choices: three per side edge plus top and bottom centre.
 */
package com.example.gm_utils

/**
 * 设置位置
 */
 enum class GravityType {
    LEFT_TOP,
    LEFT_CENTER,
    LEFT_BOTTOM,
    RIGHT_TOP,
    RIGHT_CENTER,
    RIGHT_BOTTOM,
    TOP_CENTER,
    BOTTOM_CENTER
}
