// Stand-in for the app's backend (the real one can't be had): topic categories, topics and their
// comments (text, photos, voice, video) with replies, the Tencent upload signature, votes and
// messages with a read state per user.
//
// Paging is 1-based, 10 per page, [] past the end. Top-level comments are listed newest first,
// replies oldest first. A reply is unread for its to_user until that user opens the topic
// (GetTopicDetail/ reports and then clears them).
// err_code values:
//   CreateTopicComment/ 1001 bad content: type not 0-3, text without content, photos without a
//                       file part, voice/video without media; 1002 unknown topic (pk) or comment
//                       (commentpk) of that topic
//   MakeVote/           1001 not logged in, 1002 the user already voted in this vote,
//                       1003 the vote has ended, 1004 unknown option
//   ReadMessage/        1001 unknown message
// VodUpload/ stands in for the cloud video service the app uploads a comment's voice or video (and a
// video's cover) to, signed with a GetTencentSign/ key: it keeps the files under /media/vod/ and
// answers {"code":0,"fileId","videoUrl","coverUrl"}, or code 1 with a message for a key it did not
// make or that has expired, 2 for a request without its file.
package stubserver;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class Community {
    private Community() {
    }

    static void register(BackendStub b, Store s) {
        b.get("/GetTopicCategoryList/", false, r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Category c : s.categories) out.add(BackendStub.obj("id", c.id, "name", c.name, "img", c.img));
            return out;
        });
        b.get("/GetTopicList/", false, r -> topics(s, r, null));
        b.get("/GetTopicShortList/", false, r -> topics(s, r, r.num("ca_id")));
        b.get("/GetTopicDetail/", false, r -> {
            Store.Topic t = topic(s, r.num("pk"));
            int unread = 0;
            if (r.user != null) {
                for (Store.Comment c : s.comments) {
                    if (c.topic == t.id && s.unreadFor(c, r.user.id)) {
                        unread++;
                        c.read.add(r.user.id);
                    }
                }
            }
            return BackendStub.obj("id", t.id, "title", t.title, "pubDate", t.pubDate, "content", t.content, "count", unread);
        });
        b.get("/GetTopicCommentListCount/", false, r -> {
            topic(s, r.num("pk"));
            return BackendStub.obj("count", topLevel(s, r, r.num("pk"), r.num("self")).size());
        });
        b.get("/GetTopicAllCommentList/", false, r -> {
            topic(s, r.num("pk"));
            List<Object> out = new ArrayList<>();
            for (Store.Comment c : BackendStub.page(topLevel(s, r, r.num("pk"), r.num("self")), r.page(), 10)) out.add(shortBean(s, c));
            return out;
        });
        b.get("/GetShortCommentList/", false, r -> {
            topic(s, r.num("pk"));
            List<Object> out = new ArrayList<>();
            for (Store.Comment c : BackendStub.page(topLevel(s, r, r.num("pk"), 0), 1, 3)) out.add(shortBean(s, c));
            return out;
        });
        b.get("/GetCommentDetail/", false, r -> {
            Store.Comment c = s.comment(r.num("commentpk"));
            if (c != null && c.parent != 0) c = s.comment(c.parent);
            if (c == null || c.topic != r.num("pk")) throw new Req.Status(404);
            List<Object> children = new ArrayList<>();
            for (Store.Comment x : BackendStub.page(s.replies(c.id), r.page(), 10)) children.add(bean(s, x));
            Map<String, Object> m = bean(s, c);
            List<Integer> push = new ArrayList<>();
            for (Store.Comment x : s.replies(c.id)) if (!push.contains(x.to_user) && x.to_user != x.user) push.add(x.to_user);
            m.put("topic", c.topic);
            m.put("parent_id", null);
            m.put("children_count", s.replies(c.id).size());
            m.put("push_user", push);
            m.put("read_user", new ArrayList<>(c.read));
            m.put("children", children);
            return m;
        });
        b.post("/CreateTopicComment/", true, r -> {
            Store.Topic t = s.topic(parse(r.str("pk")));
            if (t == null) return BackendStub.fail(1002);
            Store.Comment to = null;
            if (!r.str("commentpk").isEmpty()) {
                to = s.comment(parse(r.str("commentpk")));
                if (to == null || to.topic != t.id) return BackendStub.fail(1002);
            }
            int type = parse(r.str("type"));
            String content = r.str("content");
            boolean bad = type < 0 || type > 3 || (type == 0 && content.trim().isEmpty())
                    || (type == 1 && r.files("file").isEmpty()) || (type >= 2 && r.str("media").isEmpty());
            if (bad) return BackendStub.fail(1001);
            Store.Comment c = new Store.Comment();
            c.id = s.nextId(s.comments);
            c.topic = t.id;
            c.user = r.user.id;
            c.type = type;
            c.content = content;
            c.pubDate = Store.now();
            if (to != null) {
                c.parent = to.parent != 0 ? to.parent : to.id;
                c.to_user = to.user;
            }
            for (Req.FilePart f : r.files("file")) c.imgs.add(BackendStub.saveUpload(s, "comment", f));
            if (type >= 2) {
                Store.Media m = new Store.Media();
                m.url = r.str("media");
                m.video_pic_url = r.str("video_pic");
                m.video_time = r.str("video_time");
                c.media.add(m);
            }
            s.comments.add(c);
            return BackendStub.obj("success", true, "id", c.id);
        });
        b.get("/GetTencentSign/", true, r -> BackendStub.obj("success", true, "key", sign(s)));
        b.post("/VodUpload/", false, r -> {
            if (!signed(s, r.str("signature"))) return BackendStub.obj("code", 1, "message", "signature invalid or expired");
            if (r.files("video").isEmpty()) return BackendStub.obj("code", 2, "message", "no video file");
            String fileId = Long.toString(System.nanoTime(), 36);
            String video = BackendStub.saveUpload(s, "vod", r.files("video").get(0));
            String cover = r.files("cover").isEmpty() ? "" : "{base}/media/" + BackendStub.saveUpload(s, "vod", r.files("cover").get(0));
            return BackendStub.obj("code", 0, "message", "", "fileId", fileId, "videoUrl", "{base}/media/" + video, "coverUrl", cover);
        });

        b.get("/GetVoteList/", false, r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Vote v : BackendStub.page(s.votes, r.page(), 10)) {
                out.add(BackendStub.obj("id", v.id, "title", v.title, "desc", v.desc, "img", v.img, "pubDate", v.pubDate,
                        "endDate", v.endDate, "url", v.url, "content", v.content));
            }
            return out;
        });
        b.get("/GetVoteOptionList/", false, r -> {
            Store.Vote v = vote(s, r.num("pk"));
            if (v == null) throw new Req.Status(404);
            List<Object> out = new ArrayList<>();
            for (Store.VoteOption o : v.options) out.add(BackendStub.obj("id", o.id, "title", o.title, "img", o.img, "vote_num", o.vote_num));
            return out;
        });
        b.post("/MakeVote/", false, r -> {
            if (r.user == null) return BackendStub.fail(1001);
            int pk = parse(r.str("pk"));
            for (Store.Vote v : s.votes) {
                for (Store.VoteOption o : v.options) {
                    if (o.id != pk) continue;
                    for (Store.Ballot x : s.ballots) if (x.user == r.user.id && x.vote == v.id) return BackendStub.fail(1002);
                    if (v.endDate != null && Instant.parse(v.endDate).isBefore(Instant.now())) return BackendStub.fail(1003);
                    Store.Ballot ballot = new Store.Ballot();
                    ballot.user = r.user.id;
                    ballot.vote = v.id;
                    ballot.option = o.id;
                    ballot.date = Store.now();
                    s.ballots.add(ballot);
                    o.vote_num++;
                    return BackendStub.ok();
                }
            }
            return BackendStub.fail(1004);
        });

        b.get("/GetMessageList/", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Message m : BackendStub.page(messages(s, r.user.id), r.page(), 10)) {
                out.add(BackendStub.obj("id", m.id, "title", m.title, "content", m.content, "pubDate", m.pubDate,
                        "isread", m.read.contains(r.user.id)));
            }
            return out;
        });
        b.post("/ReadMessage/", true, r -> {
            Store.Message m = s.message(parse(r.str("id")));
            if (m == null || (m.user != 0 && m.user != r.user.id)) return BackendStub.fail(1001);
            m.read.add(r.user.id);
            return BackendStub.ok();
        });
    }

    private static int parse(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Store.Topic topic(Store s, int id) {
        Store.Topic t = s.topic(id);
        if (t == null) throw new Req.Status(404);
        return t;
    }

    private static Store.Vote vote(Store s, int id) {
        for (Store.Vote v : s.votes) if (v.id == id) return v;
        return null;
    }

    /** Topics newest first, of one category when `category` is set; count = my unread replies. */
    private static List<Object> topics(Store s, Req r, Integer category) {
        List<Store.Topic> all = new ArrayList<>();
        for (Store.Topic t : s.topics) if (category == null || t.category == category) all.add(t);
        all.sort((a, b) -> b.pubDate.compareTo(a.pubDate));
        List<Object> out = new ArrayList<>();
        for (Store.Topic t : BackendStub.page(all, r.page(), 10)) {
            int unread = 0;
            if (r.user != null) for (Store.Comment c : s.comments) if (c.topic == t.id && s.unreadFor(c, r.user.id)) unread++;
            out.add(BackendStub.obj("id", t.id, "category", t.category, "title", t.title, "desc", t.desc, "img", t.img,
                    "pubDate", t.pubDate, "count", unread));
        }
        return out;
    }

    /**
     * Top-level comments of a topic, newest first. self=1 (needs a session): those written by the
     * user or with a reply by or to the user.
     */
    private static List<Store.Comment> topLevel(Store s, Req r, int topic, int self) {
        if (self == 1 && r.user == null) throw new Req.Status(403);
        List<Store.Comment> out = new ArrayList<>();
        for (Store.Comment c : s.comments) {
            if (c.topic != topic || c.parent != 0) continue;
            boolean mine = self != 1 || c.user == r.user.id;
            if (!mine) for (Store.Comment x : s.replies(c.id)) mine |= x.user == r.user.id || x.to_user == r.user.id;
            if (mine) out.add(c);
        }
        out.sort((a, b) -> b.pubDate.compareTo(a.pubDate) != 0 ? b.pubDate.compareTo(a.pubDate) : b.id - a.id);
        return out;
    }

    /** The fields every comment bean shares (ChildenCommentBean / SecondCommentBean.ChildrenBean). */
    private static Map<String, Object> bean(Store s, Store.Comment c) {
        Store.User u = s.user(c.user), to = s.user(c.to_user);
        List<Object> imgs = new ArrayList<>();
        for (int i = 0; i < c.imgs.size(); i++) imgs.add(BackendStub.obj("id", i + 1, "img", c.imgs.get(i)));
        return BackendStub.obj("id", c.id, "parent_id", c.parent, "content", c.content, "comment_type", c.type,
                "user", c.user, "to_user", c.to_user,
                "user__name", u == null ? "" : u.nick, "user__nick", u == null ? "" : u.nick, "user__img", u == null ? "" : u.img,
                "to_user__name", to == null ? "" : to.nick, "to_user__nick", to == null ? "" : to.nick,
                "pubDate", c.pubDate, "imgs", imgs, "media", c.media);
    }

    /** CommentsShortBean: a top-level comment with its reply count and first 3 replies. */
    private static Map<String, Object> shortBean(Store s, Store.Comment c) {
        Map<String, Object> m = bean(s, c);
        List<Store.Comment> replies = s.replies(c.id);
        List<Object> children = new ArrayList<>();
        for (Store.Comment x : BackendStub.page(replies, 1, 3)) children.add(bean(s, x));
        m.put("children_count", replies.size());
        m.put("children", children);
        return m;
    }

    /** Messages addressed to the user or to all, newest first. */
    private static List<Store.Message> messages(Store s, int user) {
        List<Store.Message> out = new ArrayList<>();
        for (Store.Message m : s.messages) if (m.user == 0 || m.user == user) out.add(m);
        out.sort((a, b) -> b.pubDate.compareTo(a.pubDate));
        return out;
    }

    /** A signature in the shape of a VOD upload signature: base64(HMAC-SHA1(original) + original). */
    private static String sign(Store s) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        String original = "secretId=stub&currentTimeStamp=" + now + "&expireTime=" + (now + 86400)
                + "&random=" + new SecureRandom().nextInt(Integer.MAX_VALUE);
        return Base64.getEncoder().encodeToString(concat(hmac(s, original), original.getBytes(StandardCharsets.UTF_8)));
    }

    /** True for a signature made by sign() whose expireTime has not passed. */
    private static boolean signed(Store s, String signature) throws Exception {
        byte[] all;
        try {
            all = Base64.getDecoder().decode(signature);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (all.length <= 20) return false;
        String original = new String(all, 20, all.length - 20, StandardCharsets.UTF_8);
        if (!MessageDigest.isEqual(Arrays.copyOf(all, 20), hmac(s, original))) return false;
        for (String kv : original.split("&")) {
            if (kv.startsWith("expireTime=")) return Long.parseLong(kv.substring(11)) > System.currentTimeMillis() / 1000;
        }
        return false;
    }

    private static byte[] hmac(Store s, String original) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(s.tencentSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return mac.doFinal(original.getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
