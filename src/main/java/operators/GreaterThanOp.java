package operators;

public final class GreaterThanOp extends ComparisonOp {
}
