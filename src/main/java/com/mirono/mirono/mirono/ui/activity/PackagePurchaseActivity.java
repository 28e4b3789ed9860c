/*
 * Sets the payment screen layout as this activity's content when it is created, and does nothing
 * else.
 */
package com.mirono.mirono.mirono.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.mirono.mirono.R;

public class PackagePurchaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.payment_screen);

    }


}
