/*
 * Holds one class that plays several unrelated roles, each chosen by its constructor, and every
 * method casts the shared fields back to the types its role stored there. In the JSON role, text
 * passes through a growable char buffer, then writeChars encodes it as UTF-8 into a byte buffer
 * that flushBuffer sends to the output stream. In the indicator role, scroll callbacks store
 * per-position scales in a sparse array, and the size, colour and stroke queries read them back to
 * blend between the inactive and active shapes. The HMAC, widget and billing roles each take their
 * inputs from the constructor that built them and use them in later callbacks.
 */
package app.widget

import android.animation.ArgbEvaluator
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.RectF
import android.text.TextUtils
import android.util.SparseArray

import billing.BillingClientCore
import billing.BillingResponseCodes

import ads.ResultCallback

import com.belromex.iptools.R
import com.belromex.iptools.ui.WidgetProvider
import com.google.android.gms.internal.play_billing.zze
import com.google.android.gms.internal.play_billing.zzej

import core.AppServices

import crypto.ThreadLocalMac

import indicator.CircleShape
import indicator.CircleSize
import indicator.IndicatorStyle
import indicator.RectShape
import indicator.RectSize

import network.ConnectionInfo

import json.BytePool
import json.CharPool
import json.EncodingException
import json.EscapeTables
import json.JsonSink

import primitives.MacFunction

import sizes.SizeSpec

import support.Common

import util.AppUtils

import java.io.OutputStream
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.concurrent.TimeoutException
import java.util.function.Consumer

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

import kotlin.math.abs

/**
 * Shared implementation behind several unrelated roles; each constructor sets up one of them:
 * billing override callback, JSON stream output, pager indicator animation, HMAC and widget refresh.
 */
class WidgetUpdater : ScaleAnimator, MacFunction, JsonSink, zzej<Any?>, ResultCallback {

    /** Result consumer, output stream, indicator style, per-thread [Mac] holder or context, depending on the role. */
    @JvmField
    val primary: Any

    /** Fallback runnable, byte buffer, color evaluator, algorithm name or widget manager, depending on the role. */
    @JvmField
    val secondary: Any

    /** Billing client, char buffer, item scales, key or widget provider, depending on the role. */
    @JvmField
    var state: Any

    /** Operation code, buffered byte count, item count, maximum tag size or widget id, depending on the role. */
    @JvmField
    var counter: Int = 0

    /**
     * Billing role: counter keeps the operation code that zzb later logs, and the consumer and
     * runnable are the two ways a result can leave.
     */
    constructor(client: BillingClientCore, operation: Int, onResult: Consumer<*>, onFallback: Runnable) {
        counter = operation
        primary = onResult
        secondary = onFallback
        state = client
    }

    /**
     * JSON role: counter starts at 0 and counts the bytes in the 512-byte buffer that are still
     * unflushed; state is a 128-char scratch buffer that ensureCapacity can replace with a larger
     * copy.
     */
    constructor(output: OutputStream) {
        primary = output
        secondary = BytePool.shared.take(512)
        state = CharPool.shared.take(128)
    }

    /**
     * Indicator role: the sparse array maps an item position to its scale between 0 and 1, and a
     * missing entry reads as 0.
     */
    constructor(style: IndicatorStyle) {
        primary = style
        secondary = ArgbEvaluator()
        state = SparseArray<Float>()
    }

    /**
     * HMAC role: counter becomes the digest length of the algorithm, which is the largest tag
     * compute will return.
     */
    @Throws(GeneralSecurityException::class)
    constructor(algorithm: String, key: SecretKeySpec) {
        // The per-thread Mac is first requested in the constructor's last statement, after the
        // algorithm, key and tag size have been set and checked.
        primary = ThreadLocalMac(this)
        if (!Common.isCompatible(2)) {
            throw GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.")
        }
        secondary = algorithm
        state = key
        // A key shorter than 16 bytes is rejected after the fields are already assigned, so the
        // constructor throws and no object is produced.
        if (key.encoded.size < 16) {
            throw InvalidAlgorithmParameterException("key size too small, need at least 16 bytes")
        }
        // Maximum tag size is the digest length of the algorithm
        counter = when (algorithm) {
            "HMACSHA1" -> 20
            "HMACSHA224" -> 28
            "HMACSHA256" -> 32
            "HMACSHA384" -> 48
            "HMACSHA512" -> 64
            else -> throw NoSuchAlgorithmException("unknown Hmac algorithm: $algorithm")
        }
        (primary as ThreadLocal<*>).get()
    }

