/*
 * Exercises HttpUtil.postForStr against the test server through a SimpleStringCallback that
 * records its outcome in a three-slot array. Slot 0 holds the data passed to onSuccess, and slots
 * 1 and 2 hold the code and message passed to onError. Each test fires one request, waits for slot
 * 0 or slot 2 to fill, and then checks which path was taken.
 */
package com.belbedor.xinl.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belbedor.xinl.R;
import com.belbedor.xinl.Screen;
import com.belbedor.xinl.TestServer;
import com.belbedor.xinl.http.callback.SimpleStringCallback;
import com.belbedor.xinl.mvp.view.act.AboutAct;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import standin.ApiServer;

/** HttpUtil's envelope against the stand-in server: code 1, another code, a body that isn't JSON, no server. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    /**
     * JUnit makes a new instance for each test, so the slots start null for every request.
     */
    private final Object[] result = new Object[3];

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void liveScreen() {
        // HttpErrorInfo reads its texts through the first live screen.
        Robolectric.buildActivity(AboutAct.class).setup();
    }

    private SimpleStringCallback callback() {
        return new SimpleStringCallback() {
            @Override
            public void onSuccess(Object data) {
                result[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
                result[1] = code;
                result[2] = msg;
            }
        };
    }

    private void await() {
        // Waits up to 10 s, so a callback that never fires fails here instead of hanging. The wait
        // ends only on data or a message; a code alone does not end it.
        assertTrue(Screen.waitFor(() -> result[0] != null || result[2] != null, 10000));
    }

    @Test
    public void codeOneHandsDataToOnSuccess() throws Exception {
        Map<String, Object> params = new HashMap<>();
        // The version check with style "1" answers code 1. The envelope's data arrives as a
        // JSONObject whose version is "1.2.3".
        params.put("style", "1");
        HttpUtil.postForStr(HttpUrl.Api_Check_Version, params, callback());
        await();
        assertEquals("1.2.3", ((JSONObject) result[0]).getString("version"));
        assertNull(result[2]);
    }

    @Test
    public void otherCodeGivesOnErrorWithServersMessage() {
        // An empty phone-code request gets a non-1 code from the server, and its message "请输入手机号"
        // is passed through with code 0.
        HttpUtil.postForStr(HttpUrl.Api_PhoneCode_Get, new HashMap<>(), callback());
        await();
        assertEquals(0, result[1]);
        assertEquals("请输入手机号", result[2]);
    }

    @Test
    public void bodyThatIsNotJsonGivesOnError() {
        ApiServer server = TestServer.get();
        // A plain text file stored on the server's OSS path makes the response body non-JSON.
        // Parsing fails, and onError gets code 0 with a message that names JSONObject.
        server.storage.put("note.txt", "plain text".getBytes(StandardCharsets.UTF_8));
        HttpUtil.postForStr(server.ossUrl() + "note.txt", new HashMap<>(), callback());
        await();
        assertNull(result[0]);
        assertEquals(0, result[1]);
        assertTrue(String.valueOf(result[2]).contains("JSONObject"));
    }

    @Test
    public void unreachableServerGivesOnError() throws Exception {
        // Starting and then stopping a server leaves a URL with no listener, so the request fails
        // at connection time. onError then carries the app's esky_service_exception string rather
        // than a server message.
        ApiServer gone = ApiServer.start();
        String url = gone.baseUrl() + HttpUrl.Api_Check_Version;
        gone.stop();
        HttpUtil.postForStr(url, new HashMap<>(), callback());
        await();
        assertNull(result[0]);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.esky_service_exception), result[2]);
    }
}
