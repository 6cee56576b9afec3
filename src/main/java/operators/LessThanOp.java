package operators;

public final class LessThanOp extends ComparisonOp {
}
