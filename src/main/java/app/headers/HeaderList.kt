/*
 * Holds one mutable list, `items`, whose element type depends on how the object was built, and
 * offers operations for each use. It can hold alternating header names and values, character spans
 * that merge into a `CharSpanSet`, rank-ordered items, function definitions looked up by name and
 * argument match, extension handlers bound to views, JSON entries, or IP/MAC pairs read from the
 * ARP table. Each method casts `items` to the type it expects, so a caller must only use the
 * methods that fit what the list was filled with.
 */
package app.headers

import android.view.View
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivBase
import shell.ShellCommand
import util.AppUtils
import utils.ShellRunner
import entries.JsonEntry
import functions.ArgumentMatch
import functions.ArgumentMatcher
import expression.ExpressionException
import functions.FunctionProvider
import expression.SchemaDefinition
import functions.UnknownFunctionException
import http.HeaderSet
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import org.json.JSONArray
import ordering.RankedItem
import ranges.CharSpan
import ranges.CharSpanSet
import task.ItemInfo
import text.Messages
import validation.HeaderChecks

class HeaderList : FunctionProvider {
    /**
     * Fixed at construction; the int constructor uses it to choose the initial contents, and only
     * kind 5 changes `toString`.
     */
    val kind: Int

    override fun toString(): String {
        // Kind 5 prints each RankedItem on its own line, each followed by a newline; every other
        // kind falls back to the default object string.
        if (this.kind != 5) {
            return super.toString()
        }
        // Kind 5 starts with null items until `addSorted` creates the list, so an empty instance
        // prints as an empty string.
        if (this.items == null) {
            return ""
        }
        val builder = StringBuilder()
        val list = this.items as ArrayList<RankedItem>
        for (next in list) {
            builder.append(next.toString())
            builder.append('\n')
        }
        return builder.toString()
    }

    /**
     * Most methods dereference this with `!!` and throw on null; only `addSorted` and `addAll`
     * create the list when it is missing.
     */
    var items: ArrayList<Any?>? = null

    /**
     * Stores the caller's list itself rather than a copy, so later changes on either side are
     * visible to both.
     */
    constructor(list: ArrayList<Any?>?, i: Int) {
        this.kind = i
        this.items = list
    }

    /**
     * A null array gives an empty list, and entries that are not JSON objects are skipped because
     * `optJSONObject` returns null for them.
     */
    constructor(array: JSONArray?) {
        this.kind = 4
        val list: ArrayList<Any?> = ArrayList()
        if (array != null) {
            for (index in 0 until array.length()) {
                val jsonObject = array.optJSONObject(index)
                if (jsonObject != null) {
                    list.add(JsonEntry(jsonObject))
                }
            }
        }
        this.items = list
    }

    /**
     * Kind 0: the handler list used by `bindViews` and `unbindViews`.
     */
    constructor(extensionHandlers: ArrayList<Any?>) {
        this.kind = 0
        this.items = extensionHandlers
    }

    /**
     * Kinds 3 and 8 start empty, kind 5 starts null, kind 6 reads the ARP table, and any other
     * kind starts empty with capacity 20.
     */
    constructor(i: Int) {
        this.kind = i
        when (i) {
            3 -> {
                this.items = ArrayList()
            }
            5 -> {
                this.items = null
            }
            6 -> {
                val listOfMISInfo: ArrayList<Any?> = ArrayList()
                var bufferedReader: BufferedReader? = null
                // Try BufferedReader method
                try {
                    // Three sources are tried in order: the file, then `cat` through the shell,
                    // then `ip neigh`. Each later source runs only if the earlier ones produced no
                    // entries.
                    bufferedReader = BufferedReader(FileReader("/proc/net/arp"))
                    var line = bufferedReader.readLine()
                    while (line != null) {
                        // Parsing is wrapped per line so that one bad line does not stop the loop;
                        // lines whose fourth field fails `isValidMac` are dropped.
                        try {
                            val parsed = parseArpLine(line)
                            if (parsed != null) listOfMISInfo.add(parsed)
                        } catch (ex: Exception) {
                            // ignore
                        }
                        line = bufferedReader.readLine()
                    }

                    // Fallback: try reading via shell `cat /proc/net/arp`
                    if (listOfMISInfo.isEmpty()) {
                        // This is reached only if the file opened but yielded nothing. If
                        // `FileReader` throws, control jumps past it to the `ip neigh` fallback.
                        val out = runShellLines("cat", "/proc/net/arp")
                        for (outLine in out) {
                            try {
                                val parsed = parseArpLine(outLine)
                                if (parsed != null) listOfMISInfo.add(parsed)
                            } catch (ex: Exception) {}
                        }
                    }
                } catch (e: Exception) {
                    // file or shell read failed, only the `ip neigh` fallback below remains
                } finally {
                    try {
                        // Runs even when reading throws; a failure to close is ignored.
                        bufferedReader?.close()
                    } catch (ignored: IOException) {}
                }

                // Final fallback: try `ip neigh` if still empty
                if (listOfMISInfo.isEmpty()) {
                    val out = runShellLines("ip", "neigh")
                    for (outLine in out) {
                        try {
                            val parts = outLine.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
                            if (parts.size > 3) {
                                val ip = parts[0]
                                val mac = parts[4]
                                val item = if (AppUtils.isValidMac(mac)) ItemInfo(ip, mac) else null
                                if (item != null) listOfMISInfo.add(item)
                            }
                        } catch (ex: Exception) {}
                    }
                }

                this.items = listOfMISInfo
            }
            8 -> {
                this.items = ArrayList()
            }
            else -> {
                this.items = ArrayList(20)
            }
        }
    }

