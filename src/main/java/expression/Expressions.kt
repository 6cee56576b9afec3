package expression

/** Expression evaluation (library internals): only what the app's files call. */
open class ExpressionException(message: String, cause: Throwable?) : RuntimeException(message, cause) {
    constructor(source: Any?, message: String) : this(message, null)
}

abstract class Expression {
    abstract fun evaluate(evaluator: Any): Any?
}

interface SchemaDefinition {
    fun name(): String
    fun fields(): List<SchemaField>
}

class SchemaField(@JvmField val type: SchemaType)

enum class SchemaType { INTEGER, NUMBER, BOOLEAN, STRING, DATETIME, COLOR, URL, DICT, ARRAY }
