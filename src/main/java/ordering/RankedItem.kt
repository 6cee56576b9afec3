package ordering

/** An item kept in rank order (library internals). */
class RankedItem(@JvmField val rank: Rank) {
    class Rank(@JvmField val value: Int)
}
