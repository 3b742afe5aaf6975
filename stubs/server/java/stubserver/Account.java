// Stand-in for the app's backend (the real one can't be had): accounts. Login, password change,
// reset with an SMS code (printed on stdout, never sent), and the user profile.
//
// err_code values of these replies:
//   CreatePwdToken/ 1001 phone not registered
//   Login/          1001 phone not registered, 1002 wrong password
//   ModifyPassword/ 1001 wrong old password, 1002 new password empty
//   ForgetPW/       1001 phone not registered, 1002 wrong or no code, 1003 new password empty
//   UpdateUserData/ 1001 name empty, 1002 sex not "0"/"1" or user_type not "0".."3"
// IsPhoneExist/ answers success true when the phone is NOT registered (as ForgetPwActivity reads it).
package stubserver;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

final class Account {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Account() {
    }

    static void register(BackendStub b, Store s) {
        b.post("/CreatePwdToken/", false, r -> {
            String phone = r.str("phone").trim();
            if (s.userByPhone(phone) == null) return BackendStub.fail(1001);
            issueCode(s, phone);
            return BackendStub.ok();
        });
        b.post("/IsPhoneExist/", false, r -> s.userByPhone(r.str("phone").trim()) == null
                ? BackendStub.ok() : BackendStub.fail(1001));
        b.post("/Login/", false, r -> {
            Store.User u = s.userByPhone(r.str("phone").trim());
            if (u == null) return BackendStub.fail(1001);
            if (!u.password.equals(r.str("pwd"))) return BackendStub.fail(1002);
            return loggedIn(s, u);
        });
        b.post("/ModifyPassword/", true, r -> {
            if (!r.user.password.equals(r.str("oldpwd"))) return BackendStub.fail(1001);
            if (r.str("newpwd").isEmpty()) return BackendStub.fail(1002);
            r.user.password = r.str("newpwd");
            return BackendStub.ok();
        });
        b.post("/ForgetPW/", false, r -> {
            String phone = r.str("phone").trim();
            Store.User u = s.userByPhone(phone);
            if (u == null) return BackendStub.fail(1001);
            if (!r.str("code").equals(s.codes.get(phone))) return BackendStub.fail(1002);
            if (r.str("pwd").isEmpty()) return BackendStub.fail(1003);
            s.codes.remove(phone);
            u.password = r.str("pwd");
            return BackendStub.ok();
        });
        b.get("/GetUserData/", true, r -> profile(r.user));
        b.post("/UpdateUserData/", true, r -> {
            Store.User u = r.user;
            if (r.params.containsKey("name") && r.str("name").trim().isEmpty()) return BackendStub.fail(1001);
            if (r.params.containsKey("sex") && !Arrays.asList("0", "1").contains(r.str("sex"))) return BackendStub.fail(1002);
            if (r.params.containsKey("user_type") && !Arrays.asList("0", "1", "2", "3").contains(r.str("user_type"))) {
                return BackendStub.fail(1002);
            }
            if (r.params.containsKey("name")) u.nick = r.str("name").trim();
            if (r.params.containsKey("sex")) u.sex = r.str("sex");
            if (r.params.containsKey("age")) u.age = r.str("age");
            if (r.params.containsKey("city")) u.city = r.str("city");
            if (r.params.containsKey("job")) u.job = r.str("job");
            if (r.params.containsKey("user_type")) u.user_type = r.str("user_type");
            if (r.params.containsKey("com")) u.com = r.str("com");
            for (Req.FilePart f : r.files("file")) u.img = BackendStub.saveUpload(s, "avatar", f);
            return BackendStub.ok();
        });
    }

    static Map<String, Object> profile(Store.User u) {
        return BackendStub.obj("id", u.id, "phone", u.phone, "nick", u.nick, "img", u.img, "sex", u.sex, "age", u.age,
                "city", u.city, "job", u.job, "com", u.com, "user_type", u.user_type);
    }

    private static BackendStub.Reply loggedIn(Store s, Store.User u) {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder id = new StringBuilder();
        for (byte x : b) id.append(String.format("%02X", x));
        s.sessions.put(id.toString(), u.id);
        BackendStub.Reply reply = new BackendStub.Reply(BackendStub.obj("success", true, "id", u.id, "user_type", u.user_type, "key", ""));
        reply.headers.put("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        return reply;
    }

    private static void issueCode(Store s, String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
    }
}
