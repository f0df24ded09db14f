package com.meldemex.ambsertechnologies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Telephony;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the tests and the start share: opening the screen an intent names, waiting for the app's
 * background calls, counting a query's rows, and an SMS as the phone delivers it.
 */
public class testHelper {

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        return (T) Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    /** The rows of a query, closing its cursor. */
    static int count(Cursor cursor) {
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    /** Idles the main looper until done holds, for at most 10 s. */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next screen that activity starts, once it has started one. */
    static Intent next(final Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** SMS_RECEIVED carrying a GSM SMS-DELIVER PDU from 9000000000 with the text in 7-bit. */
    static Intent sms(String text) {
        byte[] header = {0x00, 0x04, 0x0A, (byte) 0x81, 0x09, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x62, 0x21, (byte) 0x81, 0x01, 0x00, 0x00, 0x00, (byte) text.length()};
        byte[] pdu = new byte[header.length + (text.length() * 7 + 7) / 8];
        System.arraycopy(header, 0, pdu, 0, header.length);
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7, at = header.length + bit / 8;
            pdu[at] |= (byte) (text.charAt(i) << (bit % 8));
            if (bit % 8 > 1) {
                pdu[at + 1] |= (byte) (text.charAt(i) >> (8 - bit % 8));
            }
        }
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[]{pdu});
        intent.putExtra("format", "3gpp");
        return intent;
    }
}
