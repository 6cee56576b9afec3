package operators;

/** A comparison operator of an expression (library internals). */
public abstract class ComparisonOp {
}
