/*
 * Stand-in for the app's server, which can't be had. It answers the *.do requests that NetConfig
 * builds (user.do, tripLineAction.do, buslineAction.do, ord.do, qrcodeAction.do) on 127.0.0.1, in
 * the server's envelope {"isSuccess","isPass","message","data"}, and serves one placeholder PNG
 * for every image URL under /img/. The catalog (trip lines, bus lines, flash-sale lines and the
 * driver account) is seed data in stubs/server/catalog.txt; users, paid rides, their ride counts
 * and line applications are kept in memory as requests arrive.
 *
 * Run on its own from the project folder: java stubs/server/travelserver/TravelServer.java [port]
 */
package travelserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class TravelServer {
    public static final String CATALOG = "stubs/server/catalog.txt";
    private static final int RIDES_A_DAY = 2;

    private static class Trip {
        int id;
        List<String> lists;
        String name, title, desc;
        double price, original;
    }

    private static class BusLine {
        int id;
        String type, startTime, endTime;
        double original, discount;
        List<String> stations;
    }

    private static class User {
        int id, role, balance, gender;
        String account, password, name, phone, mail, regTime;
    }

    private static class Ride {
        int id, lineId;
        User user;
        double price;
        String startStation, endStation, startDate, endDate;
        Map<LocalDate, Integer> ridesOnDay = new HashMap<>();
    }

    private final List<Trip> trips = new ArrayList<>();
    private final List<BusLine> busLines = new ArrayList<>();
    private final List<BusLine> flashSaleLines = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<Ride> rides = new ArrayList<>();
    private final List<Map<String, String>> applications = new ArrayList<>();
    private final byte[] placeholder;
    private final HttpServer http;

    public TravelServer(int port, String catalog) throws IOException {
        for (String line : Files.readAllLines(Paths.get(catalog), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                seed(line.split("\\|"));
            }
        }
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(0x8fc9e8));
        g.fillRect(0, 0, 64, 48);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        placeholder = png.toByteArray();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        TravelServer server = new TravelServer(args.length > 0 ? Integer.parseInt(args[0]) : 8088, CATALOG);
        System.out.println("travel server stand-in on http://127.0.0.1:" + server.port());
    }

    private void seed(String[] f) {
        switch (f[0]) {
            case "trip":
                Trip trip = new Trip();
                trip.id = Integer.parseInt(f[1]);
                trip.lists = Arrays.asList(f[2].split(","));
                trip.name = f[3];
                trip.title = f[4];
                trip.desc = f[5];
                trip.price = Double.parseDouble(f[6]);
                trip.original = Double.parseDouble(f[7]);
                trips.add(trip);
                break;
            case "bus":
            case "qg":
                boolean qg = f[0].equals("qg");
                BusLine bus = new BusLine();
                bus.id = Integer.parseInt(f[1]);
                bus.type = f[2];
                bus.original = Double.parseDouble(f[3]);
                int i = qg ? 5 : 4;
                bus.discount = qg ? Double.parseDouble(f[4]) : bus.original;
                bus.startTime = f[i];
                bus.endTime = f[i + 1];
                bus.stations = Arrays.asList(f[i + 2].split(">"));
                (qg ? flashSaleLines : busLines).add(bus);
                break;
            case "user":
                addUser(f[1], f[2], f[3], f[4], f[5], Integer.parseInt(f[6]), 0, 0);
                break;
            default:
                throw new IllegalArgumentException("unknown catalog line " + f[0]);
        }
    }

    private User addUser(String account, String password, String name, String phone, String mail,
                         int role, int balance, int gender) {
        User user = new User();
        user.id = users.size() + 1;
        user.account = account;
        user.password = password;
        user.name = name;
        user.phone = phone;
        user.mail = mail;
        user.role = role;
        user.balance = balance;
        user.gender = gender;
        user.regTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        users.add(user);
        return user;
    }

    /**
     * Requests run one at a time on the server's dispatcher thread, so the state needs no locks.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.startsWith("/img/")) {
            body = placeholder;
            type = "image/png";
        } else {
            Map<String, String> q = new HashMap<>();
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            String imageBase = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/img/";
            body = json(answer(path.substring(path.lastIndexOf('/') + 1), q, imageBase)).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=UTF-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> answer(String action, Map<String, String> q, String imageBase) {
        String method = action + "?" + q.get("method");
        switch (method) {
            case "user.do?login":
                for (User user : users) {
                    if (user.account.equals(q.get("user.u_lname")) && user.password.equals(q.get("user.u_pwd"))) {
                        return ok("登陆成功", list(userMap(user)));
                    }
                }
                return fail("帐号或密码错误");
            case "user.do?addUser":
                String account = q.getOrDefault("user.u_lname", "");
                if (findUser(account) != null) {
                    return fail("该帐号已被注册");
                }
                User user = addUser(account, q.get("user.u_pwd"), q.get("user.u_name"), q.get("user.u_phone"),
                        q.get("user.u_mail"), number(q.get("user.userMsg[0].um_RoleId")),
                        number(q.get("user.userMsg[0].um_Balance")), number(q.get("user.u_gerder")));
                return ok("注册成功", list(userMap(user)));
            case "tripLineAction.do?getHotTripLine":
                return tripList("hot", imageBase);
            case "tripLineAction.do?getDayLine":
                return tripList("day", imageBase);
            case "tripLineAction.do?getSelectLine":
                return tripList("select", imageBase);
            case "tripLineAction.do?getTripLineById":
                for (Trip trip : trips) {
                    if (String.valueOf(trip.id).equals(q.get("trip.t_id"))) {
                        return ok("", list(tripMap(trip, imageBase)));
                    }
                }
                return fail("该路线不存在");
            case "buslineAction.do?getAllBusLine":
            case "buslineAction.do?getQGBusLine":
                boolean qg = method.endsWith("getQGBusLine");
                List<Object> data = new ArrayList<>();
                for (BusLine line : qg ? flashSaleLines : busLines) {
                    data.add(qg ? flashSaleMap(line) : busMap(line));
                }
                return ok("", data);
            case "buslineAction.do?getLineById":
            case "buslineAction.do?getQGLineById":
                qg = method.endsWith("getQGLineById");
                for (BusLine line : qg ? flashSaleLines : busLines) {
                    if (String.valueOf(line.id).equals(q.get("trip.t_id"))) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("busId", line.id);
                        m.put("original", line.original);
                        if (qg) {
                            m.put("discount", line.discount);
                        }
                        List<Object> stations = new ArrayList<>();
                        for (String station : line.stations) {
                            stations.add(Collections.singletonMap("b_name", station));
                        }
                        m.put("station", stations);
                        return ok("", list(m));
                    }
                }
                return fail("该线路不存在");
            case "buslineAction.do?setAppleLine":
                if (q.getOrDefault("apply.ab_phone", "").isEmpty()) {
                    return fail("手机号码不能为空");
                }
                Map<String, String> application = new HashMap<>();
                for (Map.Entry<String, String> e : q.entrySet()) {
                    if (e.getKey().startsWith("apply.")) {
                        application.put(e.getKey().substring(6), e.getValue());
                    }
                }
                applications.add(application);
                return ok("申请已提交，请等待审核", list(Collections.singletonMap("ab_id", applications.size())));
            case "ord.do?addBusOrd":
                User buyer = userById(number(q.get("userOrder.o_uid")));
                if (buyer == null) {
                    return fail("用户不存在");
                }
                Ride ride = new Ride();
                ride.id = rides.size() + 1;
                ride.user = buyer;
                ride.lineId = number(q.get("userOrder.o_TiId"));
                ride.price = Double.parseDouble(q.getOrDefault("userOrder.o_Price", "0"));
                ride.startStation = q.get("pay.pb_startStation");
                ride.endStation = q.get("pay.pb_endStation");
                ride.startDate = q.get("pay.pb_startDate");
                ride.endDate = q.get("pay.pb_endDate");
                rides.add(ride);
                return ok("下单成功", list(Collections.singletonMap("pb_id", ride.id)));
            case "qrcodeAction.do?getQRCodeByUserId":
                int userId = number(q.get("busLineuse.bs_userId"));
                for (int i = rides.size() - 1; i >= 0; i--) {
                    ride = rides.get(i);
                    if (ride.user.id == userId) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("u_lname", ride.user.account);
                        m.put("u_userid", ride.user.id);
                        m.put("pb_id", ride.id);
                        m.put("pb_startstation", ride.startStation);
                        m.put("pb_endstation", ride.endStation);
                        m.put("pb_enddate", ride.endDate);
                        return ok("", list(m));
                    }
                }
                return fail("没有已购买的乘车记录");
            case "qrcodeAction.do?updateByQRCode":
                String result = "false";
                int payId = number(q.get("busLineuse.bs_payId"));
                userId = number(q.get("busLineuse.bs_userId"));
                for (Ride paid : rides) {
                    if (paid.id == payId && paid.user.id == userId) {
                        int today = paid.ridesOnDay.getOrDefault(LocalDate.now(), 0);
                        if (today < RIDES_A_DAY) {
                            paid.ridesOnDay.put(LocalDate.now(), today + 1);
                            result = "true";
                        } else {
                            result = "useed";
                        }
                    }
                }
                return ok("", list(Collections.singletonMap("result", result)));
            default:
                return fail("未知的请求 " + method);
        }
    }

    private Map<String, Object> tripList(String list, String imageBase) {
        List<Object> data = new ArrayList<>();
        for (Trip trip : trips) {
            if (trip.lists.contains(list)) {
                data.add(tripMap(trip, imageBase));
            }
        }
        return ok("", data);
    }

    private static Map<String, Object> tripMap(Trip trip, String imageBase) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("t_id", trip.id);
        m.put("t_name", trip.name);
        m.put("t_title", trip.title);
        m.put("t_desc", trip.desc);
        m.put("tp_price", trip.price);
        m.put("tp_original", trip.original);
        m.put("f_fileurl", imageBase + "trip" + trip.id + ".png");
        return m;
    }

    private static Map<String, Object> busMap(BusLine line) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("busId", line.id);
        m.put("startstation", line.stations.get(0));
        m.put("endstation", line.stations.get(line.stations.size() - 1));
        m.put("type", line.type);
        m.put("original", line.original);
        m.put("startDate", line.startTime);
        m.put("endDate", line.endTime);
        return m;
    }

    /**
     * Flash-sale lines give their times as today's date at that time, in milliseconds.
     */
    private static Map<String, Object> flashSaleMap(BusLine line) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("busId", line.id);
        m.put("startStation", line.stations.get(0));
        m.put("endStation", line.stations.get(line.stations.size() - 1));
        m.put("type", line.type);
        m.put("original", line.original);
        m.put("discount", line.discount);
        m.put("startdate", todayAt(line.startTime));
        m.put("enddate", todayAt(line.endTime));
        return m;
    }

    private static long todayAt(String time) {
        return LocalDate.now().atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static Map<String, Object> userMap(User user) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("u_userId", user.id);
        m.put("u_lname", user.account);
        m.put("u_name", user.name);
        m.put("u_phone", user.phone);
        m.put("u_mail", user.mail);
        m.put("u_gerder", user.gender);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("um_RoleId", user.role);
        msg.put("um_Balance", user.balance);
        m.put("userMsg", list(msg));
        m.put("delflag", 0);
        m.put("u_regTime", user.regTime);
        m.put("modifyDate", user.regTime);
        return m;
    }

    private User findUser(String account) {
        for (User user : users) {
            if (user.account.equals(account)) {
                return user;
            }
        }
        return null;
    }

    private User userById(int id) {
        return id >= 1 && id <= users.size() ? users.get(id - 1) : null;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Object> list(Object item) {
        List<Object> data = new ArrayList<>();
        data.add(item);
        return data;
    }

    private static Map<String, Object> ok(String message, List<Object> data) {
        return envelope("true", message, data);
    }

    private static Map<String, Object> fail(String message) {
        return envelope("false", message, new ArrayList<>());
    }

    private static Map<String, Object> envelope(String success, String message, List<Object> data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("isSuccess", success);
        m.put("isPass", "true");
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    private static String json(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            out.append(']');
        } else if (value instanceof Number) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : String.valueOf(value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    out.append('\\').append(c);
                } else if (c < 0x20) {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
            out.append('"');
        }
        return out.toString();
    }
}
