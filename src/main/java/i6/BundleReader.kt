/*
 * Turns a Bundle into a map from each of its keys to the stored value.
 */
package i6

import android.os.Bundle

object BundleReader {
    @Suppress("DEPRECATION")
    fun read(bundle: Bundle) = bundle.keySet().associateWith { bundle.get(it) }
}
