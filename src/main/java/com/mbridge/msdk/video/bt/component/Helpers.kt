package com.mbridge.msdk.video.bt.component

import targets.Target
import evaluators.Evaluator
import android.widget.TextView
import com.belromex.iptools.ui.MainActivity
import com.mbridge.msdk.foundation.tools.o0_2
import kotlin.jvm.internal.Intrinsics
import util.AppUtils

object Helpers {
    private const val CATEGORY_ANON = 3
    private const val CATEGORY_EVENTS = 1
    private const val CATEGORY_GROUPS = 4
    private const val CATEGORY_PEOPLE = 2

    @JvmStatic
    fun categoryCode(category: Int): Int {
        // Returns the code unchanged only for 1 to 4. Any other value throws NullPointerException
        // rather than passing through.
        return when (category) {
            CATEGORY_EVENTS -> return CATEGORY_EVENTS
            CATEGORY_PEOPLE -> return CATEGORY_PEOPLE
            CATEGORY_ANON -> return CATEGORY_ANON
            CATEGORY_GROUPS -> return CATEGORY_GROUPS
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun categoryName(category: Int): String {
        // Uses the same four codes as categoryCode(), so 3 gives "anonymous_people". Unknown codes
        // throw NullPointerException.
        return when (category) {
            CATEGORY_EVENTS -> return "events"
            CATEGORY_PEOPLE -> return "people"
            CATEGORY_ANON -> return "anonymous_people"
            CATEGORY_GROUPS -> return "groups"
            else -> throw NullPointerException()
        }
    }

    @JvmStatic
    fun prefixed(builder: StringBuilder?, prefix: String): String {
        // The builder is appended as Any?, so a null builder yields the prefix followed by "null".
        return StringBuilder(prefix).append(builder as Any?).toString()
    }

    @JvmStatic
    fun reportError(error: Throwable, reporter: a_2, value: Any?, prefix: String): StringBuilder {
        // The reporter runs before the builder is created, and an error without a message passes
        // null.
        reporter.a(value, error.message)
        return StringBuilder(prefix)
    }

    // Throws a NullPointerException when the flag is zero.
    @JvmStatic
    fun throwIfZero(flag: Int) {
        if (flag == 0) {
            val exception = NullPointerException()
            throw exception
        }
    }

    // Throws a NullPointerException naming the calling method and the null parameter when the flag is zero.
    @JvmStatic
    fun throwIfParameterNull(flag: Int, paramName: String?) {
        if (flag == 0) {
            val stackTrace = Thread.currentThread().stackTrace
            val name = Intrinsics::class.java.name
            // Skip to the first Intrinsics frame, then past all of them, so the element is the
            // frame that called into Intrinsics.
            var index = 0
            while (stackTrace[index].className != name) {
                index++
            }
            while (stackTrace[index].className == name) {
                index++
            }
            val element = stackTrace[index]
            val message = "Parameter specified as non-null is null: method ${element.className}.${element.methodName}, parameter $paramName"
            val exception = NullPointerException(message)
            throw exception
        }
    }

    @JvmStatic
    fun appendText(view: TextView, suffix: String, builder: StringBuilder) {
        builder.append(view.text.toString() + suffix)
    }

    @JvmStatic
    fun setLabel(activity: MainActivity, resId: Int, text: String?, view: TextView) {
        view.text = AppUtils.formatLabel(activity.getString(resId), text)
    }

    @JvmStatic
    fun logDebug(prefix: String, tag: String, error: Throwable?) {
        o0_2.b(tag, StringBuilder(prefix).append(error).toString())
    }

    @JvmStatic
    fun appendFlags(builder: StringBuilder, firstLabel: String?, firstValue: Boolean, secondLabel: String?, secondValue: Boolean) {
        builder.append(firstLabel)
        builder.append(firstValue)
        builder.append(secondLabel)
        builder.append(secondValue)
    }

    @JvmStatic
    fun logError(error: Throwable, builder: StringBuilder, tag: String) {
        // The caller's builder is changed in place and keeps the appended message after logging.
        builder.append(error.message)
        o0_2.a(tag, builder.toString())
    }

    @JvmStatic
    fun matches(evaluator: Evaluator?, evaluatorName: String, target: Target?, targetName: String, candidate: Target): Boolean {
        // Both parameters are checked before matching, so a null target throws even though only
        // the evaluator is matched against the candidate.
        Intrinsics.checkNotNullParameter(evaluator, evaluatorName)
        Intrinsics.checkNotNullParameter(target, targetName)
        return evaluator!!.matches(candidate)
    }

    @JvmStatic
    fun menuName(menu: Int): String {
        // Codes 1 to 15 map to menu names; 0 or anything above 15 throws NullPointerException.
        return when (menu) {
            1 -> "MENU_PING"
            2 -> "MENU_PORTS"
            3 -> "MENU_LANS"
            4 -> "MENU_DNS"
            5 -> "MENU_FINDER"
            6 -> "MENU_IPHOST"
            7 -> "MENU_WHOIS"
            8 -> "MENU_TRACE"
            9 -> "MENU_ROUTER"
            10 -> "MENU_WOL"
            11 -> "MENU_WIFI"
            12 -> "MENU_IP"
            13 -> "MENU_CALC"
            14 -> "MENU_SETTINGS"
            15 -> "MENU_CONLOG"
            else -> throw NullPointerException()
        }
    }
}
