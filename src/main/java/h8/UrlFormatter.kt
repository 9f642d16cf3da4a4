package h8

object UrlFormatter {
    /**
     * The URL as a reader sees it: no scheme, no "www." and no trailing slash.
     */
    fun format(url: String) = url.substringAfter("://").removePrefix("www.").removeSuffix("/")
}
