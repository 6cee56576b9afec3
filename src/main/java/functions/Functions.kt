package functions

import expression.ExpressionException
import expression.SchemaDefinition

/** Function lookup (library internals): only what the app's files call. */
interface FunctionProvider {
    fun resolveTypedCall(functionName: String, functions: ArrayList<Any>): SchemaDefinition
    fun resolveCall(functionName: String, functions: ArrayList<Any>): SchemaDefinition
}

enum class ArgumentMatch { MATCH, NO_MATCH }

/** Matches a definition against argument values; mode picks the matching rule. */
class ArgumentMatcher(val args: ArrayList<Any>, val mode: Int) : (SchemaDefinition) -> Any? {
    override fun invoke(definition: SchemaDefinition): Any? =
        if (definition.fields().size == args.size) ArgumentMatch.MATCH else ArgumentMatch.NO_MATCH
}

class UnknownFunctionException(name: String, args: ArrayList<Any>) :
    ExpressionException(null, "Unknown function name: $name")
