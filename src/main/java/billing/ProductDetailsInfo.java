package billing;

/** Store details of one product: title, price and price per period. */
public class ProductDetailsInfo {
    public String price;
    public String periodPrice;
    public final Details details = new Details();

    public Details getDetails() {
        return details;
    }

    public static class Details {
        public String title;
    }
}
