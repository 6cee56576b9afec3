package app.headers

import android.view.View
import com.yandex.div.core.view2.Div2View
import com.yandex.div.json.expressions.ExpressionResolver
import com.yandex.div2.DivBase

/** A div extension bound to views (library internals). */
interface ExtensionHandler {
    fun matches(div: DivBase): Boolean
    fun bindView(divView: Div2View, resolver: ExpressionResolver, view: View?, div: DivBase)
    fun unbindView(divView: Div2View, resolver: ExpressionResolver, view: View, div: DivBase)
}
