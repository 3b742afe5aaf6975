// Stand-in for the app's backend (the real one can't be had): the in-memory store. It is filled
// from seed.json at every start (a fresh copy, nothing is written back); the public collections
// let a test read what the app sent.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {
    // ---- seeded content (field names are the keys of seed.json) ----
    public List<User> users = new ArrayList<>();
    public List<Area> areas = new ArrayList<>();
    public List<Questionnaire> questionnaires = new ArrayList<>();
    public List<Category> categories = new ArrayList<>();
    public List<Topic> topics = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Vote> votes = new ArrayList<>();
    public List<Ballot> ballots = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    /** Secret the GetTencentSign/ key is made with. */
    public String tencentSecret = "stub-secret";

    // ---- what the app sends ----
    public List<Submission> submissions = new ArrayList<>();
    /** JSESSIONID -> user id. */
    public Map<String, Integer> sessions = new LinkedHashMap<>();
    /** phone -> last SMS code issued by CreatePwdToken/ (removed once used). */
    public Map<String, String> codes = new LinkedHashMap<>();
    /** Uploaded files: path under /media/ -> bytes. */
    public Map<String, byte[]> uploads = new LinkedHashMap<>();

    public static class User {
        public int id;
        public String phone, password, nick = "", img = "", sex = "", age = "", city = "", job = "", com = "";
        public String user_type = "0";
    }

    /** An area; `letter` is its index letter, `parent` 0 for a top-level one. */
    public static class Area {
        public int id, parent;
        public String name, letter;
    }

    public static class FileItem {
        public int type;
        public String name, url;
    }

    /** `questions` are QuestDetailBean objects as in the seed; Quest fills the unset fields. */
    public static class Questionnaire {
        public int id;
        public String name, desc = "", pubDate, onlineDate, modifyDate;
        /** Uploads allowed per user; 0 = no limit. */
        public int limit;
        /** Ids of the areas it may be answered in; empty = every area. */
        public List<Integer> areas = new ArrayList<>();
        public List<FileItem> filelist = new ArrayList<>();
        public List<JsonObject> questions = new ArrayList<>();
    }

    public static class Answer {
        public String questionpk, answerid, content;
    }

    public static class PhotoAnswer {
        public int id, submission;
        public String questionpk, content, address, lat, lng;
        public List<String> imgs = new ArrayList<>();
    }

    /** One upload of a questionnaire (MakeUserQuestionnaire/) and all that is sent into it. */
    public static class Submission {
        public int id, user, questionnaire;
        public String area_pk, now_area, startDate, endDate, created;
        public String state = "";
        public List<Answer> answers = new ArrayList<>();
        public List<PhotoAnswer> photos = new ArrayList<>();
        public List<String> recordings = new ArrayList<>();
    }

    public static class Category {
        public int id;
        public String name, img = "";
    }

    public static class Topic {
        public int id, category;
        public String title, desc = "", img = "", pubDate, content = "";
    }

    public static class Media {
        public String url = "", video_pic_url = "", video_time = "";
    }

    /** A comment; parent 0 = top-level, else the top-level comment it is a reply under. */
    public static class Comment {
        public int id, topic, user, to_user, parent, type;
        public String content = "", pubDate;
        public List<String> imgs = new ArrayList<>();
        public List<Media> media = new ArrayList<>();
        /** Users who have seen this reply (it counts as unread for its to_user until then). */
        public Set<Integer> read = new LinkedHashSet<>();
    }

    public static class VoteOption {
        public int id;
        public String title, img = "";
        public int vote_num;
    }

    public static class Vote {
        public int id;
        public String title, desc = "", img = "", pubDate, url = "", content = "";
        /** After this instant no vote is taken; null = open. */
        public String endDate;
        public List<VoteOption> options = new ArrayList<>();
    }

    public static class Ballot {
        public int user, vote, option;
        public String date;
    }

    /** A message to one user, or to all when user is 0; `read` holds the users who read it. */
    public static class Message {
        public int id, user;
        public String title, content = "", pubDate;
        public Set<Integer> read = new LinkedHashSet<>();
    }

    public static Store load(Path seed) {
        try (Reader r = new InputStreamReader(Files.newInputStream(seed), StandardCharsets.UTF_8)) {
            Store s = new Gson().fromJson(r, Store.class);
            s.submissions = new ArrayList<>();
            s.sessions = new LinkedHashMap<>();
            s.codes = new LinkedHashMap<>();
            s.uploads = new LinkedHashMap<>();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed " + seed.toAbsolutePath() + ": " + e, e);
        }
    }

    // ---- look-ups ----
    public User user(int id) {
        for (User u : users) if (u.id == id) return u;
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    public Questionnaire questionnaire(int id) {
        for (Questionnaire q : questionnaires) if (q.id == id) return q;
        return null;
    }

    public Submission submission(int id) {
        for (Submission s : submissions) if (s.id == id) return s;
        return null;
    }

    public Topic topic(int id) {
        for (Topic t : topics) if (t.id == id) return t;
        return null;
    }

    public Comment comment(int id) {
        for (Comment c : comments) if (c.id == id) return c;
        return null;
    }

    public Message message(int id) {
        for (Message m : messages) if (m.id == id) return m;
        return null;
    }

    /** Replies under top-level comment `id`, oldest first. */
    public List<Comment> replies(int id) {
        List<Comment> out = new ArrayList<>();
        for (Comment c : comments) if (c.parent == id) out.add(c);
        out.sort((a, b) -> a.pubDate.compareTo(b.pubDate) != 0 ? a.pubDate.compareTo(b.pubDate) : a.id - b.id);
        return out;
    }

    /** A reply to `user` by someone else that `user` has not seen. */
    public boolean unreadFor(Comment c, int user) {
        return c.parent != 0 && c.to_user == user && c.user != user && !c.read.contains(user);
    }

    public int nextId(List<?> items) {
        int max = 0;
        for (Object o : items) {
            int id = o instanceof Comment ? ((Comment) o).id : o instanceof Submission ? ((Submission) o).id
                    : o instanceof PhotoAnswer ? ((PhotoAnswer) o).id : o instanceof User ? ((User) o).id : 0;
            max = Math.max(max, id);
        }
        return max + 1;
    }

    public int nextPhotoId() {
        List<PhotoAnswer> all = new ArrayList<>();
        for (Submission s : submissions) all.addAll(s.photos);
        return nextId(all);
    }

    public PhotoAnswer photo(int id) {
        for (Submission s : submissions) for (PhotoAnswer p : s.photos) if (p.id == id) return p;
        return null;
    }

    /** Now as ISO-8601 UTC, e.g. 2017-08-01T08:30:00Z. */
    public static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
