package y6

object ColorHelper {
    /**
     * A 0xRRGGBB colour as an opaque ARGB int.
     */
    fun adjust(rgb: Int) = rgb or 0xFF000000.toInt()
}
