/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package com.mirono.mirono.mirono.model;

public class PaymentParamsForShow {
}
