package app.carousel;

/** One keyline drawn by the carousel debug decoration (library internals). */
public class DecorationItem {
}
