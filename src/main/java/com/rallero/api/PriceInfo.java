/*
 * Plain data holder for one product's price, amount, currency, title, description and id.
 */
package com.rallero.api;

public class PriceInfo {

    public String description;
    public String price;
    public long priceAmount;
    public String priceCurrencyCode;
    public String title;
    public String productId;//产品ID

}
