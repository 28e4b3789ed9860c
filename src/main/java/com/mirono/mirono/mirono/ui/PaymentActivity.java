/*
 * Reads every game package from the database and keeps those not marked bought. It turns each into
 * a PaymentPackageModel carrying id, name and price. It then hands that list to
 * PaymentPackagesAdapter on a vertical RecyclerView.
 */
package com.mirono.mirono.mirono.ui;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.R;
import com.mirono.mirono.mirono.adapter.PaymentPackagesAdapter;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.model.PaymentPackageModel;
import com.mirono.mirono.mirono.ui.activity.PackagePurchaseActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;

import java.util.ArrayList;
import java.util.List;

/**
 * the packages still to buy; a tap opens the web payment of the package (PaymentPackagesAdapter)
 */
public class PaymentActivity extends PackagePurchaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is cast to int for the model. A package list that is all bought leaves the list
        // empty, and the RecyclerView shows no rows.
        List<PaymentPackageModel> models = new ArrayList<>();
        for (GamePackage gamePackage : DataBaseTools.PackageTools.getPackagesList(this)) {
            if (!gamePackage.isBought())
                models.add(new PaymentPackageModel((int) gamePackage.getId(), gamePackage.getName(), gamePackage.getPrice()));
        }

        // This class sets no content view itself, so the RecyclerView must come from the layout
        // set up in the superclass's onCreate, which runs first.
        RecyclerView packagesRecyclerView = findViewById(R.id.packages_recycler_view);
        packagesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        packagesRecyclerView.setAdapter(new PaymentPackagesAdapter(this, models));
    }
}
