/*
 * Unit checks on the data layer under Robolectric: the local DBAdapter's customer search and
 * delete, serverThread's POST encoding and failure result, and serverResponseParser's typed
 * readers. call turns serverThread's asynchronous callback into a blocking return by waiting on a
 * latch, so each server assertion reads a finished result.
 */
package com.meldemex.ambsertechnologies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meldemex.ambsertechnologies.server.serverApis;
import com.meldemex.ambsertechnologies.server.serverKeyValue;
import com.meldemex.ambsertechnologies.server.serverResponseParser;
import com.meldemex.ambsertechnologies.server.serverThread;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class dataCallsTest {

    @Test
    public void customersNarrowByEveryGivenFieldAndDelete() {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        db.addCustomer("1", "C1", "Ravi Kumar", "9000000011", "Pune", "Kothrud", "12 MG Road", "MH");
        db.addCustomer("2", "C2", "Ravi Shah", "9000000012", "Mumbai", "Andheri", "4 Link Road", "MH");
        db.addCustomer("3", "C3", "Meena Rao", "9000000013", "Pune", "Baner", "7 Hill Road", "MH");
        // Empty strings in all five filters add no condition, so all three rows come back.
        assertEquals(3, testHelper.count(db.getCustomer("", "", "", "", "")));
        // Each filter alone: the lower-case name matches the two names sharing it regardless of
        // case, 0012 matches only the second mobile as a substring, Pune the first and third,
        // Baner the third, Link the second.
        assertEquals(Arrays.asList(2, 1, 2, 1, 1), Arrays.asList(testHelper.count(db.getCustomer("ravi", "", "", "", "")),
                testHelper.count(db.getCustomer("", "0012", "", "", "")), testHelper.count(db.getCustomer("", "", "Pune", "", "")),
                testHelper.count(db.getCustomer("", "", "", "Baner", "")), testHelper.count(db.getCustomer("", "", "", "", "Link"))));
        // All five filters together select only the first row.
        assertEquals(1, testHelper.count(db.getCustomer("Ravi", "0011", "Pune", "Kothrud", "MG")));
        // Hill appears only in the third row's address, so with the first row's other values no
        // row passes every filter, showing the filters combine with AND.
        assertEquals(0, testHelper.count(db.getCustomer("Ravi", "0011", "Pune", "Kothrud", "Hill")));
        assertEquals(3, testHelper.count(db.getAllCustomer()));
        // deleteCustomer takes no id, and the count after it expects the whole table emptied.
        db.deleteCustomer();
        assertEquals(0, testHelper.count(db.getAllCustomer()));
        db.close();
    }

    private static String call(String url, ArrayList<serverKeyValue> pairs, boolean post) throws InterruptedException {
        // The sentinel tells a callback that delivered null apart from one that never ran.
        final String[] result = {"not called"};
        final CountDownLatch done = new CountDownLatch(1);
        new serverThread(url, pairs, post, server_result -> {
            result[0] = server_result;
            done.countDown();
        }).execute();
        // Fails the test instead of hanging when the callback does not fire within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return result[0];
    }

    @Test
    public void serverThreadPostsEncodedPairsAndHandsNullOnFailure() throws InterruptedException {
        // With no answer for GetAllOffers the GET below fails, and that failure must reach the
        // callback as null.
        testService.answers.remove("GetAllOffers");
        ArrayList<serverKeyValue> pairs = new ArrayList<>(Arrays.asList(
                new serverKeyValue("name", "a b&c"), new serverKeyValue("mobile", "9000000002")));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures standard output so the test can check the posted values are not logged; the
        // finally block restores it even when the assertion throws.
        System.setOut(new PrintStream(printed, true));
        try {
            // Expects the pairs form-encoded in order: the space becomes +, the & inside a value
            // becomes %26, and the pairs join with &.
            assertEquals("name=a+b%26c&mobile=9000000002", call(serverApis.SAVE_CUSTOMER_API, pairs, true));
        } finally {
            System.setOut(out);
        }
        assertFalse("the body is not printed", printed.toString().contains("9000000002"));
        assertNull(call(serverApis.GET_ALL_OFFERS_API, new ArrayList<serverKeyValue>(), false));
    }

    @Test
    public void responseReadersFallBackOnMissingKeysAndWrongTypes() throws Exception {
        // Name carries surrounding spaces, Count a number written as a string, Word plain text,
        // Rate a double and Done a boolean.
        JSONObject obj = new JSONObject("{\"Name\":\"  Nita \",\"Count\":\"12\",\"Word\":\"abc\",\"Rate\":2.5,\"Done\":true}");
        // Expected per reader: strings are trimmed and default to empty; ints parse numeric
        // strings and fall back to 0 on text or a missing key; doubles fall back to 0.0 and
        // booleans to false the same way.
        assertEquals(Arrays.asList("Nita", "", 12, 0, 0, 2.5, 0.0, 0.0, true, false, false), Arrays.asList(
                serverResponseParser.getkeyValue_Str(obj, "Name"), serverResponseParser.getkeyValue_Str(obj, "None"),
                serverResponseParser.getkeyValue_Int(obj, "Count"), serverResponseParser.getkeyValue_Int(obj, "Word"),
                serverResponseParser.getkeyValue_Int(obj, "None"),
                serverResponseParser.getkeyValue_Double(obj, "Rate"), serverResponseParser.getkeyValue_Double(obj, "Word"),
                serverResponseParser.getkeyValue_Double(obj, "None"),
                serverResponseParser.getkeyValue_bool(obj, "Done"), serverResponseParser.getkeyValue_bool(obj, "Word"),
                serverResponseParser.getkeyValue_bool(obj, "None")));
    }
}
