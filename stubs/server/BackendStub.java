/*
 * Stand-in for the app's backend (aquatic_new/MobileController/<requestName>.json), which cannot be
 * had here. JDK only. Its data lives in memory, seeded at start: one vendor, one user, two ponds,
 * devices of more than one type and a few events. Every answer is computed from that data and the
 * request, and requests change it.
 *
 * Run: java stubs/server/BackendStub.java [port]   (port 10008 when none is given)
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {

    private static final String PREFIX = "/aquatic_new/MobileController/";

    static class Pond {
        String id, name, sortsLabel;

        Pond(String id, String name, String sortsLabel) {
            this.id = id;
            this.name = name;
            this.sortsLabel = sortsLabel;
        }
    }

    static class Device {
        String id, name, deviceNo, typeLabel, mode = "自动";
        int deviceType, status;
        Pond pond;
        String[] stime = {"06:00", "", "", "", ""};
        String[] etime = {"08:00", "", "", "", ""};

        Device(String id, String name, int deviceType, String typeLabel, int status, Pond pond) {
            this.id = id;
            this.name = name;
            this.deviceNo = "NX-" + id;
            this.deviceType = deviceType;
            this.typeLabel = typeLabel;
            this.status = status;
            this.pond = pond;
        }
    }

    private final HttpServer server;
    private final String venderId = "1";
    private final String userId = "1", userName = "张三", loginName = "admin", phone = "13800000000";
    private String password = "123456";
    private final List<Device> devices = new ArrayList<>();
    private final List<Map<String, Object>> events = new ArrayList<>();

    public BackendStub(int port) throws IOException {
        Pond pond1 = new Pond("1", "一号塘", "草鱼");
        Pond pond2 = new Pond("2", "二号塘", "鲫鱼");
        devices.add(new Device("1", "溶氧传感器", 1, "传感器", 1, pond1));
        devices.add(new Device("2", "1号增氧机", 4, "增氧机", 1, pond1));
        devices.add(new Device("3", "2号增氧机", 4, "增氧机", 2, pond2));
        devices.add(new Device("4", "水温传感器", 1, "传感器", 0, pond2));
        addEvent(devices.get(1), "开启");
        addEvent(devices.get(2), "关闭");

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 10008);
        System.out.println("Backend stand-in on http://127.0.0.1:" + stub.getPort() + "/ (account admin, password 123456)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(PREFIX.length()).replace(".json", "");
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Object[] answer;
        synchronized (this) {
            answer = answer(name, form);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("STATUS", answer[0]);
        body.put("RESULT", answer[1]);
        byte[] bytes = toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * STATUS 0 with the result, or STATUS 1 with a message.
     */
    private Object[] answer(String name, Map<String, String> form) {
        switch (name) {
            case "login":
                if (!loginName.equals(form.get("name")) || !password.equals(form.get("password"))) {
                    return failure("账号或密码错误");
                }
                Map<String, Object> user = map("id", userId, "name", userName, "loginName", loginName, "phone", phone,
                        "vender", map("id", venderId));
                return success(map("user", user));
            case "modifyPwd":
                if (!userId.equals(form.get("userid"))) {
                    return failure("用户不存在");
                }
                if (!password.equals(form.get("oldPassword"))) {
                    return failure("原密码错误");
                }
                password = form.get("newPassword");
                return success("密码修改成功");
            case "AppmanEventList":
                if (!venderId.equals(form.get("venderid"))) {
                    return failure("厂商不存在");
                }
                return success(events);
            case "AppModedeviceList":
                if (!venderId.equals(form.get("venderid"))) {
                    return failure("厂商不存在");
                }
                return success(deviceList(devices));
            case "AppmanPonddeviceList": {
                List<Device> list = new ArrayList<>();
                for (Device device : devices) {
                    if (device.pond.id.equals(form.get("pondid"))) {
                        list.add(device);
                    }
                }
                return list.isEmpty() ? failure("鱼塘不存在") : success(deviceList(list));
            }
            case "AppselDeviceDetails": {
                Device device = findDevice(form.get("deviceid"));
                if (device == null) {
                    return failure("设备不存在");
                }
                return success(map("RESULT", deviceJson(device), "stime", device.stime[0], "etime", device.etime[0]));
            }
            case "Appseldevice": {
                Device device = findDevice(form.get("id"));
                if (device == null) {
                    return failure("设备不存在");
                }
                Map<String, Object> result = map("RESULT", deviceJson(device));
                for (int i = 0; i < 5; i++) {
                    result.put("stime" + (i + 1), device.stime[i]);
                    result.put("etime" + (i + 1), device.etime[i]);
                }
                return success(result);
            }
            case "saveDeviceTime": {
                Device device = findDevice(form.get("id"));
                if (device == null) {
                    return failure("设备不存在");
                }
                for (int i = 0; i < 5; i++) {
                    device.stime[i] = form.getOrDefault("stime" + (i + 1), "");
                    device.etime[i] = form.getOrDefault("etime" + (i + 1), "");
                }
                return success("保存成功");
            }
            case "sendCommand": {
                Device device = findDevice(form.get("id"));
                if (device == null) {
                    return failure("设备不存在");
                }
                String content = form.get("content");
                if ("1".equals(form.get("codes")) && "55".equals(content)) {
                    device.mode = device.mode.equals("自动") ? "手动" : "自动";
                    addEvent(device, "切换为" + device.mode);
                    return success("已切换为" + device.mode + "模式");
                }
                if ("AA".equals(content)) {
                    device.status = 1;
                } else if ("55".equals(content)) {
                    device.status = 2;
                } else {
                    return failure("未知命令");
                }
                addEvent(device, statusLabel(device.status));
                return success("操作成功");
            }
            default:
                return failure("未知请求 " + name);
        }
    }

    private Map<String, Object> deviceList(List<Device> list) {
        List<Object> array = new ArrayList<>();
        Device modeDevice = null;
        for (Device device : list) {
            array.add(deviceJson(device));
            if (modeDevice == null && device.deviceType == 4) {
                modeDevice = device;
            }
        }
        Map<String, Object> result = map("RESULT", array);
        if (modeDevice != null) {
            result.put("MODE", deviceJson(modeDevice));
            result.put("stime", modeDevice.stime[0]);
            result.put("etime", modeDevice.etime[0]);
        }
        return result;
    }

    private Map<String, Object> deviceJson(Device device) {
        return map("id", device.id, "name", device.name, "deviceNo", device.deviceNo,
                "deviceType", device.deviceType, "deviceTypelabel", device.typeLabel,
                "status", device.status, "statuslabel", statusLabel(device.status),
                "pond", map("id", device.pond.id, "name", device.pond.name));
    }

    private void addEvent(Device device, String what) {
        events.add(0, map("title", device.name + what,
                "stime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "patternlabel", device.mode, "pondsortslabel", device.pond.sortsLabel,
                "statuslabel", statusLabel(device.status), "username", userName,
                "pond", map("name", device.pond.name), "device", map("name", device.name)));
    }

    private Device findDevice(String id) {
        for (Device device : devices) {
            if (device.id.equals(id)) {
                return device;
            }
        }
        return null;
    }

    private static String statusLabel(int status) {
        return status == 1 ? "开启" : status == 2 ? "关闭" : "离线";
    }

    private static Object[] success(Object result) {
        return new Object[]{0, result};
    }

    private static Object[] failure(String message) {
        return new Object[]{1, message};
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String toJson(Object value) {
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(entry.getKey())).append(':').append(toJson(entry.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(toJson(item));
            }
            return sb.append(']').toString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        return "\"" + String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
