package billing;

/** Query parameters built from a product list (billing internals). */
public class ProductQuery {
    public final Object builder;

    public ProductQuery(Object builder) {
        this.builder = builder;
    }
}
