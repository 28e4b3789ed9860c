/*
 * A value object for one purchasable package: id, title and price are set once in the constructor,
 * with getters and no setters. PaymentActivity builds one for each package not yet bought.
 */
package com.mirono.mirono.mirono.model;

public class PaymentPackageModel {
    private int id;
    private String title;
    private int price;

    public PaymentPackageModel(int id, String title, int price) {
        this.id = id;
        this.title = title;
        this.price = price;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }
}