    /**
     * Widget role: counter holds the widget id that both result callbacks update.
     */
    constructor(provider: WidgetProvider, context: Context, widgetId: Int, manager: AppWidgetManager) {
        state = provider
        primary = context
        counter = widgetId
        secondary = manager
    }

    /**
     * Clearing the scales before putting 1 at the new position leaves that position as the only
     * active item, and every other item reads as scale 0.
     */
    override fun onPageSelected(position: Int) {
        @Suppress("UNCHECKED_CAST")
        val scales = state as SparseArray<Float>
        scales.clear()
        scales.put(position, 1f)
    }

    /**
     * Splits the scale between the current item and the next one. For example, offset 0.3 at
     * position 2 of 5 stores 0.7 at 2 and 0.3 at 3.
     */
    override fun onScroll(offset: Float, position: Int) {
        putScale(1f - offset, position)
        val tabs = counter
        if (position < tabs - 1) {
            putScale(offset, position + 1)
            return
        }
        // On the last item the incoming share goes to item 0, so scrolling wraps around. With a
        // single item nothing else changes, because position 0 is then both the current and the
        // wrap target.
        if (tabs > 1) putScale(offset, 0)
    }

    override fun setItemCount(count: Int) {
        counter = count
    }

    /**
     * This role supplies no selected-item rectangle, so it always returns null.
     */
    override fun selectedItemRect(xOffset: Float, yOffset: Float, viewWidth: Float, rtl: Boolean): RectF? {
        return null
    }

