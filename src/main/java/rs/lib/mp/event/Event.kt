package rs.lib.mp.event

open class Event(val type: String)

fun interface EventListener<T> {
    fun onEvent(value: T)
}

/**
 * Dispatches a value to the listeners and functions attached to it. Listeners are kept as bound
 * references to their onEvent, which compare equal, so remove finds what add attached.
 */
class Signal<T> {
    private val functions = ArrayList<(T) -> Unit>()

    fun add(listener: EventListener<T>) = subscribe(listener::onEvent)

    fun remove(listener: EventListener<T>) = unsubscribe(listener::onEvent)

    fun subscribe(function: (T) -> Unit) {
        functions.add(function)
    }

    fun unsubscribe(function: (T) -> Unit) {
        functions.remove(function)
    }

    fun dispatch(value: T) {
        functions.toList().forEach { it(value) }
    }
}
