package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (notes/api.md): an HTTP server on 127.0.0.1 that answers the app's
 * API from its own state (classrooms, shared topics and tests, submissions) and from the data files
 * next to this class (content/*.json, reading/*.html); the WAV files are made from the sounds'
 * descriptions (see Wave). The pushes the backend would send through the messaging service are
 * queued per FCM token for the host to hand to the app.
 */
public class BackendServer {

    public static final int DEFAULT_CAPACITY = 30;

    private static final String API = "/api/v2/";
    private static final Pattern PAGE = Pattern.compile("[^/?&=]+\\.html", Pattern.CASE_INSENSITIVE);

    private final HttpServer server;
    private int capacity;
    private String minimumVersion = "1.0";
    private final Set<String> expiredTokens = new HashSet<>();
    private final Map<String, Classroom> classrooms = new HashMap<>();
    private final Map<String, List<Map<String, String>>> pushes = new HashMap<>();
    private final Map<String, String> content = new HashMap<>();
    private final Map<String, String> pages = new HashMap<>();
    private final Map<String, JsonObject> sounds = new HashMap<>();
    private final Gson gson = new Gson();
    private int nextClassroomId = 100001;

    private static class Classroom {
        String id;
        String instructorEmail;
        String instructorFCMToken;
        String sharedObject;
        Question question;
        final Set<String> students = new LinkedHashSet<>();
        final Map<String, int[]> submissions = new LinkedHashMap<>();
    }

    /** The shared test's question, as the app writes it into the test topic's heading_3. */
    private static class Question {
        String heading;
        int problemNo;
        String type;
        int[] result;
        String question;
        String questionID;
        JsonArray soundfiles;
        String[] options;
    }

    /** The terminate answer (TestResult_POJO), and with me set the MyTestResult push. */
    private static class TestResult {
        int type;
        String heading;
        String question;
        String[] options;
        int numberOfSubmissions;
        int studentcount;
        String[] signalTypes;
        int problemNo;
        int[] correct;
        int allright;
        int[][] all;
        JsonArray soundfiles;
        int[] me;
    }

    private static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** An error answer: the HTTP status and the applicationReturnCode (0 where the app reads none). */
    private static class Refusal extends RuntimeException {
        final int status;
        final int code;

        Refusal(int status, int code) {
            this.status = status;
            this.code = code;
        }
    }

    private BackendServer(int capacity) throws IOException {
        this.capacity = capacity;
        load("content", content);
        load("reading", pages);
        for (String json : content.values()) {
            collectSounds(JsonParser.parseString(json));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server with room for DEFAULT_CAPACITY students per classroom. */
    public static BackendServer start() throws IOException {
        return start(DEFAULT_CAPACITY);
    }

    /** Starts a server on a free port; capacity is the number of students a classroom takes. */
    public static BackendServer start(int capacity) throws IOException {
        BackendServer backend = new BackendServer(capacity);
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL, ending with '/'. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Classrooms take this many students from now on. */
    public synchronized void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    /** App versions below this one (dotted numbers, compared part by part) get 404. */
    public synchronized void setMinimumVersion(String version) {
        minimumVersion = version;
    }

    /** Instructor calls with this Bearer token get 401 {"applicationReturnCode":1002} from now on. */
    public synchronized void expireToken(String token) {
        expiredTokens.add(token);
    }

    /** The pushes queued for this FCM token (each a map of data keys), oldest first; the queue is emptied. */
    public synchronized List<Map<String, String>> takePushes(String fcmToken) {
        List<Map<String, String>> queued = pushes.remove(fcmToken);
        return queued != null ? queued : new ArrayList<>();
    }

    private void load(String folder, Map<String, String> into) throws IOException {
        try {
            Path dir = Paths.get(BackendServer.class.getResource(folder).toURI());
            try (DirectoryStream<Path> files = Files.newDirectoryStream(dir)) {
                for (Path file : files) {
                    into.put(file.getFileName().toString(), new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                }
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** Indexes every Soundfile by its WAV name; library topics hold theirs as a JSON string in dataID. */
    private void collectSounds(JsonElement element) {
        if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            if (object.has("name") && object.get("name").getAsString().endsWith(".wav")) {
                sounds.putIfAbsent(object.get("name").getAsString(), object);
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                collectSounds(entry.getValue());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                collectSounds(item);
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("{\"")) {
            collectSounds(JsonParser.parseString(element.getAsString()));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            synchronized (this) {
                reply = route(exchange);
            }
        } catch (Refusal refusal) {
            reply = json(refusal.status, "{\"applicationReturnCode\":" + refusal.code + "}");
        } catch (RuntimeException unreadable) { // a body without what the call needs
            reply = json(400, "{\"applicationReturnCode\":1001}");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            exchange.getResponseBody().write(reply.body);
        }
        exchange.close();
    }

    private Reply route(HttpExchange exchange) throws IOException {
        // The URI as sent: a path starting with "//" would otherwise be read as a host name.
        String url = exchange.getRequestURI().toString();
        String path = url.replaceFirst("\\?.*", "").replaceAll("/+", "/").toLowerCase(Locale.ROOT);
        String call = path.startsWith(API) ? path.substring(API.length()) : "";
        if (exchange.getRequestMethod().equals("GET")) {
            return call.equals("version") ? version(url.replaceFirst("^[^?]*\\??", "")) : page(url);
        }
        // THE LICENCE PART ALWAYS REFUSES: these three answer 406 for every e-mail and every token, so
        // the app's licence check stays in force. No setting, data file or test may change this.
        if (call.equals("instructor/get") || call.equals("instructor/login") || call.equals("instructor/activate")) {
            throw new Refusal(406, 0);
        }

        JsonObject body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();

        List<String> authorization = exchange.getRequestHeaders().get("Authorization");
        if (authorization != null && expiredTokens.contains(authorization.get(authorization.size() - 1).replaceFirst("^Bearer ", ""))) {
            throw new Refusal(401, 1002);
        }
        switch (call) {
            case "versionlog":
                return ok();
            case "fcmtoken/update":
                return updateToken(body);
            case "classroom/create":
                return create(body);
            case "classroom/close":
                return close(body);
            case "classroom/join":
                return join(body);
            case "classroom/exit":
                return exit(body);
            case "content/json":
                return json(200, file(text(body, "fileName")));
            case "content/jsonarray":
                List<String> files = new ArrayList<>();
                for (JsonElement name : body.getAsJsonArray("fileNames")) {
                    files.add(file(name.getAsString()));
                }
                return json(200, "[" + String.join(",", files) + "]");
            case "content/audio":
                JsonObject sound = sounds.get(text(body, "fileName"));
                if (sound == null) {
                    throw new Refusal(404, 0);
                }
                return new Reply(200, "audio/wav", Wave.of(sound));
            case "topic/share":
                return shareTopic(body);
            case "testing/share":
                return shareTest(body);
            case "testing/addsubmission":
                return addSubmission(body);
            case "testing/terminate":
                return terminate(body);
            case "student/refresh":
                return refresh(body);
            default:
                throw new Refusal(404, 0);
        }
    }

    private Reply version(String query) {
        String appVersion = "";
        for (String parameter : query.split("&")) {
            if (parameter.toLowerCase(Locale.ROOT).startsWith("appversion=")) {
                appVersion = URLDecoder.decode(parameter.substring("appversion=".length()), StandardCharsets.UTF_8);
            }
        }
        String[] app = appVersion.split("\\.");
        String[] minimum = minimumVersion.split("\\.");
        for (int i = 0; i < Math.max(app.length, minimum.length); i++) {
            int difference = Integer.compare(number(app, i), number(minimum, i));
            if (difference != 0) {
                return difference > 0 ? ok() : json(404, "{\"applicationReturnCode\":0}");
            }
        }
        return ok();
    }

    /** The leading digits of parts[i]; 0 when there are none. */
    private static int number(String[] parts, int i) {
        String digits = i < parts.length ? parts[i].replaceFirst("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /** A reading page, found by the last *.html name in the path or query. */
    private Reply page(String url) {
        Matcher matcher = PAGE.matcher(URLDecoder.decode(url, StandardCharsets.UTF_8));
        String name = null;
        while (matcher.find()) {
            name = matcher.group().toLowerCase(Locale.ROOT);
        }
        String html = pages.get(name);
        if (html == null) {
            throw new Refusal(404, 0);
        }
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private String file(String name) {
        String json = content.get(name);
        if (json == null) {
            throw new Refusal(404, 0);
        }
        return json;
    }

    /** Both forms: a student's old token with the new one, or an instructor's e-mail with the new one. */
    private Reply updateToken(JsonObject body) {
        String newToken = text(body, "newFCMToken");
        if (body.has("studentFCMToken")) {
            String oldToken = text(body, "studentFCMToken");
            for (Classroom classroom : classrooms.values()) {
                if (classroom.students.remove(oldToken)) {
                    classroom.students.add(newToken);
                }
                if (classroom.submissions.containsKey(oldToken)) {
                    classroom.submissions.put(newToken, classroom.submissions.remove(oldToken));
                }
            }
            movePushes(oldToken, newToken);
        } else {
            String email = text(body, "email");
            for (Classroom classroom : classrooms.values()) {
                if (email != null && email.equalsIgnoreCase(classroom.instructorEmail)) {
                    movePushes(classroom.instructorFCMToken, newToken);
                    classroom.instructorFCMToken = newToken;
                }
            }
        }
        return ok();
    }

    private Reply create(JsonObject body) {
        Classroom classroom = new Classroom();
        classroom.id = Integer.toString(nextClassroomId++);
        classroom.instructorEmail = text(body, "email");
        classroom.instructorFCMToken = text(body, "instructorFCMToken");
        classrooms.put(classroom.id, classroom);
        return classroomId(classroom);
    }

    /** Closing sends the students a close topic (viewType 7), which takes them out of the classroom. */
    private Reply close(JsonObject body) {
        Classroom classroom = classroom(body);
        pushTopic(classroom, "{\"viewType\":7}");
        classrooms.remove(classroom.id);
        return classroomId(classroom);
    }

    private Reply join(JsonObject body) {
        Classroom classroom = classroom(body);
        String student = text(body, "studentFCMToken");
        if (student == null || student.isEmpty()) {
            throw new Refusal(400, 1001);
        }
        if (!classroom.students.contains(student) && classroom.students.size() >= capacity) {
            throw new Refusal(409, 5003);
        }
        classroom.students.add(student);
        push(classroom.instructorFCMToken, "StudentCount", Integer.toString(classroom.students.size()));
        JsonObject answer = new JsonObject();
        answer.addProperty("classroomID", classroom.id);
        answer.addProperty("sharedObject", classroom.sharedObject);
        return json(200, answer.toString());
    }

    private Reply exit(JsonObject body) {
        Classroom classroom = classroom(body);
        classroom.students.remove(text(body, "studentFCMToken"));
        push(classroom.instructorFCMToken, "StudentCount", Integer.toString(classroom.students.size()));
        return classroomId(classroom);
    }

    private Reply shareTopic(JsonObject body) {
        Classroom classroom = classroom(body);
        classroom.sharedObject = text(body, "topicData");
        pushTopic(classroom, classroom.sharedObject);
        return ok();
    }

    /** The test topic's heading_3 holds the question the results are counted against. */
    private Reply shareTest(JsonObject body) {
        Classroom classroom = classroom(body);
        String test = text(body, "test");
        String question = JsonParser.parseString(test).getAsJsonObject().get("heading_3").getAsString();
        classroom.question = Objects.requireNonNull(gson.fromJson(question, Question.class));
        classroom.submissions.clear();
        classroom.sharedObject = test;
        String instructor = text(body, "instructorFCMToken");
        if (instructor != null && !instructor.isEmpty()) {
            classroom.instructorFCMToken = instructor;
        }
        pushTopic(classroom, test);
        return ok();
    }

    /** A student's later submission replaces the earlier one; one to another question is refused. */
    private Reply addSubmission(JsonObject body) {
        Classroom classroom = classroom(body);
        JsonObject submission = JsonParser.parseString(text(body, "submissionData")).getAsJsonObject();
        if (classroom.question == null || !Objects.equals(classroom.question.questionID, text(submission, "questionID"))) {
            throw new Refusal(409, 0);
        }
        classroom.submissions.put(text(body, "studentFCMToken"), gson.fromJson(submission.get("selection"), int[].class));
        push(classroom.instructorFCMToken, "SubmissionsCount", Integer.toString(classroom.submissions.size()));
        return ok();
    }

    /**
     * Ends the test and counts its submissions: for pick-one, all holds per signal how many picked it
     * (the first 1 in a selection); for identify-each, per signal how many chose each option. Each
     * student gets the result with their own selection as me. No submissions: 409, and the test ends.
     */
    private Reply terminate(JsonObject body) {
        Classroom classroom = classroom(body);
        Question question = classroom.question;
        if (question == null) {
            throw new Refusal(409, 0);
        }
        classroom.question = null;
        classroom.sharedObject = null;
        if (classroom.submissions.isEmpty()) {
            throw new Refusal(409, 0);
        }
        boolean pickOne = "PICK_ONE".equals(question.type);
        int signals = pickOne ? question.soundfiles.size() : question.result.length;
        TestResult result = new TestResult();
        result.type = pickOne ? 0 : 1;
        result.heading = question.heading;
        result.question = question.question;
        result.problemNo = question.problemNo;
        result.options = question.options;
        result.soundfiles = question.soundfiles;
        result.correct = pickOne ? new int[]{question.result[0]} : question.result;
        result.numberOfSubmissions = classroom.submissions.size();
        result.studentcount = classroom.students.size();
        result.signalTypes = new String[question.soundfiles.size()];
        for (int i = 0; i < result.signalTypes.length; i++) {
            JsonObject sound = question.soundfiles.get(i).getAsJsonObject();
            result.signalTypes[i] = sound.has("type") ? sound.get("type").getAsString() : "";
        }
        result.all = new int[signals][pickOne ? 1 : question.options.length];
        for (int[] selection : classroom.submissions.values()) {
            if (pickOne) {
                int picked = 0;
                while (picked < selection.length && selection[picked] != 1) {
                    picked++;
                }
                if (picked < signals) {
                    result.all[picked][0]++;
                }
                result.allright += picked == question.result[0] ? 1 : 0;
            } else {
                for (int i = 0; i < signals && i < selection.length; i++) {
                    if (selection[i] >= 0 && selection[i] < result.all[i].length) {
                        result.all[i][selection[i]]++;
                    }
                }
                result.allright += Arrays.equals(selection, question.result) ? 1 : 0;
            }
        }
        for (String student : classroom.students) {
            result.me = classroom.submissions.get(student);
            push(student, "MyTestResult", gson.toJson(result));
        }
        result.me = null;
        return json(200, gson.toJson(result));
    }

    private Reply refresh(JsonObject body) {
        String student = text(body, "fcmToken");
        for (Classroom classroom : classrooms.values()) {
            if (classroom.students.contains(student)) {
                JsonObject answer = new JsonObject();
                answer.addProperty("sharedObject", classroom.sharedObject);
                return json(200, answer.toString());
            }
        }
        throw new Refusal(400, 5001);
    }

    /** The classroom the body's classroomID names; an unknown one is 400 / 5001 ("does not exist"). */
    private Classroom classroom(JsonObject body) {
        Classroom classroom = classrooms.get(text(body, "classroomID"));
        if (classroom == null) {
            throw new Refusal(400, 5001);
        }
        return classroom;
    }

    private void pushTopic(Classroom classroom, String topic) {
        for (String student : classroom.students) {
            push(student, "topic", topic);
        }
    }

    private void push(String fcmToken, String key, String value) {
        if (fcmToken != null && !fcmToken.isEmpty()) {
            Map<String, String> data = new HashMap<>();
            data.put(key, value);
            pushes.computeIfAbsent(fcmToken, token -> new ArrayList<>()).add(data);
        }
    }

    private void movePushes(String oldToken, String newToken) {
        List<Map<String, String>> queued = pushes.remove(oldToken);
        if (queued != null && newToken != null) {
            pushes.computeIfAbsent(newToken, token -> new ArrayList<>()).addAll(queued);
        }
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private Reply classroomId(Classroom classroom) {
        JsonObject answer = new JsonObject();
        answer.addProperty("classroomID", classroom.id);
        return json(200, answer.toString());
    }

    private static Reply ok() {
        return new Reply(200, "application/json; charset=utf-8", new byte[0]);
    }

    private static Reply json(int status, String json) {
        return new Reply(status, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }
}
