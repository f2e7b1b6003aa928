/*
 * Holds one product's id, picture, title, price, stock and current stock, with getters only; being
 * Serializable lets it be put in an Intent or Bundle as an extra.
 */
package com.zenmetix.roudian.bean;

import java.io.Serializable;

public class ProductBean implements Serializable {

    private int id;
    private String picture;
    private String title;
    private int price;
    private int stock;
    private int currentStock;

    public int getId() {
        return id;
    }

    public String getPicture() {
        return picture;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public int getStock() {
        return stock;
    }

    public int getCurrentStock() {
        return currentStock;
    }
}
