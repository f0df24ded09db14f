package com.meldemex.ambsertechnologies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start (README): a Robolectric phone launches the manifest's launcher activity and,
 * past the splash delay, a user walks on as on a phone, each screen printed: the stand-in's
 * customer 9000000002 signs in with the OTP the service sent; the next start lets start and opens
 * the product categories and the spare parts. The service is the one -Dambser.base_api names.
 */
@RunWith(RobolectricTestRunner.class)
public class appStart {

    private Activity show(Intent intent) {
        Activity screen = testHelper.open(intent);
        System.out.println("appStart: screen " + screen.getClass().getSimpleName()
                + (ShadowToast.getTextOfLatestToast() == null ? "" : ", toast: " + ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        return screen;
    }

    private Activity tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return show(testHelper.next(screen));
    }

    private void showList(Activity screen, int id) {
        final RecyclerView list = (RecyclerView) screen.findViewById(id);
        testHelper.waitFor(() -> list.getAdapter() != null);
        System.out.println("appStart: " + list.getAdapter().getItemCount() + " rows listed");
    }

    private Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = show(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return show(testHelper.next(splash));
    }

    @Test
    public void start() {
        Activity screen = tap(launch(), R.id.img_customer);
        ((EditText) screen.findViewById(R.id.edt_mobile_number)).setText("9000000002");
        screen = tap(screen, R.id.img_submit);
        ((EditText) screen.findViewById(R.id.edt_otp)).setText(screen.getIntent().getStringExtra("otp"));
        tap(screen, R.id.btn_submit);

        Activity dashboard = tap(launch(), R.id.btn_start);
        showList(tap(dashboard, R.id.btn_product_category), R.id.rv_category);
        showList(tap(dashboard, R.id.btn_spare_parts), R.id.rv_spare_parts);
    }
}
