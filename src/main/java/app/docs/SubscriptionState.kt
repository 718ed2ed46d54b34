package app.docs

/**
 * Process-wide switch for the yearly discount, set from the "show_discount_2024" remote value.
 */
class SubscriptionState private constructor() {
    var show2024Discount: Boolean = false
    val isDiscountEnabled: Boolean get() = show2024Discount

    companion object {
        private val instance = SubscriptionState()
        fun getInstance(): SubscriptionState = instance
    }
}
