package com.mirono.mirono.mirono.gcm;

import com.mirono.mirono.game.util.CalendarTool;

import org.json.JSONObject;

public class SsdNotificationExtenderService {

    // a message is expired when it has a 14-digit expire date earlier than the current Iranian date-time
    private boolean isMessageExpired(JSONObject json) {
        // The explicit null default makes a missing key return null, so such messages never
        // expire.
        String expireDate = json.optString("expireDate", null);
        return expireDate != null && expireDate.length() == 14
                && Long.valueOf(expireDate) < new CalendarTool().getSimpleIranianDateTime();
    }

}
