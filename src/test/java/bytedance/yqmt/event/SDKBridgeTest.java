/*
 * Checks what SDKBridge sends for register, payment and custom events by reading the messages
 * Robolectric's ShadowLog records under the AppLog tag. Before each test, init sets the app id,
 * channel and user id, then clears the log. A single report should therefore leave the only AppLog
 * message. That message carries the event name, its values as JSON, and those three settings.
 */
package bytedance.yqmt.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKBridgeTest {

    @Before
    public void init() {
        SDKBridge.initSDK(RuntimeEnvironment.getApplication(), "app-42", "channel-7");
        SDKBridge.setUserUniqueID("user-9");
        // Cleared after initSDK and setUserUniqueID, so nothing either of them logs counts against
        // onlyEvent's single-message check.
        ShadowLog.clear();
    }

    private String onlyEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("AppLog");
        // A second AppLog message would mean one report sent more than one event, so the test
        // fails here rather than picking one of them.
        assertEquals(1, logs.size());
        return logs.get(0).msg;
    }

    @Test
    public void reportRegisterSendsTheRegisterEventOfTheUser() {
        SDKBridge.reportRegister("phone", true);
        String event = onlyEvent();
        assertTrue(event, event.startsWith("event=register "));
        assertTrue(event, event.contains("\"method\":\"phone\""));
        assertTrue(event, event.contains("\"is_success\":true"));
        assertTrue(event, event.contains("appId=app-42 channel=channel-7 userUniqueID=user-9"));
    }

    @Test
    public void reportPaymentSendsAllEightValues() {
        SDKBridge.reportPayment("gem", "Gem pack", "gem_60", 3, "alipay", "CNY", false, 1800);
        String event = onlyEvent();
        assertTrue(event, event.startsWith("event=purchase "));
        // Checked as substrings, so the order of the JSON keys does not matter, while 3 and 1800
        // must appear unquoted, as JSON numbers.
        for (String value : new String[] {"\"content_type\":\"gem\"", "\"content_name\":\"Gem pack\"",
                "\"content_id\":\"gem_60\"", "\"content_num\":3", "\"payment_channel\":\"alipay\"",
                "\"currency\":\"CNY\"", "\"is_success\":false", "\"currency_amount\":1800"}) {
            assertTrue(event, event.contains(value));
        }
    }

    @Test
    public void reportCustomEventPassesItsParams() throws Exception {
        SDKBridge.reportCustomEvent("level_up", new JSONObject().put("level", 12));
        assertTrue(onlyEvent().startsWith("event=level_up params={\"level\":12} appId=app-42"));
    }
}
