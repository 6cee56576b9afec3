package targets;

/** A named target a descriptor or evaluator refers to (library internals). */
public class Target {
    public final String name;

    public Target(String name) {
        this.name = name;
    }
}
