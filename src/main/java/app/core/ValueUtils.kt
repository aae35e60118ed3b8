/*
 * Parses, rounds, clamps and formats the numbers shown across the app. The parsers never throw on
 * bad text and fall back to zero or a default. The formatters round to two places with HALF_UP,
 * print through a 0.00 pattern, and add the user's currency or distance unit from UserSettings.
 */
package app.core

import logging.Logger
import com.quadedor.apps.timesheet.data.dtos.settings.UserSettings
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.regex.Pattern

object ValueUtils {
  /**
   * Matches only the whole string: an optional minus, digits, then at most one dot or comma
   * followed by digits. 1,5 and -3 match; .5, 1. and 1e3 do not.
   */
  private val NUMBER_PATTERN = Pattern.compile("-?\\d+([\\.,]\\d+)?")

  fun isNumeric(text: String?): Boolean {
      if (text == null) return false
      return NUMBER_PATTERN.matcher(text).matches()
  }

  /**
   * Keeps the first limit items only when at least three would be left out. With limit 5, a list
   * of 7 stays whole and a list of 8 is cut to its first 5. Must agree with remainingCount.
   */
  fun <T> dropItems(list: List<T>, limit: Int): List<T> {
      return if (list.size > limit + 2) list.take(limit) else list
  }

  fun remainingCount(total: Int, limit: Int): Int {
      // Pairs with dropItems: a total of 8 with limit 5 gives 3 hidden items, while a total of 7
      // gives 0 because nothing was dropped.
      return if (total > limit + 2) total - limit else 0
  }

  private fun formatPrefix(prefix: String, value: Double): String {
    // For example, formatFactor(1.5) gives x 1.50; the decimal separator follows the default
    // locale.
    return "$prefix ${formatTwoDecimals(round2(value))}"
  }

  private fun formatSuffix(suffix: String, value: Double): String {
    return "${formatTwoDecimals(round2(value))} $suffix"
  }

  fun formatPrice(userSettings: UserSettings, price: Double): String {
    return formatPrefix(userSettings.generalCurrency, price)
  }

  fun formatAmount(userSettings: UserSettings, price: Double, duration: Double): String {
    // With appearanceDurationRel the duration is shown instead of the price, still with the
    // currency prefix.
    val value = if (userSettings.appearanceDurationRel) duration else price
    return formatPrice(userSettings, value)
  }

  fun formatDistance(userSettings: UserSettings, distance: Double): String {
    return formatSuffix(userSettings.generalDistance, distance)
  }

  fun formatFactor(value: Double): String {
    return formatPrefix("x", value)
  }

  fun parseIntSafe(text: String?): Int {
      var value = 0
      try {
          // Null or empty gives 0 without logging; text such as 1.5 or abc is logged and also
          // gives 0.
          if (!text.isNullOrEmpty()) value = text.toInt()
      } catch (e: NumberFormatException) {
          Logger.instance.error(e, "NumberFormatException")
      }
      return value
  }

  fun formatTwoDecimals(value: Double): String {
    var formatted = "0.00"
    try {
        formatted = DecimalFormat("0.00").format(value)
    } catch (e: Exception) {
        Logger.instance.error(e, "DecimalFormatException: $value")
    }
    return formatted
  }

  fun parseDurationMillis(duration: String, default: String): Long {
    // Both strings are minutes. An empty or unparsable duration falls back to default, and if
    // default also fails, one minute is used. ("", "15") gives 900000 and ("abc", "x") gives
    // 60000.
    val minutes = duration.ifEmpty { default }.toLongOrNull()
              ?: (default.toLongOrNull() ?: 1L)
    return minutes * 60_000L
  }

  fun parseDoubleSafe(text: String?): Double {
    var value = 0.0
    try {
        if (!text.isNullOrEmpty()) {
            value = text.toDouble()
        }
    } catch (e: Exception) {
        try {
            if (text != null) value = text.replace(",", ".").toDouble()
        } catch (e2: Exception) {
            // ignore
        }
    }
    return value
  }

  fun parseIntOrZero(text: String?): Int {
      var value = 0
      try {
          if (!text.isNullOrEmpty()) value = text.toInt()
      } catch (e: Exception) {
          // ignore
      }
      return value
  }

  fun round2(value: Double): Double {
      // BigDecimal(value) keeps the exact binary value, so 2.675, stored just below that, rounds
      // to 2.67. NaN or infinity make the constructor throw NumberFormatException.
      return BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toDouble()
  }

  fun round(value: Double, scale: Int): Double {
      return BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toDouble()
  }

  fun clampLatitude(value: Double): Double {
    var clamped = value
    if (clamped < -90.0) {
        clamped = -90.0
    } else if (clamped > 90.0) {
        clamped = 90.0
    }
    // Out-of-range values are pinned to the pole, then kept to six decimals: 91.2 gives 90.0.
    return round(clamped, 6)
  }

  fun clampLongitude(value: Double): Double {
    var clamped = value
    if (clamped < -180.0) {
        clamped = -180.0
    } else if (clamped > 180.0) {
        clamped = 180.0
    }
    // Works like clampLatitude, with bounds of -180 and 180.
    return round(clamped, 6)
  }
}
