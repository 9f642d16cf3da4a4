/*
 * Passes text to Localization.translate, which returns it as given.
 */
package r7

import i18n.Localization

object Localizer {
    fun translate(text: String) = Localization.translate(text)
}
