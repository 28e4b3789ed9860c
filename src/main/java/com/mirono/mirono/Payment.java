/*
 * Holds a Context plus fields for payment packages, display parameters, an ApiService and a base64
 * string. The constructor only stores the context.
 */
package com.mirono.mirono;

import android.content.Context;

import com.mirono.mirono.mirono.model.PaymentPackageModel;
import com.mirono.mirono.mirono.model.PaymentParamsForShow;
import com.mirono.mirono.mirono.rest.ApiService;

import java.util.List;

public class Payment {

    private ApiService apiService;
    int discount = 0;

    private Context mContext;
    List<PaymentPackageModel> PaymentPackageModel;
    List<PaymentParamsForShow> PaymentParamModel;
    String base64;


    public Payment(Context c) {
        this.mContext = c;
    }

}
