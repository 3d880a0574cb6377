package app.core.pay.product;

/**
 * A product's details, as ProductInfo$InfoInterface hands them over; nothing in the app fetches them.
 */
public class ProductDetail {
}
