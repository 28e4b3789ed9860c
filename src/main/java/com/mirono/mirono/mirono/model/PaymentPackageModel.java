package com.mirono.mirono.mirono.model;

public class PaymentPackageModel {
    private int id;
    private String title;
    private int price;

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
