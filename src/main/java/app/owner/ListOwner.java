package app.owner;

/** Owner of a pending list (library internals). */
public class ListOwner {
}
