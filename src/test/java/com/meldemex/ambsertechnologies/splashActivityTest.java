/*
 * Robolectric tests of the splash screen's routing and of whether every declared screen can be
 * created. routeAfterSplash builds a fresh splash, advances the main looper past its delay and
 * returns the class of the screen it started. The first test changes PrefHelper values between
 * calls, so each route reflects the preferences set so far.
 */
package com.meldemex.ambsertechnologies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.meldemex.ambsertechnologies.util.PrefHelper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class splashActivityTest {

    private Class<?> routeAfterSplash() {
        splashActivity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
        // Idling 2900 ms and then 100 ms more pins the start of the next screen to between 2900
        // and 3000 ms after setup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(true, splash.isFinishing());
        return testHelper.classOf(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashRoutesByLoginTypeAndLetsStart() {
        assertEquals(userTypeSelectActivity.class, routeAfterSplash());

        // For each type, the first route goes to letsStartNowActivity; once that type's lets-start
        // key is false, it goes to that type's home.
        PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, true);
        String[] types = {"admin", "customer", "technician"};
        String[] letsStartKeys = {PrefHelper.PREF_KEY_ADMIN_LETS_START_SCREEN,
                PrefHelper.PREF_KEY_CUSTOMER_LETS_START_SCREEN, PrefHelper.PREF_KEY_TECHNICIAN_LETS_START_SCREEN};
        Class<?>[] homes = {adminHomeActivity.class, customerDashBoardActivity.class, technicianHomeActivity.class};
        for (int i = 0; i < types.length; i++) {
            PrefHelper.setString(PrefHelper.PREF_USER_TYPE, types[i]);
            assertEquals(letsStartNowActivity.class, routeAfterSplash());
            PrefHelper.setBoolean(letsStartKeys[i], false);
            assertEquals(homes[i], routeAfterSplash());
        }

        // A type outside the three sends even a logged-in user back to type selection.
        PrefHelper.setString(PrefHelper.PREF_USER_TYPE, "guest");
        assertEquals(userTypeSelectActivity.class, routeAfterSplash());
    }

    @Test
    public void everyScreenOfTheManifestOpens() throws Exception {
        // With these answers, GETs for the two operations get an empty JSON array from testService
        // instead of a 404.
        testService.answer("GetProductCategory", "[]");
        testService.answer("GetAllSpareparts", "[]");
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] screens = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Adding or removing a manifest activity fails here until this count is changed.
        assertEquals(14, screens.length);
        for (ActivityInfo screen : screens) {
            Robolectric.buildActivity(Class.forName(screen.name).asSubclass(Activity.class)).setup();
        }
    }
}
