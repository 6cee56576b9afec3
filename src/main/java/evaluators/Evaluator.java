package evaluators;

import targets.Target;

/** Decides whether a target matches (library internals). */
public interface Evaluator {
    boolean matches(Target candidate);
}
