// Stand-in for the IM service: a group message posted here, as the IM server would push it,
// reaches every registered listener with its group id.
package imservice

import java.util.concurrent.CopyOnWriteArrayList

object ImService {
    private val listeners = CopyOnWriteArrayList<(String, String) -> Unit>()

    fun addListener(listener: (groupId: String, json: String) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (groupId: String, json: String) -> Unit) {
        listeners.remove(listener)
    }

    /** Pushes a JSON message to a group. */
    fun post(groupId: String, json: String) {
        listeners.forEach { it(groupId, json) }
    }
}
