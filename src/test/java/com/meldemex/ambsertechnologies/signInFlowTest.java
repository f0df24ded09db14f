/*
 * Robolectric walk-through of choosing a user type, signing in by mobile number and confirming the
 * OTP, under canned validatemobile answers. validateAnswer builds that answer, and the tests read
 * the resulting intents, toasts and stored preferences. The type codes run 1 admin, 2 customer, 3
 * technician, matching both the last path segment of the request and the OTP screen's routing.
 * Preferences persist across the rounds of one test, so loops reset or overwrite the values they
 * check.
 */
package com.meldemex.ambsertechnologies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldemex.ambsertechnologies.util.PrefHelper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class signInFlowTest {

    /**
     * Produces the validate-mobile JSON: Active and Exists as 0 or 1, a fixed id and name, a type
     * code, and the OTP both on its own and inside the message text, so toasts and SMS parsing can
     * both be checked.
     */
    private static String validateAnswer(int active, int exists, String type, String otp) {
        return "{\"Active\":" + active + ",\"Exists\":" + exists + ",\"Id\":\"U7\",\"Name\":\"Nita\",\"Type\":\"" + type
                + "\",\"MessageData\":{\"Number\":\"9000000002\",\"MessageId\":\"1\",\"Message\":\"Your OTP is "
                + otp + ". Do not share it.\",\"OTP\":\"" + otp + "\"}}";
    }

    private static Intent withExtra(Class<? extends Activity> screen, String key, int value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void waitForToast(String text) {
        testHelper.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void userTypeSelectOpensSignInWithEachType() {
        userTypeSelectActivity select = Robolectric.buildActivity(userTypeSelectActivity.class).setup().get();
        int[] icons = {R.id.img_admin, R.id.img_customer, R.id.img_technician};
        int[] types = {signInActivity.ADMIN, signInActivity.CUSTOMER, signInActivity.TECHNICIAN};
        for (int i = 0; i < icons.length; i++) {
            click(select, icons[i]);
            Intent next = shadowOf(select).getNextStartedActivity();
            assertEquals(signInActivity.class, testHelper.classOf(next));
            assertEquals(types[i], next.getIntExtra("userType", 0));
        }
    }

    @Test
    public void walksFromSplashThroughSignInAndOtpToTheCustomersHome() {
        // The path is validatemobile, then the mobile number, then the type code, 2 for customer.
        testService.answer("validatemobile/9000000002/2", validateAnswer(1, 1, "2", "123456"));
        splashActivity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
        // Advances the main looper past the splash delay so the splash starts its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity select = testHelper.open(testHelper.next(splash));
        click(select, R.id.img_customer);
        Activity signIn = testHelper.open(testHelper.next(select));

        type(signIn, R.id.edt_mobile_number, "9000000002");
        click(signIn, R.id.img_submit);
        // A valid answer for an existing, active customer makes the sign-in screen toast the
        // message text and start the OTP screen.
        Intent toOtp = testHelper.next(signIn);
        assertEquals(OTPActivity.class, testHelper.classOf(toOtp));
        assertEquals("Your OTP is 123456. Do not share it.", ShadowToast.getTextOfLatestToast());
        // Every value the OTP screen needs travels as an extra: exists as an int, the rest as
        // strings copied from the answer and the typed number.
        assertEquals(Arrays.asList(1, "U7", "Nita", "2", "123456", "9000000002"), Arrays.asList(toOtp.getIntExtra("exists", 0),
                toOtp.getStringExtra("id"), toOtp.getStringExtra("name"), toOtp.getStringExtra("type"),
                toOtp.getStringExtra("otp"), toOtp.getStringExtra("number")));

        Activity otp = testHelper.open(toOtp);
        type(otp, R.id.edt_otp, "123456");
        click(otp, R.id.btn_submit);
        // The correct code for type 2 with exists 1 leads to the complaint-booking screen, and
        // both sign-in screens close so back cannot return to them.
        assertEquals(customerBookComplainActivity.class, testHelper.classOf(testHelper.next(otp)));
        assertTrue(signIn.isFinishing());
        assertTrue(otp.isFinishing());
        // The OTP screen stores the logged-in flag, the type as a word, and the id, name and
        // mobile from the answer.
        assertTrue(PrefHelper.getBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, false));
        assertEquals(Arrays.asList("customer", "U7", "Nita", "9000000002"), Arrays.asList(
                PrefHelper.getString(PrefHelper.PREF_USER_TYPE, ""), PrefHelper.getString(PrefHelper.PREF_KEY_ID, ""),
                PrefHelper.getString(PrefHelper.PREF_KEY_NAME, ""), PrefHelper.getString(PrefHelper.PREF_KEY_MOBILE, "")));
    }

    @Test
    public void signInStopsWithoutTypeForUnknownAdminInactiveTechnicianAndBadAnswer() {
        // Without a userType extra the sign-in screen finishes itself at once with an error toast.
        signInActivity noType = Robolectric.buildActivity(signInActivity.class).setup().get();
        assertTrue(noType.isFinishing());
        assertEquals("There is some problem.  Please try again!", ShadowToast.getTextOfLatestToast());

        // Exists 0 for an admin: the message is still toasted but nothing else starts.
        testService.answer("validatemobile/9000000009/1", validateAnswer(1, 0, "1", "111111"));
        // Active 0 for an existing technician stops the same way.
        testService.answer("validatemobile/9000000005/3", validateAnswer(0, 1, "3", "222222"));
        String[][] stops = {{"9000000009", "111111"}, {"9000000005", "222222"}};
        int[] types = {signInActivity.ADMIN, signInActivity.TECHNICIAN};
        for (int i = 0; i < stops.length; i++) {
            Activity signIn = testHelper.open(withExtra(signInActivity.class, "userType", types[i]));
            type(signIn, R.id.edt_mobile_number, stops[i][0]);
            click(signIn, R.id.img_submit);
            waitForToast("Your OTP is " + stops[i][1] + ". Do not share it.");
            assertNull(shadowOf(signIn).getNextStartedActivity());
        }

        // A body that is not JSON must give the retry-later toast and no next screen.
        testService.answer("validatemobile/9000000008/2", "Service unavailable");
        Activity signIn = testHelper.open(withExtra(signInActivity.class, "userType", signInActivity.CUSTOMER));
        type(signIn, R.id.edt_mobile_number, "9000000008");
        click(signIn, R.id.img_submit);
        waitForToast("There is some problem. Please try again later!");
        assertNull(shadowOf(signIn).getNextStartedActivity());
    }

    @Test
    public void loggedInUserSkipsBothSignInScreens() {
        // With the logged-in flag set, both entry screens must skip straight to the stored type's
        // home.
        PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, true);
        String[] types = {"admin", "customer", "technician"};
        Class<?>[] homes = {adminHomeActivity.class, customerBookComplainActivity.class, technicianHomeActivity.class};
        for (int i = 0; i < types.length; i++) {
            PrefHelper.setString(PrefHelper.PREF_USER_TYPE, types[i]);
            Activity login = Robolectric.buildActivity(loginActivity.class).setup().get();
            // The extra asks for a customer, so the admin and technician rounds show the stored
            // type, not the extra, picks the home.
            Activity signIn = testHelper.open(withExtra(signInActivity.class, "userType", signInActivity.CUSTOMER));
            for (Activity screen : new Activity[]{login, signIn}) {
                // A logged-in customer reaches the complaint-booking screen here, not the
                // dashboard the lets-start screen opens.
                assertEquals(homes[i], testHelper.classOf(shadowOf(screen).getNextStartedActivity()));
                assertTrue(screen.isFinishing());
            }
        }
    }

    private static int iconOf(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void loginChecksTypeAndNumberReadsSmsAndOpensOtp() {
        ActivityController<loginActivity> controller = Robolectric.buildActivity(loginActivity.class).setup();
        loginActivity login = controller.get();
        // The login screen must request RECEIVE_SMS on create so it can read the incoming OTP.
        assertTrue(Arrays.asList(shadowOf(login).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.RECEIVE_SMS));
        shadowOf(login).getNextStartedActivity(); // the permission request
        click(login, R.id.btn_next);
        // Next with no type selected is refused before the number is checked.
        assertEquals("Please select user type", ShadowToast.getTextOfLatestToast());

        click(login, R.id.img_admin);
        click(login, R.id.img_technician);
        // Tapping admin then technician leaves only technician selected, so the icons act as a
        // single choice and customer stays unselected.
        assertEquals(Arrays.asList(R.drawable.admin_icon_unselected, R.drawable.technician_icon_selected,
                R.drawable.customer_icon_unselected), Arrays.asList(iconOf(login, R.id.img_admin),
                iconOf(login, R.id.img_technician), iconOf(login, R.id.img_customer)));
        click(login, R.id.btn_next);
        // With a type chosen but no number, the number check fires next.
        assertEquals("Please enter mobile number", ShadowToast.getTextOfLatestToast());

        // A broadcast SMS reaches the screen's receiver, which toasts the raw message once the
        // looper runs.
        RuntimeEnvironment.getApplication().sendBroadcast(testHelper.sms("Your OTP is 333333. Do not share it."));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sms message====Your OTP is 333333. Do not share it.", ShadowToast.getTextOfLatestToast());

        testService.answer("validatemobile/9000000004/3", validateAnswer(1, 1, "3", "444444"));
        type(login, R.id.edt_mobile_number, "9000000004");
        click(login, R.id.btn_next);
        // The technician's valid answer leads to the OTP screen carrying 444444 from the answer,
        // not the 333333 seen in the earlier SMS.
        Intent toOtp = testHelper.next(login);
        assertEquals(OTPActivity.class, testHelper.classOf(toOtp));
        assertEquals("444444", toOtp.getStringExtra("otp"));

        // After destroy the same kind of broadcast must add no toast, so the receiver has to be
        // unregistered along with the screen.
        controller.destroy();
        int toasts = ShadowToast.shownToastCount();
        RuntimeEnvironment.getApplication().sendBroadcast(testHelper.sms("Your OTP is 555555. Do not share it."));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /**
     * Builds the OTP screen's intent as sign-in would, expecting code 654321 for number 9000000002
     * with id U7.
     */
    private static Activity otpScreen(String type, int exists) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OTPActivity.class).putExtra("type", type)
                .putExtra("exists", exists).putExtra("otp", "654321").putExtra("number", "9000000002")
                .putExtra("id", "U7").putExtra("name", "Nita");
        return testHelper.open(intent);
    }

    @Test
    public void otpChecksTheCodeAndOpensEachUsersScreen() {
        Activity otp = otpScreen("1", 1);
        TextView countDown = (TextView) otp.findViewById(R.id.txt_count_downer);
        // The countdown label shows the remaining seconds while the code is awaited.
        assertTrue(countDown.getText().toString().matches("Please wait OTP will come within [0-9]+ Seconds\\."));
        click(otp, R.id.btn_submit);
        assertEquals("Please enter OTP", ShadowToast.getTextOfLatestToast());
        type(otp, R.id.edt_otp, "111111");
        click(otp, R.id.btn_submit);
        // An empty code and a wrong code each get their own toast, and neither starts a screen.
        assertEquals("Wrong OTP entered.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());

        // An SMS holding the expected code fills the field with its six digits and hides the
        // countdown.
        RuntimeEnvironment.getApplication().sendBroadcast(testHelper.sms("Your OTP is 654321. Do not share it."));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("654321", ((EditText) otp.findViewById(R.id.edt_otp)).getText().toString());
        assertEquals(View.GONE, countDown.getVisibility());

        // Rows of the table: type 1 opens admin home; 2 with exists 1 the complaint screen; 2 with
        // exists 0 the registration screen; 3 technician home. stored is the type word expected in
        // preferences, empty for the unregistered customer.
        String[] types = {"1", "2", "2", "3"};
        int[] exists = {1, 1, 0, 1};
        Class<?>[] screens = {adminHomeActivity.class, customerBookComplainActivity.class,
                registerCustomerActivity.class, technicianHomeActivity.class};
        String[] stored = {"admin", "customer", "", "technician"};
        for (int i = 0; i < types.length; i++) {
            // Resetting both values each round keeps a previous round's login from satisfying this
            // one.
            PrefHelper.setBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, false);
            PrefHelper.setString(PrefHelper.PREF_USER_TYPE, "");
            otp = otpScreen(types[i], exists[i]);
            type(otp, R.id.edt_otp, "654321");
            click(otp, R.id.btn_submit);
            Intent next = shadowOf(otp).getNextStartedActivity();
            assertEquals(screens[i], testHelper.classOf(next));
            assertEquals(stored[i], PrefHelper.getString(PrefHelper.PREF_USER_TYPE, ""));
            // The logged-in flag must be set exactly when a type word was stored, so the
            // registration round leaves it false.
            assertEquals(stored[i].length() > 0, PrefHelper.getBoolean(PrefHelper.PREF_KEY_IS_LOGGED_IN, false));
            // Only the registration screen receives the number extra, so it can carry on with
            // 9000000002.
            assertEquals(i == 2 ? "9000000002" : null, next.getStringExtra("number"));
        }
    }

    @Test
    public void letsStartClearsItsPreferenceAndOpensTheHome() {
        String[] types = {"admin", "customer", "technician"};
        String[] keys = {PrefHelper.PREF_KEY_ADMIN_LETS_START_SCREEN, PrefHelper.PREF_KEY_CUSTOMER_LETS_START_SCREEN,
                PrefHelper.PREF_KEY_TECHNICIAN_LETS_START_SCREEN};
        Class<?>[] homes = {adminHomeActivity.class, customerDashBoardActivity.class, technicianHomeActivity.class};
        for (int i = 0; i < types.length; i++) {
            // The stored word alone picks the home the start button opens.
            PrefHelper.setString(PrefHelper.PREF_USER_TYPE, types[i]);
            Activity letsStart = Robolectric.buildActivity(letsStartNowActivity.class).setup().get();
            click(letsStart, R.id.btn_start);
            assertEquals(homes[i], testHelper.classOf(shadowOf(letsStart).getNextStartedActivity()));
            assertTrue(letsStart.isFinishing());
            // Reading with true as the default means the assertion passes only if the screen wrote
            // false, not if the key were merely absent.
            assertFalse(PrefHelper.getBoolean(keys[i], true));
        }
    }
}
