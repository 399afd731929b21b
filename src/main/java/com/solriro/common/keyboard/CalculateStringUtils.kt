package com.solriro.common.keyboard

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 计算器键盘的表达式工具：把键盘上的 × ÷ 换成运算符，判断是否含有运算，计算结果
 */
object CalculateStringUtils {

    private const val DIVIDE_SCALE = 10

    /**
     * The keyboard's text as an expression: × and ÷ become * and /, spaces and thousands
     * separators are dropped.
     */
    @JvmStatic
    fun transform2calculate(text: String): String {
        return text.replace('×', '*').replace('÷', '/').replace(" ", "").replace(",", "")
    }

    /**
     * True when the expression holds an operator after its first character (a leading sign alone is
     * a number, not an operation).
     */
    @JvmStatic
    fun isHaveOperate(expression: String): Boolean {
        for (i in 1 until expression.length) {
            if (expression[i] in "+-*/") {
                return true
            }
        }
        return false
    }

    /**
     * Evaluates + - * / with the usual precedence, left to right. Throws IllegalArgumentException
     * for a malformed expression and ArithmeticException for a division by zero.
     */
    @JvmStatic
    fun eval(expression: String): BigDecimal {
        val parser = Parser(expression)
        val value = parser.sum()
        if (parser.pos != expression.length) {
            throw IllegalArgumentException("Unexpected '${expression[parser.pos]}' in $expression")
        }
        return value.stripTrailingZeros()
    }

    private class Parser(val text: String) {
        var pos = 0

        fun sum(): BigDecimal {
            var value = product()
            while (pos < text.length && (text[pos] == '+' || text[pos] == '-')) {
                val op = text[pos++]
                val right = product()
                value = if (op == '+') value.add(right) else value.subtract(right)
            }
            return value
        }

        fun product(): BigDecimal {
            var value = factor()
            while (pos < text.length && (text[pos] == '*' || text[pos] == '/')) {
                val op = text[pos++]
                val right = factor()
                value = if (op == '*') value.multiply(right)
                else value.divide(right, DIVIDE_SCALE, RoundingMode.HALF_UP)
            }
            return value
        }

        fun factor(): BigDecimal {
            if (pos < text.length && (text[pos] == '-' || text[pos] == '+')) {
                val negative = text[pos++] == '-'
                val value = factor()
                return if (negative) value.negate() else value
            }
            val start = pos
            while (pos < text.length && (text[pos].isDigit() || text[pos] == '.')) {
                pos++
            }
            if (start == pos) {
                throw IllegalArgumentException("Number expected at $pos in $text")
            }
            return BigDecimal(text.substring(start, pos))
        }
    }
}
