/*
 * Completes an activation from an incoming SMS when the message carries this app's marker text and
 * the activation code stored for the first mobile user. onReceive rebuilds each message from its
 * PDU and passes the body to checkSmsMessage. On a matching code, the first package of the NUMBERS
 * category is marked valid through GamePackageManager. An activation-complete broadcast is then
 * sent so other components can react.
 */
package com.mirono.mirono.game.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.mirono.mirono.R;
import com.mirono.mirono.mirono.enumeration.GameCategories;
import com.mirono.mirono.mirono.model.GamePackage;
import com.mirono.mirono.mirono.model.MobileUser;
import com.mirono.mirono.mirono.util.DataBaseTools;
import com.mirono.mirono.mirono.util.GamePackageManager;

import java.util.ArrayList;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SmsMessage[] messages;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Object[] pdus = (Object[]) extras.get("pdus");
            messages = new SmsMessage[pdus.length];

            for (int i = 0; i < messages.length; i++) {
                messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                // Returning early means later messages of the same delivery are not checked once
                // one is recognized.
                if (checkSmsMessage(context, messages[i].getMessageBody().toString())) return;
            }
        }
    }

    private boolean checkSmsMessage(Context context, String msgBody) {

        boolean isSmsForThisApp = false;
        if(msgBody.contains(context.getResources().getString(R.string.msg_sms_messages_first_part_text))){
            isSmsForThisApp = true;

            String[] spilitedStr = msgBody.split(" ");
            // The code is the last space-separated word, e.g. a body ending in "... 4821" yields
            // "4821"; split drops trailing empty strings, so a trailing space does not change the
            // result.
            String code = spilitedStr[spilitedStr.length-1];

            try{
                MobileUser mobileUser = DataBaseTools.MobileUserTools.getFirstMobileUser(context);
                if(mobileUser != null && mobileUser.getActivationCode() == Integer.valueOf(code)){
                    ArrayList<GamePackage> packageList = DataBaseTools.PackageTools.getGamePackageByGameCategory(context, GameCategories.NUMBERS);
                    GamePackage numberPackage = packageList.get(0);
                    GamePackageManager.setValidPackage(context,numberPackage);

                    Intent broadcastIntent= new Intent(context.getResources().getString(R.string.action_activation_complete));
                    context.getApplicationContext().sendBroadcast(broadcastIntent);

                }
            }catch(Exception e){
                e.printStackTrace();
            }

            // True whenever the marker text is present, even when the code does not match or
            // cannot be parsed, so onReceive stops scanning.
            return isSmsForThisApp;

        }

        return isSmsForThisApp;
    }
}
