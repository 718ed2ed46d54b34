/*
 * Tracks objects registered as owners by storing their identity hash codes in a synchronized set.
 * hasOwners stays true while any code remains.
 */
package app.language2

import java.util.Collections
import java.util.HashSet

object OwnerRegistry {
    @JvmField
    val owners = Collections.synchronizedSet(HashSet<Int>())
    fun hasOwners(): Boolean = owners.isNotEmpty()
    fun setOwner(owner: Any, value: Boolean) {
        val hash = System.identityHashCode(owner)
        if (value) {
            owners.add(hash)
        } else {
            owners.remove(hash)
        }
    }
}
