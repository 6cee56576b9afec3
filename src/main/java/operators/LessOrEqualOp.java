package operators;

public final class LessOrEqualOp extends ComparisonOp {
}