    companion object {
        @JvmStatic
        fun runShellLines(command: String, arg: String): List<String> {
            // Joins the command and argument into one string for `ShellRunner`, then splits the
            // output on newlines and drops trailing empty lines.
            val shellCommand = ShellCommand("getArpOut")
            val full = "$command $arg"
            val trace = ShellRunner.run(shellCommand, full).output
            return trace.split("\n").dropLastWhile { it.isEmpty() }
        }

        @JvmStatic
        fun parseArpLine(line: String): ItemInfo? {
            // The /proc/net/arp columns are IP, HW type, flags and HW address, so the MAC is token
            // 3.
            val split = line.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }
            if (split.size > 3) {
                val ip = split[0]
                val mac = split[3]
                if (AppUtils.isValidMac(mac)) {
                    return ItemInfo(ip, mac)
                }
            }
            return null
        }
    }

    /**
     * Inserts before the first element with a strictly greater rank, so equal ranks keep arrival
     * order. For example, inserting rank 3 into ranks [1,3,3,5] lands at index 3, just before the
     * 5.
     */
    fun addSorted(item: RankedItem) {
        if (this.items == null) {
            this.items = ArrayList()
        }

        val iter = this.items as ArrayList<RankedItem>

        for (i in iter.indices) {
            val element = iter[i]

            if (element.rank.value > item.rank.value) {
                iter.add(i, item)
                return
            }
        }

        iter.add(item)
    }

    fun appendValidated(name: String, value: String) {
        // Both checks run before the pair reaches `addPair`.
        HeaderChecks.checkName(name)

        HeaderChecks.checkValue(value, name)
        this.addPair(name, value)
    }

    /**
     * Goes through `addSorted` for each element, so the result stays ordered only if this list was
     * already ordered. Every element of `other` must be a RankedItem.
     */
    fun addAll(other: HeaderList) {
        if (other.items != null) {
            if (this.items == null) {
                this.items = ArrayList(other.items!!.size)
            }

            val iterator = other.items!!.iterator()

            while (iterator.hasNext()) {
                this.addSorted(iterator.next() as RankedItem)
            }
        }
    }

    fun addParsedLine(s: String) {
        // The search starts at index 1 so that a leading colon is not taken as the separator. For
        // example, ":path:/x" gives name ":path" and value "/x".
        val idx = s.indexOf(':', 1)
        if (idx != -1) {
            val k = s.substring(0, idx)
            val v = s.substring(idx + 1)
            this.addPair(k, v)
        } else if (s[0] == ':') {
            val v = s.substring(1)
            this.addPair("", v)
        } else {
            // A line with no colon at all becomes a value with an empty name.
            this.addPair("", s)
        }
    }

    /**
     * Names sit at even indices and values at odd ones; only the value is trimmed.
     */
    fun addPair(name: String, value: String) {
        this.items!!.add(name)
        this.items!!.add(value.trim())
    }

    fun addChars(validCharArray: CharArray) {
        for (p in validCharArray) {
            this.items!!.add(CharSpan(p))
        }
    }

    /**
     * Each entry is either a single char or a [low, high] pair; any other length fails `require`
     * with IllegalArgumentException.
     */
    fun addRanges(arrayOfArray: Array<CharArray>) {
        for (array in arrayOfArray) {
            val len = array.size
            if (len == 1) {
                this.items!!.add(CharSpan(array[0]))
            } else {
                require(array.size == 2) { Messages.concat(array.size, "Unexpected range len:") }
                val low = array[0]
                val high = array[1]
                this.items!!.add(CharSpan(low, high))
            }
        }
    }

    /**
     * Tries matcher mode 2 first and returns a match from it at once; mode 3 is consulted only if
     * that finds nothing, and if both fail the method throws UnknownFunctionException.
     */
    override fun resolveTypedCall(functionName: String, functions: ArrayList<Any>): SchemaDefinition {
        val predefined = ArgumentMatcher(functions, 2)
        val callable = this.findMatching(functionName, predefined)
        if (callable != null) return callable else {
            val pure = ArgumentMatcher(functions, 3)
            return this.findMatching(functionName, pure) ?: throw UnknownFunctionException(functionName, functions)
        }
    }

    /**
     * Same two-pass lookup as `resolveTypedCall`, but with matcher modes 0 and then 1.
     */
    override fun resolveCall(functionName: String, functions: ArrayList<Any>): SchemaDefinition {
        val predefined = ArgumentMatcher(functions, 0)
        val callable = this.findMatching(functionName, predefined)
        if (callable != null) return callable else {
            val pure = ArgumentMatcher(functions, 1)
            return this.findMatching(functionName, pure) ?: throw UnknownFunctionException(functionName, functions)
        }
    }

    /**
     * Does nothing unless the div has extensions and this list has handlers; each handler's
     * `matches` decides whether it binds.
     */
    fun bindViews(divView: Div2View, resolver: ExpressionResolver, view: View?, div: DivBase) {
        if (this.isBindable(div)) {
            for (next in this.items as ArrayList<ExtensionHandler>) {
                val matches = next.matches(div)
                if (matches) {
                    next.bindView(divView, resolver, view, div)
                }
            }
        }
    }

    fun toStrings(): HeaderSet {
        // Every item must be a String, so this applies only to name/value lists.
        val s = this.items!!.map { it as String }.toTypedArray()
        return HeaderSet(s)
    }

    fun toMergedRanges(): CharSpanSet {
        val sorted = this.items as ArrayList<CharSpan>
        // Sorts `items` in place, which changes this object's order as a side effect.
        sorted.sort()

        val merged: List<CharSpan> = if (sorted.isEmpty()) {
            emptyList()
        } else {
            val result = ArrayList<CharSpan>()
            var buffer = listOf(sorted.first())

            val iterator = sorted.drop(1).iterator()
            while (iterator.hasNext()) {
                while (buffer.size == 1 && iterator.hasNext()) {
                    val buffered = buffer[0]
                    val nextRange = iterator.next()

                    // Adjacent or overlapping spans are joined into one
                    if (buffered.end + 1 >= nextRange.start) {
                        val max = maxOf(nextRange.end, buffered.end)
                        buffer = listOf(CharSpan(buffered.start, max))
                    } else {
                        buffer = listOf(buffered, nextRange)
                    }
                }

                // Once the buffer holds two spans, the first can no longer grow, so it is emitted
                // and only the newer span stays open.
                if (buffer.size > 1) {
                    result.addAll(buffer.dropLast(1))
                    buffer = buffer.takeLast(1)
                }
            }

            // Flushes the last open span, which the loop never emits.
            result.addAll(buffer)
            result
        }

        return CharSpanSet(merged)
    }

    /**
     * The matcher runs only for definitions with the requested name. No match returns null, one
     * match is returned, and two or more throw ExpressionException.
     */
    fun findMatching(functionName: String, functions: (SchemaDefinition) -> Any?): SchemaDefinition? {
        val matched = mutableListOf<Any>()

        for (element in this.items!!) {
            val fn = element as SchemaDefinition
            if (fn.name() == functionName && functions(fn) == ArgumentMatch.MATCH) {
                matched.add(element)
            }
        }

        return when (matched.size) {
            0 -> {
                null
            }
            1 -> {
                matched[0] as SchemaDefinition
            }
            else -> {
                throw ExpressionException(null, "Function ${matched[0]} declared multiple times.")
            }
        }
    }

    // Names and values alternate; the last matching name wins
    fun findValue(name: String): String? {
        val list = this.items!!
        // Steps backward over name slots and compares names without regard to case.
        for (i in list.size - 2 downTo 0 step 2) {
            if (name.equals(list[i] as String?, ignoreCase = true)) {
                return list[i + 1] as String?
            }
        }
        return null
    }

    fun isBindable(c1: DivBase): Boolean {
        val collection = c1.extensions
        // An empty handler list or a div with no extensions makes binding and unbinding no-ops.
        return collection != null && !collection.isEmpty() && !this.items!!.isEmpty()
    }

    fun removeAll(name: String) {
        var i = 0
        while (i < this.items!!.size) {
            // Removes the name and the value after it. The index is stepped back so the pair that
            // shifted into this slot is checked too; for example, with [A,1,A,2], both pairs go in
            // turn at index 0.
            if (name.equals(this.items!![i] as String?, ignoreCase = true)) {
                this.items!!.removeAt(i)
                this.items!!.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }

    /**
     * Mirrors `bindViews`, but calls `unbindView` on each matching handler.
     */
    fun unbindViews(divView: Div2View, resolver: ExpressionResolver, view: View, div: DivBase) {
        if (this.isBindable(div)) {
            for (next in this.items as ArrayList<ExtensionHandler>) {
                val matches = next.matches(div)
                if (matches) {
                    next.unbindView(divView, resolver, view, div)
                }
            }
        }
    }
}
