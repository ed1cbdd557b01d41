/*
 * Checks how the list commands deliver server replies to their core listeners, by swapping
 * DataAccess's access for one that returns a preset reply, or by using the default server.
 * Recorder implements all three core interfaces and writes each callback into a shared event list.
 * That list shows the order in which separate commands started and finished.
 */
package com.sv.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dralalix.osd.marketaccess.access.DataAccess;
import com.dralalix.osd.marketaccess.access.net.NetAccess;
import com.sv.travel.bean.SceneryLineBean;
import com.sv.travel.bll.command.detail.DayLineCommand;
import com.sv.travel.bll.command.detail.HotTripLineCommand;
import com.sv.travel.bll.command.detail.SelectLineCommand;
import com.sv.travel.bll.core.DayLineCore;
import com.sv.travel.bll.core.HotTripLineCore;
import com.sv.travel.bll.core.SelectLineCore;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules that every list command and DataAccess give the screens.
 */
public class CommandTest extends AppTest {

    /**
     * Answers every request with {@link #reply}, as if the server had sent it.
     */
    public static class ReplyAccess extends NetAccess {
        /**
         * Static and shared by every ReplyAccess instance, so each case sets it just before
         * running its command.
         */
        static Object reply;

        @Override
        public void execute() {
            // Hands the preset reply straight to postResult without any network call. The
            // command's parsing is the only logic under test.
            postResult(reply);
        }
    }

    /**
     * code starts at -1 so that a value of 0 proves onFinish ran. events is shared between
     * recorders so cross-command ordering can be compared.
     */
    private static class Recorder implements HotTripLineCore, DayLineCore, SelectLineCore {
        final String name;
        final List<String> events;
        int code = -1;
        String message;
        List<SceneryLineBean> list;

        Recorder(String name, List<String> events) {
            this.name = name;
            this.events = events;
        }

        @Override
        public void onFinish(int type, String message, List<SceneryLineBean> list) {
            events.add("finish " + name);
            this.code = type;
            this.message = message;
            this.list = list;
        }

        @Override
        public void onError(Exception exception) {
            events.add("error " + name);
        }

        @Override
        public void onStart(Map<String, Object> map) {
            events.add("start " + name);
        }

        /**
         * list stays null after a failed finish, so this is only called after a successful reply.
         */
        List<String> names() {
            List<String> names = new ArrayList<>();
            for (SceneryLineBean bean : list) {
                names.add(bean.getT_name());
            }
            return names;
        }
    }

    /**
     * A bare list, a reply with isSuccess "false", and a "data" value that is not a list all reach
     * onFinish with code 0 and a null list. The server's message is passed through only for the
     * refusal; the other two get "数据格式不对". A null reply goes to onError after onStart.
     */
    @Test
    public void badRepliesReachTheCoreAsFailures() {
        DataAccess.getInstance().initAccess(new ReplyAccess());
        Map<String, Object> refused = new HashMap<>();
        refused.put("isSuccess", "false");
        refused.put("message", "服务器忙");
        Map<String, Object> notAList = new HashMap<>();
        notAList.put("isSuccess", "true");
        notAList.put("data", "x");
        Object[][] cases = {
                {new ArrayList<>(), "数据格式不对"}, {refused, "服务器忙"}, {notAList, "数据格式不对"}};
        for (Object[] c : cases) {
            ReplyAccess.reply = c[0];
            Recorder core = new Recorder("hot", new ArrayList<>());
            new HotTripLineCommand(core).run();
            assertEquals(0, core.code);
            assertEquals(c[1], core.message);
            assertNull(core.list);
        }
        ReplyAccess.reply = null;
        List<String> events = new ArrayList<>();
        new HotTripLineCommand(new Recorder("hot", events)).run();
        assertEquals(Arrays.asList("start hot", "error hot"), events);
    }

    /**
     * Requests started while one is loading wait, the newest first, and each reply goes to the
     * listener of its own request.
     */
    @Test
    public void queuedRequestsRunOneAfterAnotherToTheirOwnListeners() {
        // The first command starts at once. The two issued while it is loading wait, and the
        // newest (select) runs before day. Each finish must land on its own recorder, which the
        // different name lists confirm.
        List<String> events = new ArrayList<>();
        Recorder hot = new Recorder("hot", events);
        Recorder day = new Recorder("day", events);
        Recorder select = new Recorder("select", events);
        new HotTripLineCommand(hot).run();
        new DayLineCommand(day).run();
        new SelectLineCommand(select).run();
        waitFor(() -> events.size() == 6);
        assertEquals(Arrays.asList("start hot", "finish hot", "start select", "finish select",
                "start day", "finish day"), events);
        assertEquals(Arrays.asList("九寨沟", "张家界", "黄山"), hot.names());
        assertEquals(Arrays.asList("张家界", "西湖", "故宫"), day.names());
        assertEquals(Arrays.asList("九寨沟", "黄山", "故宫", "鼓浪屿"), select.names());
    }
}
