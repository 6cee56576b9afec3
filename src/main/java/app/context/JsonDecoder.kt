/*
 * A single-method decoder: decode forwards to decodeObject, so implementers supply only
 * decodeObject, which may receive a null json.
 */
package app.context

import app.parsing.ParsedValue
import org.json.JSONException
import org.json.JSONObject

fun interface JsonDecoder : Decoder {
    @Throws(JSONException::class)
    override fun decode(context: BaseContext, json: JSONObject?): Any? {
        return decodeObject(context, json)
    }

    @Throws(JSONException::class)
    fun decodeObject(context: BaseContext, json: JSONObject?): ParsedValue
}
