// Stand-in for the app's backend (the real one can't be had): questionnaires. The list and detail
// (QuestDetailBean with every field filled), the areas a questionnaire may be answered in, and the
// upload chain that stores one submission: MakeUserQuestionnaire/, UploadAllAnswer/,
// CreatePhotoAnswer/, UploadQuestionImg/, ChangeUserQuestionnaireState/, UploadRecording/.
//
// An unknown (or another user's) submission, photo answer or questionnaire id answers HTTP 404.
// err_code values:
//   MakeUserQuestionnaire/       1001 the user's upload limit for this questionnaire is reached,
//                                1002 area_pk is not an area of this questionnaire
//   UploadAllAnswer/             1001 data is not a JSON list of {questionpk, answerid, content} whose
//                                questionpk is a question of the submission's questionnaire
//   CreatePhotoAnswer/           1001 questionpk is not a question of the questionnaire
//   UploadQuestionImg/, UploadRecording/  1001 no file part
//   ChangeUserQuestionnaireState/ 1001 state is not "0" or "1"
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Quest {
    private static final String[] Q_INT = {"id", "num", "style", "start", "end", "multiple_start", "multiple_end", "word_num",
            "word_less", "float_num", "sort_style", "col_style", "hor_style", "evaluate_react", "rolling_connect",
            "evaluate_connect", "evaluate_date", "react_style", "portrait_style", "link_question", "link_question__num"};
    private static final String[] Q_STR = {"number", "title", "htmltitle", "htmlanswer", "url", "col_list", "hor_list",
            "date_format", "videoid", "videourl"};
    private static final String[] Q_BOOL = {"is_end", "is_must", "is_random", "is_repeat", "is_latlng", "is_num", "is_sum100",
            "is_score", "is_cross_random", "is_hide", "is_rolling", "is_evaluate", "is_float", "is_more_evaluate",
            "is_chinese", "is_english"};
    private static final String[] A_INT = {"id", "num", "other_min_num", "other_max_num"};
    // The links to and from other questions (to_question, from_question, from_question_answer and their
    // __num) are sent only when seeded: the app reads an absent (null) link as "none", "" as a link.
    private static final String[] A_STR = {"content", "img", "unit", "score", "evaluate_max", "evaluate_min", "evaluate_connect"};
    private static final String[] A_BOOL = {"is_other", "is_other_num", "is_other_chinese", "is_other_english"};

    private Quest() {
    }

    static void register(BackendStub b, Store s) {
        b.get("/GetQuestionnaireList/", false, r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Questionnaire q : BackendStub.page(s.questionnaires, r.page(), 10)) {
                out.add(BackendStub.obj("id", q.id, "name", q.name, "desc", q.desc, "pubDate", q.pubDate,
                        "onlineDate", q.onlineDate, "modifyDate", q.modifyDate, "filelist", q.filelist));
            }
            return out;
        });
        b.get("/GetQuestionnaireDetail/", true, r -> {
            Store.Questionnaire q = questionnaire(s, r.str("id"));
            JsonArray out = new JsonArray();
            for (int i = 0; i < q.questions.size(); i++) out.add(question(q.questions.get(i), i));
            return out;
        });
        b.get("/GetAllArea/", true, r -> areas(s, questionnaire(s, r.str("id"))));
        b.post("/MakeUserQuestionnaire/", true, r -> {
            Store.Questionnaire q = questionnaire(s, r.str("naire_pk"));
            int count = 0;
            for (Store.Submission x : s.submissions) if (x.user == r.user.id && x.questionnaire == q.id) count++;
            if (q.limit > 0 && count >= q.limit) return BackendStub.fail(1001);
            String area = r.str("area_pk").trim();
            if (!area.isEmpty() && !allowedArea(s, q, area)) return BackendStub.fail(1002);
            Store.Submission sub = new Store.Submission();
            sub.id = s.nextId(s.submissions);
            sub.user = r.user.id;
            sub.questionnaire = q.id;
            sub.area_pk = r.params.get("area_pk");
            sub.now_area = r.params.get("now_area");
            sub.startDate = r.params.get("startDate");
            sub.endDate = r.params.get("endDate");
            sub.created = Store.now();
            s.submissions.add(sub);
            return BackendStub.obj("success", true, "id", sub.id);
        });
        b.post("/UploadAllAnswer/", true, r -> {
            Store.Submission sub = submission(s, r, r.str("id"));
            List<Store.Answer> answers = new ArrayList<>();
            try {
                for (JsonElement e : new JsonParser().parse(r.str("data")).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    Store.Answer a = new Store.Answer();
                    a.questionpk = o.get("questionpk").getAsString();
                    a.answerid = o.has("answerid") && !o.get("answerid").isJsonNull() ? o.get("answerid").getAsString() : null;
                    a.content = o.has("content") && !o.get("content").isJsonNull() ? o.get("content").getAsString() : null;
                    if (!hasQuestion(s.questionnaire(sub.questionnaire), a.questionpk)) return BackendStub.fail(1001);
                    answers.add(a);
                }
            } catch (RuntimeException e) {
                return BackendStub.fail(1001);
            }
            sub.answers = answers;
            return BackendStub.ok();
        });
        b.post("/CreatePhotoAnswer/", true, r -> {
            Store.Submission sub = submission(s, r, r.str("id"));
            if (!hasQuestion(s.questionnaire(sub.questionnaire), r.str("questionpk").trim())) return BackendStub.fail(1001);
            Store.PhotoAnswer p = new Store.PhotoAnswer();
            p.id = s.nextPhotoId();
            p.submission = sub.id;
            p.questionpk = r.str("questionpk").trim();
            p.content = r.str("content");
            p.address = r.str("address");
            p.lat = r.str("lat");
            p.lng = r.str("lng");
            sub.photos.add(p);
            return BackendStub.obj("success", true, "id", p.id);
        });
        b.post("/UploadQuestionImg/", true, r -> {
            Store.PhotoAnswer p = s.photo(id(r.str("id")));
            if (p == null || s.submission(p.submission).user != r.user.id) throw new Req.Status(404);
            if (r.files("img").isEmpty()) return BackendStub.fail(1001);
            for (Req.FilePart f : r.files("img")) p.imgs.add(BackendStub.saveUpload(s, "answer", f));
            return BackendStub.ok();
        });
        b.post("/ChangeUserQuestionnaireState/", true, r -> {
            Store.Submission sub = submission(s, r, r.str("id"));
            if (!r.str("state").equals("0") && !r.str("state").equals("1")) return BackendStub.fail(1001);
            sub.state = r.str("state");
            return BackendStub.ok();
        });
        b.post("/UploadRecording/", true, r -> {
            Store.Submission sub = submission(s, r, r.str("id"));
            if (r.files("file").isEmpty()) return BackendStub.fail(1001);
            for (Req.FilePart f : r.files("file")) sub.recordings.add(BackendStub.saveUpload(s, "recording", f));
            return BackendStub.ok();
        });
    }

    private static int id(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Req.Status(404);
        }
    }

    private static Store.Questionnaire questionnaire(Store s, String id) {
        Store.Questionnaire q = s.questionnaire(id(id));
        if (q == null) throw new Req.Status(404);
        return q;
    }

    private static Store.Submission submission(Store s, Req r, String id) {
        Store.Submission sub = s.submission(id(id));
        if (sub == null || sub.user != r.user.id) throw new Req.Status(404);
        return sub;
    }

    private static boolean hasQuestion(Store.Questionnaire q, String questionpk) {
        for (JsonObject o : q.questions) if (o.get("id").getAsString().equals(questionpk.trim())) return true;
        return false;
    }

    /** The areas a questionnaire may be answered in: leaf areas grouped under index-letter rows. */
    private static List<Object> areas(Store s, Store.Questionnaire q) {
        Map<String, List<Store.Area>> byLetter = new TreeMap<>();
        for (Store.Area a : s.areas) {
            if (isParent(s, a) || !(q.areas.isEmpty() || q.areas.contains(a.id))) continue;
            if (!byLetter.containsKey(a.letter)) byLetter.put(a.letter, new ArrayList<Store.Area>());
            byLetter.get(a.letter).add(a);
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, List<Store.Area>> e : byLetter.entrySet()) {
            out.add(BackendStub.obj("id", 0, "name", e.getKey()));
            for (Store.Area a : e.getValue()) {
                out.add(BackendStub.obj("id", a.id, "name", a.name, "parent", a.parent, "letter", a.letter));
            }
        }
        return out;
    }

    private static boolean isParent(Store s, Store.Area a) {
        for (Store.Area c : s.areas) if (c.parent == a.id) return true;
        return false;
    }

    private static boolean allowedArea(Store s, Store.Questionnaire q, String id) {
        for (Store.Area a : s.areas) {
            if (String.valueOf(a.id).equals(id)) return !isParent(s, a) && (q.areas.isEmpty() || q.areas.contains(a.id));
        }
        return false;
    }

    /** A seeded question with every QuestDetailBean field present; `logic` strings become {logic}. */
    private static JsonObject question(JsonObject seed, int index) {
        JsonObject q = defaults(Q_INT, Q_STR, Q_BOOL);
        q.addProperty("num", index + 1);
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) q.add(e.getKey(), e.getValue().deepCopy());
        if (!seed.has("number")) q.addProperty("number", q.get("num").getAsString());
        JsonArray answers = new JsonArray();
        JsonArray seedAnswers = seed.has("answer") ? seed.getAsJsonArray("answer") : new JsonArray();
        for (int i = 0; i < seedAnswers.size(); i++) {
            JsonObject a = defaults(A_INT, A_STR, A_BOOL);
            a.addProperty("num", i + 1);
            a.addProperty("id", q.get("id").getAsInt() * 100 + i + 1);
            for (Map.Entry<String, JsonElement> e : seedAnswers.get(i).getAsJsonObject().entrySet()) a.add(e.getKey(), e.getValue().deepCopy());
            answers.add(a);
        }
        q.add("answer", answers);
        JsonArray groups = new JsonArray();
        if (seed.has("answergroup")) {
            for (JsonElement g : seed.getAsJsonArray("answergroup")) {
                JsonObject o = defaults(new String[0], new String[]{"name", "group", "sort"}, new String[0]);
                for (Map.Entry<String, JsonElement> e : g.getAsJsonObject().entrySet()) o.add(e.getKey(), e.getValue().deepCopy());
                groups.add(o);
            }
        }
        q.add("answergroup", groups);
        JsonArray logic = new JsonArray();
        if (seed.has("logic")) {
            for (JsonElement l : seed.getAsJsonArray("logic")) {
                JsonObject o = new JsonObject();
                o.addProperty("logic", l.isJsonObject() ? l.getAsJsonObject().get("logic").getAsString() : l.getAsString());
                logic.add(o);
            }
        }
        q.add("logic", logic);
        return q;
    }

    private static JsonObject defaults(String[] ints, String[] strs, String[] bools) {
        JsonObject o = new JsonObject();
        for (String k : ints) o.addProperty(k, 0);
        for (String k : strs) o.addProperty(k, "");
        for (String k : bools) o.addProperty(k, false);
        return o;
    }
}
