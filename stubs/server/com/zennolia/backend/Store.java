// Stands in for the app's backend: the data the server keeps (members, codes sent to phones,
// adverts, uploaded files), in memory, and in store.json plus files/ under a folder when given one.
package com.zennolia.backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    int nextMemberId = 10001;
    Map<Integer, Member> members = new LinkedHashMap<>();
    /** The last code sent to each phone. */
    Map<String, String> codes = new HashMap<>();
    /** Adverts by position type (splash_ad, product_ad, school ...), as AdvertBean reads them. */
    Map<String, List<Map<String, Object>>> adverts = new HashMap<>();
    /** Links for the settings page (setting_instruction, setting_private_policy). */
    Map<String, String> links = new LinkedHashMap<>();
    /** The newest app release the server offers; empty = the version the app sent is the newest. */
    String latestVersion = "";
    String downloadUrl = "";
    String changeLog = "";
    /** Members' works, with their likes, comments and reports. */
    public WorksApi.Works works = new WorksApi.Works();
    /** The competitions the publish page's picker offers. */
    SendPickerApi.Data sendPicker = new SendPickerApi.Data();
    /** Real-name details sent for review, by member id (AccountApi). */
    Map<Integer, Map<String, Object>> realNames = new HashMap<>();
    /** The texts, drafts and background music (RecordApi). */
    RecordApi.Data record = new RecordApi.Data();
    /** Signs the upload tokens this server hands out. */
    String uploadSecret = Member.newToken();
    /** Schools and classes. */
    SchoolApi.Data school = new SchoolApi.Data();
    /** The member's own pages, albums and topic comments (MineApi). */
    MineApi.Data mine = new MineApi.Data();
    /** Class homework. */
    HomeworkApi.Data homework = new HomeworkApi.Data();
    /** Class notices and sign-ins. */
    BroadcastApi.Data broadcast = new BroadcastApi.Data();
    /** Class dynamics. */
    ClassroomApi.Data classroom = new ClassroomApi.Data();
    /** Albums of works and favourite works (AlbumApi). */
    AlbumApi.Data albums = new AlbumApi.Data();
    /** Evaluation papers and reports, tutor applications (SoeApi). */
    SoeApi.Data soe = new SoeApi.Data();
    /** Chapters, messages and reading thoughts of the book-share and course catalogue (BookShareApi). */
    BookShareApi.Data course = new BookShareApi.Data();
    /** Reading activities and who enlisted (XsActivityApi). */
    XsActivityApi.Data xsActivity = new XsActivityApi.Data();
    /** A teacher's manual evaluation records (EvaluatingApi). */
    EvaluatingApi.Data evaluating = new EvaluatingApi.Data();
    /** The head pendants offered (PendantApi). */
    PendantApi.Data pendants = new PendantApi.Data();
    /** The picture books of the reader module and the readings reported (PictureBookApi). */
    PictureBookApi.Data pictureBooks = new PictureBookApi.Data();
    /** The home tab's live rooms and topics (HomeApi). */
    HomeApi.Data home = new HomeApi.Data();
    /** The listen page's videos and news (ListenApi). */
    ListenApi.Data listen = new ListenApi.Data();

    private transient File dir;
    private transient Map<String, byte[]> files = new HashMap<>();

    static Store open(File dir) throws IOException {
        Store s = new Store();
        if (dir != null) {
            File json = new File(dir, "store.json");
            if (json.exists()) {
                s = BackendServer.GSON.fromJson(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8), Store.class);
                s.files = new HashMap<>();
            }
            s.dir = dir;
            new File(dir, "files").mkdirs();
        }
        return s;
    }

    void save() throws IOException {
        if (dir != null) {
            Files.write(new File(dir, "store.json").toPath(), BackendServer.GSON.toJson(this).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The code last sent to this phone, or null (a test reads it here, as a person reads the SMS). */
    public synchronized String codeFor(String phone) {
        return codes.get(phone);
    }

    /** The published works, newest first (a test reads them here, as a person sees them listed). */
    public synchronized List<Map<String, Object>> works() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (WorksApi.Work w : works.list) {
            list.add(0, RecordApi.map("works_id", String.valueOf(w.id), "works_name", w.name,
                    "member_id", String.valueOf(w.memberId), "duration", String.valueOf(w.duration),
                    "video_url", w.url, "task_id", w.taskId, "source", w.source));
        }
        return list;
    }

    /** The seconds the member was counted in the app (a test reads them here, as the staff read their statistics). */
    public synchronized long onlineSeconds(int memberId) {
        Member m = members.get(memberId);
        return m == null ? 0 : m.onlineSeconds;
    }

    boolean checkCode(String phone, String code) {
        return !code.isEmpty() && code.equals(codes.get(phone));
    }

    Member byAccount(String account) {
        for (Member m : members.values()) {
            if (m.account.equals(account) || m.phone.equals(account)) {
                return m;
            }
        }
        return null;
    }

    Member newMember(String phone) {
        Member m = new Member(nextMemberId++, phone);
        members.put(m.id, m);
        return m;
    }

    List<Map<String, Object>> adverts(String type) {
        List<Map<String, Object>> list = adverts.get(type);
        return list == null ? new ArrayList<>() : list;
    }

    synchronized byte[] file(String key) {
        byte[] b = files.get(key);
        File f = dir == null || key.isEmpty() || key.contains("..") ? null : new File(new File(dir, "files"), key);
        if (b == null && f != null && f.isFile()) {
            try {
                b = Files.readAllBytes(f.toPath());
            } catch (IOException e) {
                return null;
            }
        }
        return b;
    }

    synchronized void putFile(String key, byte[] bytes) throws IOException {
        if (dir == null) {
            files.put(key, bytes);
        } else {
            File f = new File(new File(dir, "files"), key);
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), bytes);
        }
    }
}
