package com.obvivio.tw.app.cutw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvivio.tw.app.cutw.data.AT;
import com.obvivio.tw.app.cutw.data.Config;
import com.obvivio.tw.app.cutw.lib.HttpOK;
import com.obvivio.tw.app.cutw.lib.Waterfall;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The display language, and the request and step rules that every screen rests on. */
public class RulesTest extends ApiTestBase {

    @Test
    public void languageSwitchesAndTellsListeners() {
        final List<String> heard = new ArrayList<>();
        // The listener hears switches only while it is registered; the switch after unRegister is
        // not heard.
        AT.LanguageChangeRegisterRecord record = AT.register("確定", heard::add);
        AT.set("eng");
        assertEquals("OK", AT.get("確定"));
        AT.set("zh-TW");
        assertEquals("確定", AT.get("確定"));
        AT.unRegister(record);
        AT.set("en-US");
        assertEquals(List.of("OK", "確定"), heard);
        assertEquals("沒有這個字串", AT.get("沒有這個字串"));
        // A text kept with no translation for the language shows its key, not a blank.
        AT.set("zh-CN");
        assertEquals("確定", AT.get("確定"));
    }

    @Test
    public void replyThatIsNotJsonComesBackAsNull() throws Exception {
        // "none" tells "not called yet" from a null reply; the wait compares identity.
        final Object[] reply = {"none"};
        // The image server answers /missing with something that is not JSON.
        Config.Build.SERVER = server.imageServerUrl();
        HttpOK.post("/missing", "{}", (String s, JSONObject json) -> reply[0] = json);
        waitFor(() -> reply[0] != "none");
        assertNull(reply[0]);
    }

    @Test
    public void waterfallRunsStepsInOrderAndStopsWhereNextIsNotCalled() {
        final List<Integer> ran = new ArrayList<>();
        // The second step does not call next, so the third never runs.
        Waterfall.job((next, handler) -> { ran.add(1); next.run(); },
            (next, handler) -> ran.add(2),
            (next, handler) -> ran.add(3));
        assertEquals(List.of(1, 2), ran);

        // A step ended on while another waits for its reply runs once that one calls next.
        ran.clear();
        final Runnable[] waiting = new Runnable[1];
        Waterfall.job((next, handler) -> { ran.add(1); waiting[0] = next; })
            .end((next, handler) -> ran.add(2));
        assertEquals(List.of(1), ran);
        waiting[0].run();
        assertEquals(List.of(1, 2), ran);
    }
}
