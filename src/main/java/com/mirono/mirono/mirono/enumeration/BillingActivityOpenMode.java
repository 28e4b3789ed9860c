/*
 * Two open modes, coded 0 and 1, with each code returned by getValue.
 */
package com.mirono.mirono.mirono.enumeration;

public enum BillingActivityOpenMode {
    SINGLE_PACKAGE_MODE(0),
    ALL_PACKAGES_MODE(1);

    private int value;
    public int getValue(){return value;}
    BillingActivityOpenMode(int val){value = val;}
}
