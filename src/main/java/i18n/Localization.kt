package i18n

object Localization {
    /**
     * The app ships English alone, so a text comes back as given.
     */
    fun translate(text: String) = text
}
