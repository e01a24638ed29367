/*
 * Stand-in for the college's lecture and attendance API (Constant.APP_URL), which can't be had
 * here: the JDK's own HTTP server on loopback, its data in memory, loaded from a plain seed file
 * (stubs/seed.txt by default), with real state: what mark_* and update_profile store is what later
 * calls read. Lecture days in the seed count from the day the server starts. Answers are written
 * with org.json, as the app reads them. Run by the tests; see README.md.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.OptionalDouble;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

    static final DateTimeFormatter LECT_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final String TEACHER = "1", STUDENT = "2", HOD = "3";

    /** A person: kind is TEACHER, STUDENT or HOD; fields holds the profile keys the app reads. */
    static class Person {
        String kind, id, site, group;
        Map<String, String> fields = new LinkedHashMap<>();
    }

    static class Lecture {
        String id, site, group, teacherId, name, subject, place, option;
        LocalDate date;
        LocalTime start, end;
        boolean sheet;
    }

    /** One student's attendance of one lecture. */
    static class Mark {
        String present = "0";
        int attendeeRating, teacherRating;
        boolean confirmed;
    }

    static class Notice {
        String site, userType, title, message;
        LocalDate date;
    }

    static final String[] TEACHER_KEYS = {"teacher_name", "d_o_b", "gender", "mobile_no", "landline", "email_id",
            "address", "department", "designation"};
    static final String[] STUDENT_KEYS = {"student_name", "gender", "mobile_no", "admission_year", "email_id",
            "father_name", "father_mobile", "address", "city", "state"};
    static final String[] HOD_KEYS = {"hod_name", "gender", "landline", "mobile_no", "address", "email_id"};

    final List<Person> people = new ArrayList<>();
    final List<Lecture> lectures = new ArrayList<>();
    final Map<String, Mark> marks = new HashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final LocalDate startDay = LocalDate.now();
    HttpServer server;
    /** How many requests have come in. */
    public int requests;

    /** Loads the seed and listens on 127.0.0.1 at port (0: any free port). */
    public static ApiServer start(int port, Path seed) throws IOException {
        ApiServer api = new ApiServer();
        api.load(Files.readAllLines(seed, StandardCharsets.UTF_8));
        api.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        api.server.createContext("/", api::handle);
        api.server.start();
        return api;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php";
    }

    public void stop() {
        server.stop(0);
    }

    void load(List<String> lines) {
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "hod":
                    people.add(person(HOD, f, HOD_KEYS));
                    break;
                case "teacher":
                    people.add(person(TEACHER, f, TEACHER_KEYS));
                    break;
                case "student":
                    people.add(person(STUDENT, f, STUDENT_KEYS));
                    break;
                case "lecture":
                    Lecture l = new Lecture();
                    l.id = f[1];
                    l.site = f[2];
                    l.group = f[3];
                    l.teacherId = f[4];
                    l.name = f[5];
                    l.subject = f[6];
                    l.date = startDay.plusDays(Integer.parseInt(f[7]));
                    l.start = LocalTime.parse(f[8]);
                    l.end = LocalTime.parse(f[9]);
                    l.place = f[10];
                    l.option = f[11];
                    l.sheet = f[12].equals("1");
                    lectures.add(l);
                    break;
                case "attendance":
                    Mark m = mark(f[1], f[2]);
                    m.present = f[3];
                    m.attendeeRating = Integer.parseInt(f[4]);
                    m.teacherRating = Integer.parseInt(f[5]);
                    m.confirmed = f[6].equals("1");
                    break;
                case "notification":
                    Notice n = new Notice();
                    n.site = f[1];
                    n.userType = f[2];
                    n.date = startDay.plusDays(Integer.parseInt(f[3]));
                    n.title = f[4];
                    n.message = f[5];
                    notices.add(n);
                    break;
                default:
                    throw new IllegalArgumentException("unknown seed line: " + line);
            }
        }
    }

    /** Seed fields: kind|id|site|group|then the profile keys in order (group is a student's class). */
    static Person person(String kind, String[] f, String[] keys) {
        Person p = new Person();
        p.kind = kind;
        p.id = f[1];
        p.site = f[2];
        p.group = f[3];
        for (int i = 0; i < keys.length; i++) {
            p.fields.put(keys[i], f[4 + i]);
        }
        return p;
    }

    Mark mark(String lectId, String studentId) {
        return marks.computeIfAbsent(lectId + "/" + studentId, k -> new Mark());
    }

    Mark findMark(String lectId, String studentId) {
        Mark m = marks.get(lectId + "/" + studentId);
        return m == null ? new Mark() : m;
    }

    void handle(HttpExchange ex) throws IOException {
        requests++;
        Map<String, String> p = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> answer;
        try {
            synchronized (this) {
                answer = answer(p);
            }
        } catch (MissingField | JSONException e) {
            answer = error(e.getMessage());
        }
        byte[] out = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static class MissingField extends RuntimeException {
        MissingField(String name) {
            super("missing field " + name);
        }
    }

    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null) {
            throw new MissingField(key);
        }
        return v;
    }

    Map<String, Object> answer(Map<String, String> p) throws JSONException {
        if (p.containsKey("get_user_exist")) {
            return userExist(need(p, "mobile_number"));
        }
        if (p.containsKey("mark_teacher_attendence")) {
            return markTeacher(need(p, "teacher_id"), need(p, "lect_id"), new JSONArray(need(p, "student_list")));
        }
        String site = need(p, "site_id");
        if (p.containsKey("update_profile")) {
            return updateProfile(p, site);
        }
        if (p.containsKey("get_users")) {
            return ok(rows(peopleOf(site, need(p, "user_type")), null));
        }
        if (p.containsKey("get_users_by_rating")) {
            String type = need(p, "user_type");
            List<Person> list = peopleOf(site, type);
            list.sort(Comparator.comparingDouble((Person x) -> rating(x)).reversed());
            return ok(rows(list, type.equals(TEACHER) ? "teacher_rating" : "attendee_rating"));
        }
        if (p.containsKey("get_classes")) {
            return classes(p, site);
        }
        if (p.containsKey("get_dashboard")) {
            return dashboard(p, site);
        }
        if (p.containsKey("get_todays_classes")) {
            return page(p, site, l -> l.date.equals(LocalDate.now()));
        }
        if (p.containsKey("get_upcomings_classes")) {
            LocalDate from = LocalDate.parse(need(p, "from")), to = LocalDate.parse(need(p, "to"));
            return page(p, site, l -> !l.date.isBefore(from) && !l.date.isAfter(to));
        }
        if (p.containsKey("get_completed_lectures")) {
            return page(p, site, l -> status(l).equals("3"));
        }
        if (p.containsKey("get_all_lectures")) {
            return page(p, site, l -> true);
        }
        if (p.containsKey("get_lecture_attendence")) {
            return lectureAttendance(need(p, "lect_id"), site);
        }
        if (p.containsKey("mark_student_attendence")) {
            return markStudent(p, site);
        }
        if (p.containsKey("get_notification")) {
            return ok(notices(site, need(p, "user_type")));
        }
        return error("unknown action");
    }

    /** A JSON object from key, value, key, value... in that order. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static Map<String, Object> ok(List<?> data) {
        return map("error", false, "data", data);
    }

    static Map<String, Object> error(String message) {
        return map("error", true, "message", message);
    }

    Map<String, Object> userExist(String mobile) {
        for (Person x : people) {
            if (x.fields.get("mobile_no").equals(mobile)) {
                return map("isexist", true, "user_type", x.kind, "data", List.of(profile(x)));
            }
        }
        return map("isexist", false);
    }

    static String idKey(String kind) {
        return kind.equals(TEACHER) ? "teacher_id" : kind.equals(STUDENT) ? "student_id" : "hod_id";
    }

    static Map<String, Object> profile(Person x) {
        Map<String, Object> o = map(idKey(x.kind), x.id);
        o.putAll(x.fields);
        o.put("site_id", x.site);
        return o;
    }

    Person find(String kind, String id, String site) {
        for (Person x : people) {
            if (x.kind.equals(kind) && x.id.equals(id) && (site == null || x.site.equals(site))) {
                return x;
            }
        }
        return null;
    }

    Map<String, Object> updateProfile(Map<String, String> p, String site) {
        String kind = need(p, "user_type");
        Person x = find(kind, need(p, idKey(kind)), site);
        if (x == null) {
            return error("no such user");
        }
        for (String key : x.fields.keySet()) {
            if (p.containsKey(key)) {
                x.fields.put(key, p.get(key));
            }
        }
        return map("error", false);
    }

    List<Person> peopleOf(String site, String kind) {
        return people.stream().filter(x -> x.site.equals(site) && x.kind.equals(kind)).collect(Collectors.toList());
    }

    /** Average of a teacher's ratings by students, or of a student's ratings by teachers; 0 if none. */
    double rating(Person x) {
        List<Integer> given = new ArrayList<>();
        for (Lecture l : lectures) {
            if (x.kind.equals(TEACHER) && l.teacherId.equals(x.id)) {
                for (Person s : studentsOf(l)) {
                    given.add(findMark(l.id, s.id).teacherRating);
                }
            } else if (x.kind.equals(STUDENT) && l.group.equals(x.group) && l.site.equals(x.site)) {
                given.add(findMark(l.id, x.id).attendeeRating);
            }
        }
        return given.stream().filter(r -> r > 0).mapToInt(Integer::intValue).average().orElse(0);
    }

    static String oneDecimal(double d) {
        return String.format(java.util.Locale.ROOT, "%.1f", d);
    }

    List<Object> rows(List<Person> list, String ratingKey) {
        List<Object> a = new ArrayList<>();
        for (Person x : list) {
            String nameKey = x.kind.equals(TEACHER) ? "teacher_name" : "student_name";
            Map<String, Object> o = map(idKey(x.kind), x.id, nameKey, x.fields.get(nameKey));
            if (ratingKey != null) {
                o.put(ratingKey, oneDecimal(rating(x)));
            }
            a.add(o);
        }
        return a;
    }

    List<Person> studentsOf(Lecture l) {
        return people.stream().filter(s -> s.kind.equals(STUDENT) && s.site.equals(l.site) && s.group.equals(l.group))
                .collect(Collectors.toList());
    }

    /** "1" not ended yet, "2" ended without the teacher's sheet, "3" ended and the sheet marked. */
    static String status(Lecture l) {
        if (LocalDateTime.now().isBefore(l.date.atTime(l.end))) {
            return "1";
        }
        return l.sheet ? "3" : "2";
    }

    List<Lecture> lecturesOf(String site, Predicate<Lecture> which) {
        return lectures.stream().filter(l -> l.site.equals(site)).filter(which)
                .sorted(Comparator.comparing((Lecture l) -> l.date).thenComparing(l -> l.start))
                .collect(Collectors.toList());
    }

    Map<String, Object> lectureRow(Lecture l) {
        Person teacher = find(TEACHER, l.teacherId, l.site);
        double hours = Duration.between(l.start, l.end).toMinutes() / 60.0;
        return map("lect_id", l.id, "lect_name", l.name,
                "teacher_name", teacher == null ? "" : teacher.fields.get("teacher_name"),
                "lect_date", l.date.format(LECT_DATE), "lect_start_time", l.start.toString(),
                "lect_end_time", l.end.toString(),
                "duration", hours == Math.floor(hours) ? String.valueOf((int) hours) : oneDecimal(hours),
                "is_attendence", l.sheet ? "1" : "0", "place", l.place, "attendence_option", l.option,
                "subject_name", l.subject, "status", status(l));
    }

    /** A person's lectures: a teacher's own, or those of a student's class. */
    Predicate<Lecture> lecturesFor(Map<String, String> p, String site) {
        String kind = need(p, "user_type");
        Person x = find(kind, need(p, idKey(kind)), site);
        if (x == null) {
            return l -> false;
        }
        return kind.equals(TEACHER) ? l -> l.teacherId.equals(x.id) : l -> l.group.equals(x.group);
    }

    Map<String, Object> classes(Map<String, String> p, String site) {
        LocalDate day = LocalDate.parse(need(p, "lect_date"));
        boolean student = need(p, "user_type").equals(STUDENT);
        String studentId = student ? need(p, "student_id") : null;
        List<Lecture> list = lecturesOf(site, lecturesFor(p, site).and(l -> l.date.equals(day)));
        if (list.isEmpty()) {
            return error("no classes");
        }
        List<Object> data = new ArrayList<>();
        for (Lecture l : list) {
            Map<String, Object> row = lectureRow(l);
            if (student) {
                Mark m = findMark(l.id, studentId);
                row.put("present", m.present);
                row.put("is_attendence", m.confirmed ? "1" : "0");
                row.put("teacher_rating", String.valueOf(m.teacherRating));
                row.put("attendee_rating", String.valueOf(m.attendeeRating));
            }
            data.add(row);
        }
        return ok(data);
    }

    Map<String, Object> dashboard(Map<String, String> p, String site) {
        String kind = need(p, "user_type");
        Map<String, Object> counts = map("notifications", String.valueOf(notices(site, kind).size()));
        LocalDate today = LocalDate.now();
        if (kind.equals(HOD)) {
            List<Double> averages = new ArrayList<>();
            for (Lecture l : lecturesOf(site, x -> true)) {
                lectureRating(l).ifPresent(averages::add);
            }
            counts.put("teacher_count", String.valueOf(peopleOf(site, TEACHER).size()));
            counts.put("student_count", String.valueOf(peopleOf(site, STUDENT).size()));
            counts.put("lecture_today", count(site, l -> l.date.equals(today)));
            counts.put("lecture_in_7_days", count(site, l -> !l.date.isBefore(today) && !l.date.isAfter(today.plusDays(7))));
            counts.put("lecture_in_30_days", count(site, l -> !l.date.isBefore(today) && !l.date.isAfter(today.plusDays(30))));
            counts.put("lecture_completed", count(site, l -> status(l).equals("3")));
            counts.put("lecture_wise_average_rating",
                    oneDecimal(averages.stream().mapToDouble(Double::doubleValue).average().orElse(0)));
        } else {
            LocalDateTime now = LocalDateTime.now();
            Predicate<Lecture> mine = lecturesFor(p, site).and(l -> l.date.equals(today));
            counts.put("ongoing", count(site, mine.and(l -> !now.isBefore(l.date.atTime(l.start)) && now.isBefore(l.date.atTime(l.end)))));
            counts.put("upcoming", count(site, mine.and(l -> now.isBefore(l.date.atTime(l.start)))));
            counts.put("completed", count(site, mine.and(l -> !now.isBefore(l.date.atTime(l.end)))));
        }
        return ok(List.of(counts));
    }

    String count(String site, Predicate<Lecture> which) {
        return String.valueOf(lecturesOf(site, which).size());
    }

    Map<String, Object> page(Map<String, String> p, String site, Predicate<Lecture> which) {
        int limit = Integer.parseInt(need(p, "limit")), offset = Integer.parseInt(need(p, "offset"));
        List<Lecture> list = lecturesOf(site, which);
        if (offset >= list.size()) {
            return error("no more lectures");
        }
        return ok(list.subList(offset, Math.min(list.size(), offset + limit)).stream().map(this::lectureRow)
                .collect(Collectors.toList()));
    }

    Lecture lecture(String id, String site) {
        for (Lecture l : lectures) {
            if (l.id.equals(id) && (site == null || l.site.equals(site))) {
                return l;
            }
        }
        return null;
    }

    Map<String, Object> lectureAttendance(String lectId, String site) {
        Lecture l = lecture(lectId, site);
        if (l == null) {
            return error("no such lecture");
        }
        List<Object> data = new ArrayList<>();
        for (Person s : studentsOf(l)) {
            Mark m = findMark(l.id, s.id);
            data.add(map("id", s.id, "student_name", s.fields.get("student_name"),
                    "attendee_rating", String.valueOf(m.attendeeRating), "present", m.present));
        }
        OptionalDouble average = lectureRating(l);
        Map<String, Object> answer = ok(data);
        answer.put("teacher_rating", average.isPresent() ? oneDecimal(average.getAsDouble()) : "0");
        return answer;
    }

    /** The average of the students' ratings of a lecture's teacher, if any student rated it. */
    OptionalDouble lectureRating(Lecture l) {
        return studentsOf(l).stream().mapToInt(s -> findMark(l.id, s.id).teacherRating).filter(r -> r > 0).average();
    }

    Map<String, Object> markStudent(Map<String, String> p, String site) {
        Lecture l = lecture(need(p, "lect_id"), site);
        Person s = find(STUDENT, need(p, "student_id"), site);
        if (l == null || s == null || !l.group.equals(s.group)) {
            return error("not a lecture of this student");
        }
        String present = need(p, "present");
        Mark m = mark(l.id, s.id);
        m.present = present;
        if (present.equals("1")) {
            m.teacherRating = Integer.parseInt(need(p, "teacher_rating"));
        }
        return map("error", false);
    }

    Map<String, Object> markTeacher(String teacherId, String lectId, JSONArray list) throws JSONException {
        Lecture l = lecture(lectId, null);
        if (l == null || !l.teacherId.equals(teacherId)) {
            return error("not a lecture of this teacher");
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject row = list.getJSONObject(i);
            Mark m = mark(l.id, row.getString("id"));
            m.present = row.getString("present");
            m.attendeeRating = Integer.parseInt(row.getString("attendee_rating"));
            m.confirmed = true;
        }
        l.sheet = true;
        return map("error", false);
    }

    /** A site's notifications for one user type (seed type "0": for everyone), newest first. */
    List<Object> notices(String site, String userType) {
        return notices.stream().filter(n -> n.site.equals(site) && (n.userType.equals("0") || n.userType.equals(userType)))
                .sorted(Comparator.comparing((Notice n) -> n.date).reversed())
                .map(n -> map("title", n.title, "message", n.message)).collect(Collectors.toList());
    }
}
