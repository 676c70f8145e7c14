package com.app.autocallrecorder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.app.autocallrecorder.prefs.Prefs;
import com.app.autocallrecorder.prefs.Utils;
import com.app.autocallrecorder.services.CallRecordService;

/**
 * Receives the phone's call broadcasts. The dialled or ringing number is remembered; the call going
 * off-hook starts CallRecordService with that number and the call's type, and the call going idle
 * stops it, which finishes the recording.
 */
public class OutgoingReceiver extends BroadcastReceiver {

    public static final String numberKey = "number";
    public static final String callTypeKey = "call_type";
    public static final String OUTGOING_TYPE = "out";
    public static final String INCOMING_TYPE = "in";

    // Each broadcast reaches a new receiver instance, so the call in progress is kept here.
    private static String number;
    private static String callType;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            // This broadcast carries no call state. It only records the number, and recording
            // starts later when the call goes off-hook.
            number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            callType = OUTGOING_TYPE;
            showCallerToast(context, "PREF_SHOW_OUTGOING_TOAST", false);
            return;
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
            number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            callType = INCOMING_TYPE;
            showCallerToast(context, "PREF_SHOW_INCOMING_TOAST", true);
        } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
            context.startService(new Intent(context, CallRecordService.class)
                    .putExtra(numberKey, number).putExtra(callTypeKey, callType));
        } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
            // Idle ends any call, answered or not, so stopService also runs when nothing was
            // recording.
            context.stopService(new Intent(context, CallRecordService.class));
        }
    }

    /**
     * Shows the caller's contact name or number, and the location of the number's series where
     * data.txt has one, when the call's toast switch is on.
     */
    private static void showCallerToast(Context context, String prefName, boolean defValue) {
        if (!Prefs.getBoolean(context, prefName, defValue)) return;
        String name = Utils.getContactName(context, number);
        // An unknown contact shows the number alone; a known one shows the name followed by the
        // number.
        String text = name.equals(Utils.UNKNOWN) ? number : name + " " + number;
        String[] info = Utils.parseRecordInfo(Utils.readAsset(context, "data.txt"), number);
        // info[1] is the line added under the caller.
        if (info != null) text += "\n" + info[1];
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
