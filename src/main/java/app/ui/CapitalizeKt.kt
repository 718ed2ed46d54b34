/*
 * Title-cases only a lowercase first character using locale; an empty string comes back unchanged.
 */
package app.ui

import java.util.Locale

fun String.capitalize(locale: Locale): String {
  if (isNotEmpty()) {
    val first = this[0]
    return (if (first.isLowerCase()) first.titlecase(locale) else first.toString()) +
      substring(1)
  }
  return this
}