    /**
     * Both shapes must be of the same kind: an active circle casts the inactive shape to a circle,
     * and an active rectangle casts it to a rectangle. Any other shape type throws.
     */
    override fun itemSizeAt(offset: Int): SizeSpec {
        val style = primary as IndicatorStyle
        val current = style.activeShape
        val other = style.inactiveShape
        return when (current) {
            is CircleShape -> {
                val otherRadius = (other as CircleShape).size.radius
                CircleSize(Common.blend(current.size.radius, otherRadius, getScale(offset), otherRadius))
            }
            is RectShape -> {
                val otherRect = other as RectShape
                val otherSize = otherRect.size
                // Width and height include the stroke width of each shape, so the blend runs
                // between the outer sizes.
                val otherWidth = otherSize.width + otherRect.strokeWidth
                val currentSize = current.size
                val width = Common.blend(currentSize.width + current.strokeWidth, otherWidth, getScale(offset), otherWidth)
                val otherHeight = otherSize.height + otherRect.strokeWidth
                val height = Common.blend(currentSize.height + current.strokeWidth, otherHeight, getScale(offset), otherHeight)
                val otherRadius = otherSize.cornerRadius
                val radius = Common.blend(currentSize.cornerRadius, otherRadius, getScale(offset), otherRadius)
                RectSize(width, height, radius)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Only rectangles have a stroke. The colour runs from the inactive stroke colour at scale 0 to
     * the active one at scale 1, and any other shape gets 0.
     */
    override fun strokeColorAt(offset: Int): Int {
        val style = primary as IndicatorStyle
        val current = style.activeShape
        if (current is RectShape) {
            val other = style.inactiveShape as RectShape
            val scale = getScale(offset)
            return (secondary as ArgbEvaluator).evaluate(scale, other.strokeColor, current.strokeColor) as Int
        }
        return 0
    }

    /**
     * ArgbEvaluator interpolates each channel, so scale 0 yields the inactive colour, 1 the active
     * colour, and 0.5 the channel-wise midpoint.
     */
    override fun colorAt(offset: Int): Int {
        val scale = getScale(offset)
        val style = primary as IndicatorStyle
        return (secondary as ArgbEvaluator).evaluate(scale, style.inactiveShape.color(), style.activeShape.color()) as Int
    }

    override fun strokeWidthAt(offset: Int): Float {
        val style = primary as IndicatorStyle
        val current = style.activeShape
        if (current is RectShape) {
            val other = style.inactiveShape as RectShape
            val currentWidth = current.strokeWidth
            val otherWidth = other.strokeWidth
            // Linear interpolation: with an active width of 4, an inactive width of 2 and scale
            // 0.5, the result is 0.5 × 2 + 2 = 3.
            return getScale(offset) * (currentWidth - otherWidth) + otherWidth
        }
        return 0f
    }

    @Suppress("UNCHECKED_CAST")
    fun getScale(position: Int): Float {
        return (state as SparseArray<Float>).get(position, 0f)
    }

    @Suppress("UNCHECKED_CAST")
    fun putScale(length: Float, position: Int) {
        val scale = state as SparseArray<Float>
        // A zero scale removes the entry instead of storing it, so the array only holds items that
        // are partly or fully active. Negative values are stored as their absolute value.
        if (length == 0f) scale.remove(position)
        else scale.put(position, abs(length))
    }

    @Throws(InvalidAlgorithmParameterException::class)
    override fun compute(outputLength: Int, data: ByteArray): ByteArray {
        // Requests longer than the digest length are refused, and a shorter request truncates the
        // tag. For example, HMACSHA256 with outputLength 16 returns the first 16 of its 32 bytes.
        if (outputLength > counter) {
            throw InvalidAlgorithmParameterException("tag size too big")
        }
        val macs = primary as ThreadLocalMac
        (macs.get() as Mac).update(data)
        // doFinal also resets the Mac, so the next compute on the same thread starts from an empty
        // state.
        return Arrays.copyOf((macs.get() as Mac).doFinal(), outputLength)
    }

    /** Encodes one character as UTF-8 into the byte buffer. */
    override fun writeChar(char: Char) {
        // Each branch flushes only when the free space left in the byte buffer is smaller than the
        // number of bytes that branch is about to write.
        val bytes = secondary as ByteArray
        if (char.code < 0x80) {
            if (bytes.size - counter < 1) {
                flushBuffer()
            }
            bytes[counter++] = char.code.toByte()
            return
        }
        if (char.code < 0x800) {
            if (bytes.size - counter < 2) {
                flushBuffer()
            }
            // Two-byte form: 'é' (0xE9) gives 0xC0 | 0x03 = 0xC3, then 0x80 | 0x29 = 0xA9.
            bytes[counter++] = (0xc0 or (char.code shr 6)).toByte()
            bytes[counter++] = (0x80 or (char.code and 0x3f)).toByte()
            return
        }
        // A lone surrogate is written as '?'
        if (char >= Char.MIN_SURROGATE && char <= Char.MAX_SURROGATE) {
            if (bytes.size - counter < 1) {
                flushBuffer()
            }
            bytes[counter++] = '?'.code.toByte()
            return
        }
        if (char.code < 0x10000) {
            if (bytes.size - counter < 3) {
                flushBuffer()
            }
            bytes[counter++] = (0xe0 or (char.code shr 12)).toByte()
            bytes[counter++] = (0x80 or (char.code shr 6 and 0x3f)).toByte()
            bytes[counter++] = (0x80 or (char.code and 0x3f)).toByte()
            return
        }
        if (char.code > 0x10ffff) {
            throw EncodingException("Unexpected code point: ${char.code}")
        }
        if (bytes.size - counter < 4) {
            flushBuffer()
        }
        bytes[counter++] = (0xf0 or (char.code shr 18)).toByte()
        bytes[counter++] = (0x80 or (char.code shr 12 and 0x3f)).toByte()
        bytes[counter++] = (0x80 or (char.code shr 6 and 0x3f)).toByte()
        bytes[counter++] = (0x80 or (char.code and 0x3f)).toByte()
    }

    /**
     * Encodes the first length chars of cs as UTF-8 into the byte buffer and flushes whenever the
     * next sequence would not fit. Bytes still left in the buffer at the end wait for the caller's
     * flushBuffer.
     */
    fun writeChars(cs: CharArray, length: Int) {
        if (length < 0) {
            throw IllegalArgumentException("count < 0")
        }
        if (length > cs.size) {
            throw IllegalArgumentException("count > string.length: $length > ${cs.size}")
        }
        val buffer = secondary as ByteArray
        var i = 0
        while (i < length) {
            // i is advanced here, so inside the loop cs[i] is already the character after c, which
            // both the ASCII run and the surrogate-pair check depend on.
            val c: Char = cs[i++]

            // One byte per character
            if (c.code < 0x80) {
                if (buffer.size - counter < 1) {
                    flushBuffer()
                }
                buffer[counter++] = c.code.toByte()

                // Optimized fast-path for strings with many characters that fit in one byte
                val max: Int = Math.min(length, i + (buffer.size - counter))
                // The bound max lets the run skip the per-byte space check. For example, with 10
                // free bytes at i = 4 and length 100, at most chars 4 to 13 are copied before the
                // outer loop checks space again.
                while (i < max) {
                    val c2: Char = cs[i]
                    if (c2.code >= 0x80) {
                        break
                    }
                    buffer[counter++] = c2.code.toByte()
                    i++
                }
                continue
            }

            // Two bytes per character
            if (c.code < 0x800) {
                if (buffer.size - counter < 2) {
                    flushBuffer()
                }
                buffer[counter++] = (0xc0 or (c.code shr 6)).toByte()
                buffer[counter++] = (0x80 or (c.code and 0x3f)).toByte()
                continue
            }

            // Three or four bytes per character
            if (c >= Char.MIN_SURROGATE && c <= Char.MAX_SURROGATE) {
                // Surrogate Character
                var c2: Char = 0.toChar()
                // At the end of the array c2 stays 0, which is not a low surrogate, so a trailing
                // high surrogate falls through to '?'.
                if (i < length) {
                    c2 = cs[i]
                }
                if (c <= Char.MAX_HIGH_SURROGATE && c2 >= Char.MIN_LOW_SURROGATE && c2 <= Char.MAX_LOW_SURROGATE) {
                    // Combines the pair's two 10-bit halves. For example, 0xD83D and 0xDE00 give
                    // (0x3D shl 10) + 0x10000 = 0x1F400, OR 0x200 = 0x1F600, which is written as
                    // F0 9F 98 80.
                    val codePoint = c2.code and 0x3ff or ((c.code and 0x3ff) shl 10) + 0x10000
                    if (buffer.size - counter < 4) {
                        flushBuffer()
                    }
                    buffer[counter++] = (0xf0 or (codePoint shr 18)).toByte()
                    buffer[counter++] = (0x80 or (codePoint shr 12 and 0x3f)).toByte()
                    buffer[counter++] = (0x80 or (codePoint shr 6 and 0x3f)).toByte()
                    buffer[counter++] = (0x80 or (codePoint and 0x3f)).toByte()
                    // Skips the low surrogate that was just consumed as part of the pair.
                    i++
                    continue
                }
                // Unpaired surrogate is written as '?'
                if (buffer.size - counter < 1) {
                    flushBuffer()
                }
                buffer[counter++] = '?'.code.toByte()
            } else {
                if (buffer.size - counter < 3) {
                    flushBuffer()
                }
                buffer[counter++] = (0xe0 or (c.code shr 12)).toByte()
                buffer[counter++] = (0x80 or (c.code shr 6 and 0x3f)).toByte()
                buffer[counter++] = (0x80 or (c.code and 0x3f)).toByte()
            }
        }
    }

    /**
     * Writes the string in quotes, escaping the characters marked in [EscapeTables],
     * and flushes the output.
     */
    override fun writeQuoted(text: String) {
        // Reserves room for the text plus both quotes. The opening quote goes at index 0 and the
        // text at index 1, so buffer index k holds text index k − 1.
        ensureCapacity(0, text.length + 2)
        val chars = state as CharArray
        chars[0] = '"'
        val length: Int = text.length
        text.toCharArray(chars, 1, 0, length)
        val end = length + 1

        // First, look for the first character that needs escaping
        var i = 1
        while (i < end) {
            val c: Char = chars[i]
            val markers = EscapeTables.markers
            // Marker 0 means the character is written as it is. Any non-zero marker below the
            // table size sends the string to the slow path.
            if (c.code < markers.size && markers[c.code].toInt() != 0) {
                // Slow path: rewrite the rest of the string from there, escaping as needed
                var position = i
                // Text index i − 1 is the first character that needs escaping. The earlier
                // characters are already in place in the buffer, so rewriting starts at buffer
                // position i.
                for (index in i - 1 until text.length) {
                    // Reserving two chars per step covers both the plain character and the
                    // backslash form. ensureCapacity may replace state, so the loop reads state
                    // again afterwards rather than using the earlier chars reference.
                    ensureCapacity(position, 2)
                    val ch: Char = text[index]
                    val escapeMarkers = EscapeTables.markers
                    if (ch.code < escapeMarkers.size) {
                        val marker = escapeMarkers[ch.code]
                        if (marker.toInt() != 0) {
                            // Marker 1 selects a whole replacement string from
                            // EscapeTables.strings. Any other marker is written as a backslash
                            // followed by the marker value taken as a character.
                            if (marker.toInt() == 1) {
                                val replacement: String = EscapeTables.strings[ch.code]!!
                                ensureCapacity(position, replacement.length)
                                replacement.toCharArray(state as CharArray, position, 0, replacement.length)
                                position += replacement.length
                                continue
                            }
                            val buffer = state as CharArray
                            buffer[position] = '\\'
                            buffer[position + 1] = marker.toInt().toChar()
                            position += 2
                            continue
                        }
                    }
                    (state as CharArray)[position++] = ch
                }
                ensureCapacity(position, 1)
                val buffer = state as CharArray
                buffer[position] = '"'
                // Passes the opening quote, the escaped text and the closing quote, which together
                // are position + 1 chars.
                writeChars(buffer, position + 1)
                flushBuffer()
                return
            }
            i++
        }

        // fast path: the whole string didn't contain any character that needs escaping.
        chars[end] = '"'
        // Quote, text and quote together are length + 2 chars, all already in the buffer.
        writeChars(chars, length + 2)
        flushBuffer()
    }

    override fun writeLong(value: Long) {
        // Goes through write, so the digits pass through the char buffer, are encoded, and stay
        // buffered until a later flush.
        write(value.toString())
    }

    override fun write(text: String) {
        val length: Int = text.length
        // Unlike writeQuoted, this does not flush, so the bytes stay buffered until a later
        // flushBuffer.
        ensureCapacity(0, length)
        text.toCharArray(state as CharArray, 0, 0, length)
        writeChars(state as CharArray, length)
    }

    /**
     * Grows the char buffer so that index + minimumCapacity chars fit, keeping the existing
     * contents. Growth goes to the larger of that total and twice the index: at index 100 with 2
     * more needed and a size of 102 or less, the new size is 200.
     */
    fun ensureCapacity(index: Int, minimumCapacity: Int) {
        val totalCapacity = minimumCapacity + index
        val buffer = state as CharArray
        if (buffer.size <= totalCapacity) {
            val doubled = index * 2
            val nextCapacity = if (totalCapacity < doubled) doubled else totalCapacity
            state = Arrays.copyOf(buffer, nextCapacity)
        }
    }

    /**
     * Writes only the counter bytes that have been filled, then reuses the same array from its
     * start.
     */
    fun flushBuffer() {
        val size = counter
        (primary as OutputStream).write(secondary as ByteArray, 0, size)
        counter = 0
    }

    /**
     * Rebuilds the widget's views and shows the refresh icon. A null result updates only the title
     * and shows a message, while a non-null result also fills the status, summary, network and
     * details lines.
     */
    override fun onResult(result: Any?) {
        val info = result as ConnectionInfo?
        val context = primary as Context
        val widgetId = counter
        // Every update starts from freshly built views for this widget id, so text set by an
        // earlier update is not kept.
        val views = WidgetProvider.buildViews(context, widgetId)
        views.setImageViewResource(R.id.widget_image, R.drawable.ic_widget_refresh)
        // A missing result shows "N/A" on the title line and a message.
        if (info == null) {
            views.setTextViewText(R.id.widget_title, AppUtils.formatLabel(context.getString(R.string.widget_title), "N/A"))
            (secondary as AppWidgetManager).updateAppWidget(widgetId, views)
            AppUtils.showToast(context.getString(R.string.widget_no_info))
            return
        }
        // An empty or null title shows "N/A", the same text as a null result.
        if (!TextUtils.isEmpty(info.title)) {
            views.setTextViewText(R.id.widget_title, AppUtils.formatLabel(context.getString(R.string.widget_title), info.title))
        } else {
            views.setTextViewText(R.id.widget_title, AppUtils.formatLabel(context.getString(R.string.widget_title), "N/A"))
        }
        views.setTextViewText(R.id.widget_status, AppUtils.formatLabel(context.getString(R.string.widget_status), SizeSpec.statusText()))
        views.setTextViewText(R.id.widget_summary, AppUtils.formatLabel(context.getString(R.string.widget_summary), info.summary))
        val network = AppServices.networkState()
        views.setTextViewText(R.id.widget_network, AppUtils.formatLabel(context.getString(R.string.widget_network), network.summaryText()))
        views.setTextViewText(R.id.widget_details, AppUtils.formatLabel(context.getString(R.string.widget_details), info.details))
        (secondary as AppWidgetManager).updateAppWidget(widgetId, views)
    }

    /**
     * Shows the loading icon on freshly built views, so any text set by an earlier update is not
     * kept.
     */
    override fun onFinished() {
        val context = primary as Context
        val widgetId = counter
        val views = WidgetProvider.buildViews(context, widgetId)
        views.setImageViewResource(R.id.widget_image, R.drawable.ic_widget_loading)
        (secondary as AppWidgetManager).updateAppWidget(widgetId, views)
    }

    /**
     * A positive value becomes a result with that value as its code: it is logged with the
     * operation code and passed to the consumer. Zero or a negative value runs the fallback
     * instead.
     */
    override fun zzb(data: Any?) {
        val billingValue = data as Int
        if (billingValue > 0) {
            val client = state as BillingClientCore
            val result = BillingResponseCodes.create(
                billingValue,
                "Billing override value was set by a license tester.",
            )
            client.logResult(105, counter, result)
            @Suppress("UNCHECKED_CAST")
            (primary as Consumer<Any?>).accept(result)
            return
        }
        (secondary as Runnable).run()
    }

    /**
     * Logs a different code for a timeout than for any other error. In both cases the fallback
     * runs afterwards, so the caller goes on without the override.
     */
    override fun zza(throwable: Throwable) {
        val client = state as BillingClientCore
        if (throwable is TimeoutException) {
            client.logResult(114, 28, BillingResponseCodes.errorResult)
            zze.zzm("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", throwable)
        } else {
            client.logResult(107, 28, BillingResponseCodes.errorResult)
            zze.zzm("BillingClientTesting", "An error occurred while retrieving billing override.", throwable)
        }
        (secondary as Runnable).run()
    }
}
