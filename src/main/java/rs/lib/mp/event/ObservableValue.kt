package rs.lib.mp.event

/**
 * A value whose observers are called with each new value.
 */
class ObservableValue<T>(initial: T) {
    private val onChange = Signal<T>()

    var value: T = initial
        set(value) {
            field = value
            onChange.dispatch(value)
        }

    fun set(value: T) {
        this.value = value
    }

    fun addObserver(observer: (T) -> Unit) = onChange.subscribe(observer)

    fun removeObserver(observer: (T) -> Unit) = onChange.unsubscribe(observer)
}
