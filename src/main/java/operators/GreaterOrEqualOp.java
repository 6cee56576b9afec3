package operators;

public final class GreaterOrEqualOp extends ComparisonOp {
}
