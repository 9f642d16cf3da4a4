package androidx.lifecycle

/**
 * Gives the view models of one owner.
 */
class q0_2(private val provider: ViewModelProvider) {
    fun <T : ViewModel> a(modelClass: Class<T>): T = provider.get(modelClass)

    companion object {
        fun a(owner: ViewModelStoreOwner) = q0_2(ViewModelProvider(owner))
    }
}
