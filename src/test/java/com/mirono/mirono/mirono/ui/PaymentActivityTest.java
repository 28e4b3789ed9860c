/*
 * Checks that an unbought package locks its category and leads to a web payment. From a paid
 * user's menu, package 4 is marked not bought and the menu is launched again, so category 3 shows
 * its gray locked picture. Tapping it opens PaymentActivity listing that single package. Tapping
 * the row opens a VIEW intent whose URL is the base URL, then "payment/", then Base64-encoded
 * UTF-8 JSON naming the package and the client id.
 */
package com.mirono.mirono.mirono.ui;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.R;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.rest.MyConstant;
import com.mirono.mirono.mirono.ui.activity.GameCategoriesActivity;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.repository.BaseRepository;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentActivityTest extends MironoTest {

    @Test
    public void aLockedCategoryOpensThePackagesToBuyAndAPackageTapOpensItsWebPayment() throws Exception {
        GameCategoriesActivity menu = paidUserAtTheMenu("09120050004");
        GamePackage colours = DataBaseTools.PackageTools.getPackageById(menu, 4);
        colours.setIsBought(false);
        DataBaseTools.PackageTools.updatePackage(menu, colours);

        // A fresh menu is launched from the old one, so the category pictures reflect the package
        // just marked unbought.
        menu = launch(GameCategoriesActivity.class, new Intent(menu, GameCategoriesActivity.class));
        ImageView locked = (ImageView) category(menu, 3);
        // getCreatedFromResId names the drawable resource the image was built from, so the locked
        // look is checked by resource, not by pixels.
        assertEquals(R.drawable.gray_term_3, shadowOf(locked.getDrawable()).getCreatedFromResId());
        locked.performClick();
        PaymentActivity payment = launch(PaymentActivity.class, nextStarted(menu, PaymentActivity.class));
        RecyclerView packages = payment.findViewById(R.id.packages_recycler_view);
        // Only the unbought package is offered, so the list holds one row.
        assertEquals(1, packages.getAdapter().getItemCount());
        View row = packages.getChildAt(0);
        assertEquals("Colours", ((TextView) row.findViewById(R.id.package_title)).getText().toString());
        // Only the leading digits of the price text are checked, so anything after them passes.
        assertTrue(((TextView) row.findViewById(R.id.package_price)).getText().toString().startsWith("9900"));

        row.performClick();
        Intent browser = shadowOf(payment).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String url = browser.getDataString();
        assertTrue(url, url.startsWith(MyConstant.baseUrl + "payment/"));
        // The URL's tail after the prefix is decoded in three steps: Base64 to bytes, bytes to
        // UTF-8 text, then text to JSON. The package id is sent as the string "4".
        JSONObject sent = new JSONObject(new String(Base64.decode(
                url.substring((MyConstant.baseUrl + "payment/").length()), Base64.DEFAULT), "UTF-8"));
        assertEquals("4", sent.getString("package_id"));
        assertEquals(String.valueOf(new BaseRepository(menu).getClientId()), sent.getString("client_id"));
    }
}
