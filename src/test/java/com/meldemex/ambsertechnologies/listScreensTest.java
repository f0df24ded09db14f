/*
 * Robolectric checks of the customer dashboard and its two list screens against canned service
 * answers. Each test builds a screen, waits for its RecyclerView to fill, binds rows through the
 * screen's own adapter and inspects the started intents and toasts. rows and rowText read what a
 * user would see, and volleyThreads counts Volley's network dispatcher threads to confirm a
 * destroyed screen stops its queue.
 */
package com.meldemex.ambsertechnologies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.meldemex.ambsertechnologies.util.PrefHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class listScreensTest {

    /**
     * The toast both list screens are expected to show when an answer cannot be used; it must
     * match character for character.
     */
    private static final String TRY_LATER = "There is some problem.Please try again later";

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the list to hold count rows, and binds them through the screen's adapter. */
    @SuppressWarnings("unchecked")
    private static List<RecyclerView.ViewHolder> rows(Activity screen, int listId, final int count) {
        final RecyclerView list = (RecyclerView) screen.findViewById(listId);
        // The list fills asynchronously, so this waits until the adapter exists and holds exactly
        // the expected number of rows before binding any.
        testHelper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Rows are created and bound directly rather than laid out, so every position is
            // available however many the test window would show.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            rows.add(row);
        }
        return rows;
    }

    private static String rowText(RecyclerView.ViewHolder row, int... ids) {
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            // Joins the given text views of one row with single spaces, so a row reads like 2.
            // Drain Pump Rs. 780.
            text.append(text.length() > 0 ? " " : "").append(((TextView) row.itemView.findViewById(id)).getText());
        }
        return text.toString();
    }

    private static long volleyThreads() {
        // NetworkDispatcher threads belong to a running Volley request queue; comparing the count
        // before and after a screen shows whether that screen stopped its queue.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void dashboardOpensCategoriesAndSpareParts() {
        Activity dashboard = Robolectric.buildActivity(customerDashBoardActivity.class).setup().get();
        dashboard.findViewById(R.id.btn_product_category).performClick();
        // Each click must start the matching list screen; getNextStartedActivity consumes the
        // intent, so the second check sees only the second click.
        assertEquals(productCategoryActivity.class, testHelper.classOf(shadowOf(dashboard).getNextStartedActivity()));
        dashboard.findViewById(R.id.btn_spare_parts).performClick();
        assertEquals(sparePartsActivity.class, testHelper.classOf(shadowOf(dashboard).getNextStartedActivity()));
    }

    @Test
    public void productCategoriesShowTheBarsListAndOpenTheCatalog() {
        // The header reads the stored name and mobile, so both are written before the screen is
        // built.
        PrefHelper.setString(PrefHelper.PREF_KEY_NAME, "Nita");
        PrefHelper.setString(PrefHelper.PREF_KEY_MOBILE, "9000000002");
        testService.answer("GetProductCategory", "[{\"Id\":\"7\",\"Name\":\"Air Conditioner\"},{\"Id\":\"8\",\"Name\":\"Refrigerator\"}]");
        long threadsBefore = volleyThreads();
        ActivityController<productCategoryActivity> controller = Robolectric.buildActivity(productCategoryActivity.class).setup();
        Activity screen = controller.get();
        // The date field must show today's date formatted dd-MMM-yyyy, with a numeric day and year
        // and an abbreviated month.
        assertEquals(Arrays.asList("Nita", "9000000002", new SimpleDateFormat("dd-MMM-yyyy").format(new Date())),
                Arrays.asList(text(screen, R.id.txt_name), text(screen, R.id.txt_mobile), text(screen, R.id.txt_date)));

        List<RecyclerView.ViewHolder> rows = rows(screen, R.id.rv_category, 2);
        assertEquals("Air Conditioner", rowText(rows.get(0), R.id.txt_name));
        // Tapping the second row must open the catalog carrying that row's Id, 8, not its
        // position.
        rows.get(1).itemView.performClick();
        Intent catalog = shadowOf(screen).getNextStartedActivity();
        assertEquals(productCatlogActivty.class, testHelper.classOf(catalog));
        assertEquals("8", catalog.getStringExtra("Id"));

        // The call icon must open the dialer with the call-center number from resources, which
        // places no call, and the home icon must finish the screen.
        screen.findViewById(R.id.img_call).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + screen.getString(R.string.txt_call_center), dial.getDataString());
        screen.findViewById(R.id.img_home).performClick();
        assertTrue(screen.isFinishing());
        controller.destroy();
        // After destroy the dispatcher count must fall back to its value before the screen, so the
        // screen has to stop its request queue when destroyed.
        testHelper.waitFor(() -> volleyThreads() == threadsBefore);
    }

    @Test
    public void productCategoriesToastOnAnAnswerNotAListAndWithoutNetwork() {
        // A JSON object where a list is expected must end in the retry-later toast rather than a
        // crash.
        testService.answer("GetProductCategory", "{\"Id\":\"7\"}");
        Robolectric.buildActivity(productCategoryActivity.class).setup();
        testHelper.waitFor(() -> TRY_LATER.equals(ShadowToast.getTextOfLatestToast()));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network the screen refuses to call; the toast is asserted right after
        // setup with no waiting, so this check runs synchronously during create.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(productCategoryActivity.class).setup();
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sparePartsReplaceTheTableListAndFilterByName() throws InterruptedException {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // A stale row seeded before the screen loads, so the test can tell a replaced table from
        // an appended one.
        db.addSparePart("Old Belt", "10", "20");
        db.close();
        testService.answer("GetAllSpareparts", "[{\"Name\":\"Compressor\",\"CP\":\"3500\",\"SP\":\"4200\"},"
                + "{\"Name\":\"Drain Pump\",\"CP\":\"600\",\"SP\":\"780\"},{\"Name\":\"Thermostat\",\"CP\":\"250\",\"SP\":\"399\"}]");
        Activity screen = Robolectric.buildActivity(sparePartsActivity.class).setup().get();
        List<RecyclerView.ViewHolder> rows = rows(screen, R.id.rv_spare_parts, 3);
        // The row number is the position plus one, and the price shown is SP, 780, not CP, 600.
        assertEquals("2. Drain Pump Rs. 780", rowText(rows.get(1), R.id.txt_id, R.id.txt_name, R.id.txt_price));
        // Three rows after the load and none matching Belt means the downloaded parts replaced the
        // seeded one.
        assertEquals(3, testHelper.count(db.open().getSpareParts("")));
        assertEquals(0, testHelper.count(db.getSpareParts("Belt")));
        db.close();

        RecyclerView.Adapter<?> shown = ((RecyclerView) screen.findViewById(R.id.rv_spare_parts)).getAdapter();
        ((EditText) screen.findViewById(R.id.edt_name)).setText("pump");
        CountDownLatch searched = new CountDownLatch(1);
        // The serial executor runs tasks in order, so this latch opens only after any search task
        // queued earlier by the text change has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(searched::countDown);
        assertTrue(searched.await(10, TimeUnit.SECONDS));
        // The adapter captured before the search must still report three rows, so the filtered
        // result reaches the list only on the main thread.
        assertEquals("the shown list changes on the main thread only", 3, shown.getItemCount());
        // Once the main thread catches up, pump matches only Drain Pump regardless of case, and
        // numbering restarts at 1.
        assertEquals("1. Drain Pump Rs. 780", rowText(rows(screen, R.id.rv_spare_parts, 1).get(0),
                R.id.txt_id, R.id.txt_name, R.id.txt_price));
    }

    @Test
    public void sparePartsToastOnAFailedCall() {
        // With no answer registered for GetAllSpareparts the call fails, which must also end in
        // the retry-later toast.
        testService.answers.remove("GetAllSpareparts");
        Robolectric.buildActivity(sparePartsActivity.class).setup();
        testHelper.waitFor(() -> TRY_LATER.equals(ShadowToast.getTextOfLatestToast()));
    }
}
