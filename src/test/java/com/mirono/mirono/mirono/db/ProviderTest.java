/*
 * Checks that DataBaseTools' helpers and direct queries on the content provider see the same rows.
 * A mobile user is inserted, and the id parsed from the returned URI is then used for update and
 * replace. Reading that URI directly returns the stored number. A push message is inserted and
 * deleted by id. The package table already holds a row for package 6 with its SKU.
 */
package com.mirono.mirono.mirono.db;

import android.app.Application;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;

import com.mirono.mirono.MironoTest;
import com.mirono.mirono.mirono.model.MobileUser;
import com.mirono.mirono.mirono.onesignal.PushMessage;
import com.mirono.mirono.mirono.util.DataBaseTools;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ProviderTest extends MironoTest {

    @Test
    public void theProviderAnswersWhatDataBaseToolsSendsThroughIt() {
        Application app = RuntimeEnvironment.getApplication();
        MobileUser user = new MobileUser();
        user.setMobileNumber("09120000341");
        user.setActivationCode(1234);
        Uri inserted = DataBaseTools.MobileUserTools.save(app, user);
        // update and replace find the row by this id, so it must be set from the insert's URI
        // first.
        user.setId(ContentUris.parseId(inserted));
        user.setActivationCode(5678);
        assertTrue(DataBaseTools.MobileUserTools.update(app, user));
        assertEquals(5678, DataBaseTools.MobileUserTools.getFirstMobileUser(app).getActivationCode());
        // The item URI returns the row by its own column name; the number is still the first one
        // because only the code changed.
        Cursor one = app.getContentResolver().query(inserted, null, null, null, null);
        assertTrue(one.moveToFirst());
        assertEquals("09120000341", one.getString(one.getColumnIndex("num_mobile_musr")));
        user.setMobileNumber("09120000342");
        assertTrue(DataBaseTools.MobileUserTools.replace(app, user));
        // replace leaves a single row in the table rather than adding a second one.
        assertEquals(1, app.getContentResolver().query(GameContract.MobileUserTable.CONTENT_URI,
                null, null, null, null).getCount());
        assertEquals("09120000342", DataBaseTools.MobileUserTools.getFirstMobileUser(app).getMobileNumber());

        PushMessage message = new PushMessage();
        message.setDesTitleMsg("تخفیف");
        message.setId(ContentUris.parseId(DataBaseTools.PushMessageTools.insert(app, message)));
        // deleteMessage finds the row by the id taken from the insert. The table count then falls
        // to 0, so it held only this message.
        DataBaseTools.PushMessageTools.deleteMessage(app, message);
        assertEquals(0, app.getContentResolver().query(GameContract.PushMessageTable.CONTENT_URI,
                null, null, null, null).getCount());

        // Nothing inserts package 6 in this test, so the row must already be present in the
        // package table.
        Cursor numbers = app.getContentResolver().query(
                ContentUris.withAppendedId(GameContract.PackageTable.CONTENT_URI, 6), null, null, null, null);
        assertTrue(numbers.moveToFirst());
        assertEquals("numbers_1", numbers.getString(numbers.getColumnIndex("des_sku_pkg")));
    }
}
