package ranges

/** An inclusive range of characters (library internals). */
class CharSpan(val start: Char, val end: Char) : Comparable<CharSpan> {
    constructor(c: Char) : this(c, c)

    override fun compareTo(other: CharSpan): Int =
        if (start != other.start) start.compareTo(other.start) else end.compareTo(other.end)
}

class CharSpanSet(val spans: List<CharSpan>)
