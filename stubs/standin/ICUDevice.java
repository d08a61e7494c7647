/*
 * Stand-in for the ICU (Internet Control Unit) device, which is hardware and is not here:
 * its CGI interface over HTTP, as ICUGateway uses it (../shared/ICU-CGI.md). It keeps the
 * device's state in memory, loads its first state from a data file (stubs/device.properties)
 * and keeps the device's files in a folder. It listens on 127.0.0.1 only.
 *
 * java standin.ICUDevice <port> <data file> [<files folder> or - [<user>:<password>]]
 */
package standin;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class ICUDevice {

    private static final String[] DLS_NAMES = {"stdoff", "stdw", "stdd", "stdm", "stdhh", "stdmm",
        "dlsoff", "dlsw", "dlsd", "dlsm", "dlshh", "dlsmm"};
    private static final String[] TCPIP_NAMES = {"ip", "nm", "ba", "gtwa", "sa"};
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);

    private final HttpServer server;
    private final File files;
    private long clockOffset = 0;
    private String mode = "OPERATING";

    // tag name -> {quality, value}
    private final Map<String, String[]> tags = new TreeMap<String, String[]>();
    private final Map<String, String[]> groups = new HashMap<String, String[]>();
    // trend name -> tag; trend name -> samples {time, quality, value}
    private final Map<String, String> trends = new TreeMap<String, String>();
    private final Map<String, List<String[]>> samples = new HashMap<String, List<String[]>>();
    // event type -> events {sub type, time, text}; the sub types ever seen of each type
    private final Map<String, List<String[]>> events = new TreeMap<String, List<String[]>>();
    private final Map<String, Set<String>> subTypes = new HashMap<String, Set<String>>();
    // alarm name -> {tag, limit, event, state, source value, time}
    private final Map<String, String[]> alarms = new HashMap<String, String[]>();
    private final Map<String, String> properties = new HashMap<String, String>();
    private final Map<String, List<Map<String, String>>> propertyGroups = new HashMap<String, List<Map<String, String>>>();
    private final Map<String, String> idal = new HashMap<String, String>();
    // activation id -> group
    private final Map<String, String> activations = new LinkedHashMap<String, String>();
    private int nextActivation = 1;
    private String[] dls;
    private String plc;
    private String[] tcpip;

    private ICUDevice(int port, String dataFile, File files, final String userPassword) throws IOException {
        this.files = files != null ? files : Files.createTempDirectory("icu-files").toFile();
        this.files.mkdirs();
        load(dataFile);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        HttpContext context = server.createContext("/cgi/", this::handle);
        if (userPassword != null) {
            context.setAuthenticator(new BasicAuthenticator("ICU") {
                public boolean checkCredentials(String user, String password) {
                    return (user + ":" + password).equals(userPassword);
                }
            });
        }
        server.start();
    }

    /** Starts a device on 127.0.0.1 (port 0: a free port); files null: a new temporary folder */
    public static ICUDevice start(int port, String dataFile, File files, String userPassword) throws IOException {
        return new ICUDevice(port, dataFile, files, userPassword);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: ICUDevice <port> <data file> [<files folder> or - [<user>:<password>]]");
            System.exit(2);
        }
        File folder = args.length > 2 && !args[2].equals("-") ? new File(args[2]) : null;
        ICUDevice device = start(Integer.parseInt(args[0]), args[1], folder, args.length > 3 ? args[3] : null);
        System.out.println("ICU device stand-in serving http://127.0.0.1:" + device.getPort() + "/ (files in " + device.files + ")");
    }

    // ***** data file *****

    private void load(String dataFile) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(dataFile)) {
            p.load(in);
        }
        // numbered entries (trend samples, events, property group rows) in their numbers' order
        TreeMap<String, String> numbered = new TreeMap<String, String>((a, b) -> {
            int c = a.substring(0, a.lastIndexOf('.')).compareTo(b.substring(0, b.lastIndexOf('.')));
            return c != 0 ? c : Integer.compare(number(a), number(b));
        });
        for (String key : p.stringPropertyNames()) {
            String value = p.getProperty(key).trim();
            String[] words = value.split("\\s+");
            if (key.startsWith("tag."))
                tags.put(key.substring(4), new String[] {words[0], words[1]});
            else if (key.startsWith("group."))
                groups.put(key.substring(6), words);
            else if (key.startsWith("trend.") && key.indexOf('.', 6) < 0) {
                trends.put(key.substring(6), value);
                samples.putIfAbsent(key.substring(6), new ArrayList<String[]>());
            } else if (key.startsWith("alarm."))
                alarms.put(key.substring(6), new String[] {words[0], words[1], "NONE", "NOT_TRIGGERED", null, Long.toString(now())});
            else if (key.startsWith("property."))
                properties.put(key.substring(9), value);
            else if (key.startsWith("idal."))
                idal.put(key.substring(5), value);
            else if (key.equals("dls"))
                dls = words;
            else if (key.equals("plc"))
                plc = value;
            else if (key.equals("tcpip"))
                tcpip = words;
            else if (key.startsWith("trend.") || key.startsWith("event.") || key.startsWith("propertygroup."))
                numbered.put(key, value);
        }
        for (Map.Entry<String, String> e : numbered.entrySet()) {
            String key = e.getKey();
            String name = key.substring(key.indexOf('.') + 1, key.lastIndexOf('.'));
            if (key.startsWith("trend.")) {
                samples.computeIfAbsent(name, k -> new ArrayList<String[]>()).add(e.getValue().split("\\s+"));
            } else if (key.startsWith("event.")) {
                String[] event = e.getValue().split("\\s+", 3);
                events.computeIfAbsent(name, k -> new ArrayList<String[]>()).add(event);
                subTypes.computeIfAbsent(name, k -> new HashSet<String>()).add(event[0]);
            } else if (key.startsWith("propertygroup.")) {
                Map<String, String> row = new LinkedHashMap<String, String>();
                for (String pair : e.getValue().split(";"))
                    row.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                propertyGroups.computeIfAbsent(name, k -> new ArrayList<Map<String, String>>()).add(row);
            }
        }
        for (String[] alarm : alarms.values()) {
            alarm[4] = tags.get(alarm[0])[1];
            checkAlarm(alarm);
        }
    }

    private static int number(String key) {
        try {
            return Integer.parseInt(key.substring(key.lastIndexOf('.') + 1));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ***** HTTP *****

    private void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/cgi/".length());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        InputStream in = exchange.getRequestBody();
        for (int n; (n = in.read(buffer)) > 0; )
            body.write(buffer, 0, n);
        String request = new String(body.toByteArray(), StandardCharsets.UTF_8);
        String answer;
        synchronized (this) {
            try {
                answer = answer(name, arguments(request));
            } catch (RuntimeException | IOException e) {
                answer = "#E_INVALIDARG\n";
            }
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** a=1&b=2, not URL-encoded; FILE is everything after FILE= */
    private static Map<String, String> arguments(String request) {
        Map<String, String> args = new HashMap<String, String>();
        int file = request.startsWith("FILE=") ? 0 : request.indexOf("&FILE=");
        if (file >= 0) {
            args.put("FILE", request.substring(request.indexOf("FILE=", file) + 5));
            request = request.substring(0, file);
        }
        for (String pair : request.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                args.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return args;
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    private static void line(StringBuilder out, Object... fields) {
        for (int i = 0; i < fields.length; i++)
            out.append(i == 0 ? "" : "\t").append(fields[i]);
        out.append('\n');
    }

    /** The n items of a request of the n= kind, under any of the prefixes; null when invalid */
    private static String[] items(Map<String, String> args, String... prefixes) {
        int n;
        try {
            n = Integer.parseInt(args.get("n"));
        } catch (NumberFormatException e) {
            return null;
        }
        if (n <= 0)
            return null;
        String[] items = new String[n];
        for (int i = 0; i < n; i++) {
            for (String prefix : prefixes)
                if (items[i] == null)
                    items[i] = args.get(prefix + (i + 1));
            if (items[i] == null)
                return null;
        }
        return items;
    }

    private static boolean given(Map<String, String> args, String[] names) {
        for (String name : names)
            if (args.get(name) == null || args.get(name).isEmpty())
                return false;
        return true;
    }

    private String answer(String cgi, Map<String, String> a) throws IOException {
        StringBuilder out = new StringBuilder();
        String[] items = items(a, "it", "t", "gr", "ai", "al", "parameterName");
        String[] values = items == null ? null : items(a, "v", "leaseTime");
        switch (cgi) {
            case "readTags":
            case "writeTags":
                if (items == null || (cgi.equals("writeTags") && values == null))
                    return "#E_INVALIDARG\n";
                for (int i = 0; i < items.length; i++) {
                    String[] tag = tags.get(items[i]);
                    if (tag == null) {
                        line(out, "#" + items[i], "E_UNKNOWNTAG");
                        continue;
                    }
                    if (cgi.equals("writeTags"))
                        write(items[i], values[i]);
                    line(out, "#" + items[i], "S_OK");
                    line(out, tag[0], tag[1]);
                }
                return out.toString();
            case "getProperties":
            case "setProperties":
            case "readIDALStatusParameters":
                if (items == null || (cgi.equals("setProperties") && values == null))
                    return "#E_INVALIDARG\n";
                Map<String, String> map = cgi.startsWith("read") ? idal : properties;
                for (int i = 0; i < items.length; i++) {
                    if (!map.containsKey(items[i])) {
                        line(out, "#" + items[i], "E_INVALIDARG");
                    } else if (cgi.equals("setProperties")) {
                        map.put(items[i], values[i]);
                        line(out, "#" + items[i], "S_OK");
                    } else {
                        line(out, "#" + items[i], "S_OK");
                        line(out, map.get(items[i]));
                    }
                }
                return out.toString();
            case "getPropertyGroup":
            case "setPropertyGroup":
            case "addPropertyGroup":
            case "deletePropertyGroup":
                return propertyGroup(cgi, a, items, values);
            case "browsePropertyGroup": {
                List<Map<String, String>> rows = propertyGroups.get(a.get("name"));
                if (rows == null)
                    return "#E_FAIL\n";
                line(out, "#S_OK");
                for (Map<String, String> row : rows)
                    if (row.containsKey(a.get("propName")))
                        line(out, row.get(a.get("propName")));
                return out.toString();
            }
            case "readGroups":
                if (items == null)
                    return "#E_INVALIDARG\n";
                for (String group : items) {
                    if (!groups.containsKey(group)) {
                        line(out, "#" + group, "E_INVALIDARG");
                        continue;
                    }
                    line(out, "#" + group, "S_OK");
                    for (String name : groups.get(group)) {
                        String[] tag = tags.get(name);
                        line(out, "#" + name, tag == null ? "E_UNKNOWNTAG" : "S_OK");
                        if (tag != null)
                            line(out, tag[0], tag[1]);
                    }
                }
                return out.toString();
            case "activateGroups":
                if (values == null)
                    return "#E_INVALIDARG\n";
                for (String group : items) {
                    if (!groups.containsKey(group)) {
                        line(out, "#" + group, "E_INVALIDARG");
                        continue;
                    }
                    String id = Integer.toString(nextActivation++);
                    activations.put(id, group);
                    line(out, "#" + group, "S_OK");
                    line(out, id);
                }
                return out.toString();
            case "deactivate":
                if (items == null)
                    return "#E_INVALIDARG\n";
                for (String ai : items) {
                    boolean ended = activations.remove(ai) != null || activations.values().removeIf(ai::equals);
                    line(out, "#" + ai, ended ? "S_OK" : "E_INVALIDARG");
                }
                return out.toString();
            case "readTrend":
                return readTrend(a);
            case "readEvent":
                return readEvent(a);
            case "deleteTrendFile":
                if (!trends.containsKey(a.get("tr")))
                    return "#E_UNKNOWNTREND\n";
                samples.get(a.get("tr")).clear();
                return "#S_OK\n";
            case "dumpTrendFile":
            case "dumpAllTrendFiles":
                if (a.get("tr") != null && !trends.containsKey(a.get("tr")))
                    return "#E_UNKNOWNTREND\n";
                for (String trend : a.get("tr") != null ? Arrays.asList(a.get("tr")) : trends.keySet()) {
                    StringBuilder dump = new StringBuilder();
                    for (String[] sample : samples.get(trend))
                        line(dump, (Object[]) sample);
                    dump(a.get("folder"), trend, dump);
                }
                return "#S_OK\n";
            case "deleteEventArchive":
                if (!events.containsKey(a.get("archive")))
                    return "#E_UNKNOWNARCHIVE\n";
                events.get(a.get("archive")).clear();
                return "#S_OK\n";
            case "dumpArchiveFile":
            case "dumpAllArchiveFiles":
                if (cgi.equals("dumpArchiveFile") && !events.containsKey(a.get("archive")))
                    return "#E_UNKNOWNARCHIVE\n";
                for (String type : cgi.equals("dumpArchiveFile") ? Arrays.asList(a.get("archive")) : events.keySet()) {
                    StringBuilder dump = new StringBuilder();
                    for (String[] event : events.get(type))
                        line(dump, "#" + type, event[0], event[1], event[2]);
                    dump(a.get("folder"), type, dump);
                }
                return "#S_OK\n";
            case "browse":
                return browse(a);
            case "readAlarms":
            case "acknowledgeAlarms":
            case "resetAlarms":
                if (items == null)
                    return "#E_INVALIDARG\n";
                for (String name : items) {
                    String[] alarm = alarms.get(name);
                    if (alarm == null) {
                        line(out, "#" + name, "E_UNKNOWNALARM");
                    } else if (cgi.equals("readAlarms")) {
                        line(out, "#" + name, "S_OK");
                        line(out, alarm[2], alarm[3], alarm[4], alarm[5]);
                    } else if (cgi.equals("acknowledgeAlarms")) {
                        boolean acked = alarm[3].equals("TRIGGERED_NOT_ACKED");
                        if (acked)
                            alarm[3] = "TRIGGERED_ACKED";
                        line(out, "#" + name, acked ? "S_OK" : "E_NEEDNOT_ACKNOWLEDGE_ALARM");
                    } else if (alarm[3].equals("TRIGGERED_NOT_ACKED")) {
                        line(out, "#" + name, "E_ALARM_ACKNOWLEDGE_REQUIRED");
                    } else {
                        alarm[3] = "NOT_TRIGGERED";
                        line(out, "#" + name, "S_OK");
                    }
                }
                return out.toString();
            case "getDLSSettings":
                line(out, "#S_OK");
                for (String value : dls)
                    line(out, value);
                line(out, dls[6].equals(dls[0]) ? "0" : "1");
                return out.toString();
            case "setDLSSettings":
                if (!given(a, DLS_NAMES))
                    return "#E_INVALIDARG\n";
                for (int i = 0; i < DLS_NAMES.length; i++)
                    dls[i] = a.get(DLS_NAMES[i]);
                return "#S_OK\n";
            case "getTCPIPSettings":
                line(out, "#S_OK");
                for (String value : tcpip)
                    line(out, value);
                return out.toString();
            case "setTCPIPSettings":
                if (!given(a, TCPIP_NAMES))
                    return "#E_INVALIDARG\n";
                for (int i = 0; i < TCPIP_NAMES.length; i++)
                    tcpip[i] = a.get(TCPIP_NAMES[i]);
                return "#S_OK\n";
            case "getPLCStatus":
                return "#S_OK\n" + plc + "\n";
            case "setPLCStatus":
                if (!given(a, new String[] {"stat"}))
                    return "#E_INVALIDARG\n";
                plc = a.get("stat");
                return "#S_OK\n";
            case "getTime":
                return "#S_OK\n" + now() + "\n";
            case "setTime":
                clockOffset = Long.parseLong(a.get("time")) - System.currentTimeMillis() / 1000;
                return "#S_OK\n";
            case "getLocalTime":
                return "#S_OK\n" + LOCAL.format(Instant.ofEpochSecond(now())) + "\n";
            case "setLocalTime":
                LocalDateTime time = LocalDateTime.of(Integer.parseInt(a.get("year")), Integer.parseInt(a.get("month")),
                    Integer.parseInt(a.get("day")), Integer.parseInt(a.get("hour")), Integer.parseInt(a.get("min")),
                    Integer.parseInt(a.get("sec")));
                clockOffset = time.toEpochSecond(ZoneOffset.UTC) - System.currentTimeMillis() / 1000;
                return "#S_OK\n";
            case "enterConfigMode":
                mode = "CONFIG";
                return "#S_OK\n";
            case "enterOperatingMode":
                mode = "OPERATING";
                return "#S_OK\n";
            case "reset":
            case "restart":
            case "rgprs":
                return "#S_OK\n";
            case "readFile":
                return readFile(a);
            case "writeFile":
                return writeFile(a);
            default:
                return null;
        }
    }

    // ***** tags, trends and alarms *****

    private void write(String name, String value) {
        String[] tag = tags.get(name);
        tag[0] = "192";
        tag[1] = value;
        for (Map.Entry<String, String> trend : trends.entrySet())
            if (trend.getValue().equals(name))
                samples.get(trend.getKey()).add(new String[] {Long.toString(now()), tag[0], tag[1]});
        for (String[] alarm : alarms.values())
            if (alarm[0].equals(name))
                checkAlarm(alarm);
    }

    private void checkAlarm(String[] alarm) {
        String value = tags.get(alarm[0])[1];
        try {
            if (alarm[3].equals("NOT_TRIGGERED") && Double.parseDouble(value) > Double.parseDouble(alarm[1])) {
                alarm[2] = "HIGH";
                alarm[3] = "TRIGGERED_NOT_ACKED";
                alarm[4] = value;
                alarm[5] = Long.toString(now());
            }
        } catch (NumberFormatException e) {
            // a value that is not a number triggers nothing
        }
    }

    /** Whether a time lies between the request's startTime and endTime, in either order */
    private static boolean between(String time, Map<String, String> a) {
        long t = Long.parseLong(time);
        long start = Long.parseLong(a.get("startTime"));
        long end = Long.parseLong(a.get("endTime"));
        return t >= Math.min(start, end) && t <= Math.max(start, end);
    }

    /**
     * Writes the header of a readTrend or readEvent answer: S_NODATA when nothing is found,
     * S_MOREDATA when more than max (> 0) is, else S_OK; returns the entries to answer
     */
    private static List<String[]> first(StringBuilder out, String name, List<String[]> found, String max) {
        int n = Integer.parseInt(max);
        boolean more = n > 0 && found.size() > n;
        line(out, "#" + name, found.isEmpty() ? "S_NODATA" : more ? "S_MOREDATA" : "S_OK");
        return more ? found.subList(0, n) : found;
    }

    private String readTrend(Map<String, String> a) {
        String tr = a.get("tr");
        if (!trends.containsKey(tr))
            return "#" + tr + "\tE_UNKNOWNTREND\n";
        List<String[]> found = new ArrayList<String[]>();
        for (String[] sample : samples.get(tr))
            if (between(sample[0], a))
                found.add(sample);
        found.sort((x, y) -> Long.compare(Long.parseLong(x[0]), Long.parseLong(y[0])));
        StringBuilder out = new StringBuilder();
        for (String[] sample : first(out, tr, found, a.get("nSamples"))) {
            List<Object> fields = new ArrayList<Object>();
            if (Boolean.parseBoolean(a.get("returnTS")))
                fields.add(Boolean.parseBoolean(a.get("iso8601TS"))
                    ? ISO.format(Instant.ofEpochSecond(Long.parseLong(sample[0]))) : sample[0]);
            if (Boolean.parseBoolean(a.get("returnRT")))
                fields.add(now());
            fields.add(sample[1]);
            fields.add(sample[2]);
            line(out, fields.toArray());
        }
        return out.toString();
    }

    private String readEvent(Map<String, String> a) {
        String type = a.get("eventType");
        String subType = a.get("subType");
        if (!events.containsKey(type))
            return "#E_NONEXISTING_TYPE\n";
        if (!subType.equals("0") && !subTypes.get(type).contains(subType))
            return "#E_NONEXISTING_SUBTYPE\n";
        List<String[]> found = new ArrayList<String[]>();
        for (String[] event : events.get(type))
            if ((subType.equals("0") || subType.equals(event[0])) && between(event[1], a))
                found.add(event);
        StringBuilder out = new StringBuilder();
        for (String[] event : first(out, type, found, a.get("nEvents"))) {
            if (Boolean.parseBoolean(a.get("returnTS")))
                line(out, "#" + type, event[0], event[1], event[2]);
            else
                line(out, "#" + type, event[0], event[2]);
        }
        return out.toString();
    }

    private String browse(Map<String, String> a) {
        Pattern where = wildcard(a.get("where"));
        Pattern hasValue = wildcard(a.get("hasValue"));
        List<String> names = new ArrayList<String>();
        for (Map.Entry<String, String[]> tag : tags.entrySet())
            if (where.matcher(tag.getKey()).matches() && hasValue.matcher(tag.getValue()[1]).matches())
                names.add(tag.getKey());
        String contPt = a.get("contPt");
        int from = contPt == null || contPt.isEmpty() ? 0 : Integer.parseInt(contPt);
        int to = Math.min(names.size(), from + Integer.parseInt(a.get("maxResult")));
        if (from >= to)
            return "#E_NO_OBJECTS_FOUND\n";
        StringBuilder out = new StringBuilder();
        line(out, "#S_OK");
        line(out, "#contPt", to < names.size() ? to : 0);
        for (String name : names.subList(from, to))
            line(out, name);
        return out.toString();
    }

    private static Pattern wildcard(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (String part : pattern.split("\\*", -1))
            regex.append(regex.length() == 0 ? "" : ".*").append(Pattern.quote(part));
        return Pattern.compile(regex.toString());
    }

    // ***** property groups *****

    private String propertyGroup(String cgi, Map<String, String> a, String[] items, String[] values) {
        String name = a.get("name");
        String idName = a.get("gIdName");
        String idValue = a.get("gIdVal");
        if (!cgi.equals("deletePropertyGroup") && (items == null || (!cgi.startsWith("get") && values == null)))
            return "#E_INVALIDARG\n";
        List<Map<String, String>> rows = propertyGroups.get(name);
        Map<String, String> row = null;
        for (Map<String, String> r : rows == null ? new ArrayList<Map<String, String>>() : rows)
            if (idValue.equals(r.get(idName)))
                row = r;
        StringBuilder out = new StringBuilder();
        switch (cgi) {
            case "getPropertyGroup":
                for (String item : items) {
                    if (row == null || !row.containsKey(item)) {
                        line(out, "#" + item, "E_INVALIDARG");
                    } else {
                        line(out, "#" + item, "S_OK");
                        line(out, row.get(item));
                    }
                }
                return out.toString();
            case "setPropertyGroup":
                if (row == null)
                    return "#" + name + "\tE_INVALIDARG\n";
                for (int i = 0; i < items.length; i++)
                    row.put(items[i], values[i]);
                return "#" + name + "\tS_OK\n";
            case "addPropertyGroup":
                if (row != null)
                    return "#" + name + "\tE_INVALIDARG\n";
                row = new LinkedHashMap<String, String>();
                row.put(idName, idValue);
                for (int i = 0; i < items.length; i++)
                    row.put(items[i], values[i]);
                propertyGroups.computeIfAbsent(name, k -> new ArrayList<Map<String, String>>()).add(row);
                return "#" + name + "\tS_OK\n";
            default:
                return "#" + name + (row != null && rows.remove(row) ? "\tS_OK\n" : "\tE_INVALIDARG\n");
        }
    }

    // ***** files *****

    private void dump(String folder, String name, StringBuilder lines) throws IOException {
        File file = new File(new File(files, folder), name + ".txt");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), lines.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String readFile(Map<String, String> a) throws IOException {
        String path = a.get("PATH");
        if (path.contains(".."))
            return "#E_INVALIDARG\n";
        File file = new File(files, path);
        if (!file.isFile())
            return "#E_FAIL\n";
        byte[] bytes = Files.readAllBytes(file.toPath());
        StringBuilder out = new StringBuilder();
        line(out, "#S_OK");
        line(out, bytes.length);
        if ("BINARY".equals(a.get("MODE"))) {
            for (int i = 0; i < bytes.length; i += 57)
                line(out, Base64.getEncoder().encodeToString(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 57))));
        } else {
            String text = new String(bytes, StandardCharsets.UTF_8);
            out.append(text).append(text.isEmpty() || text.endsWith("\n") ? "" : "\n");
        }
        return out.toString();
    }

    private String writeFile(Map<String, String> a) {
        String path = a.get("PATH");
        if (path == null || path.contains("..") || a.get("FILE") == null)
            return "#E_FAIL\n";
        try {
            File file = new File(files, path);
            file.getParentFile().mkdirs();
            byte[] bytes = "BINARY".equals(a.get("MODE")) ? Base64.getDecoder().decode(a.get("FILE"))
                : a.get("FILE").getBytes(StandardCharsets.UTF_8);
            Files.write(file.toPath(), bytes);
            return "#S_OK\n";
        } catch (IOException | IllegalArgumentException e) {
            return "#E_FAIL\n";
        }
    }
}
