package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server: settings, identity checks and help.
 */
class SettingApi {

    static void register(ApiServer s) {
        // The app sends is_show_address and reads is_show_adress (UserInfo's field): kept under the latter.
        s.on("api/user/updUserPrivate", req -> {
            Map<String, Object> user = req.user();
            if (req.form.containsKey("is_show_address")) {
                user.put("is_show_adress", req.num("is_show_address", 0) == 1 ? 1 : 0);
            }
            if (req.form.containsKey("is_show_online")) {
                user.put("is_show_online", req.num("is_show_online", 0) == 1 ? 1 : 0);
            }
            return null;
        });
        // Deleting the account: the user, its logins, posts, follows and blocks go.
        s.on("api/user/logOff", req -> {
            long uid = req.uid();
            s.users.remove(uid);
            s.tokens.values().removeIf(id -> id == uid);
            s.follows.remove(uid);
            s.blocks.remove(uid);
            s.lifes.removeIf(post -> ((Number) post.get("uid")).longValue() == uid);
            s.follows.values().forEach(set -> set.remove(uid));
            s.blocks.values().forEach(set -> set.remove(uid));
            return null;
        });
        // Verifications wait for review: face 1 = 审核中, user_auth 0 = 审核中 (as AuthAct reads them).
        s.on("api/user/subFaceAuth", req -> {
            String url = req.need("face_img_url", "请您先上传头像");
            if (!s.storage.containsKey(url)) {
                throw new ApiServer.Refused("头像不存在，请重新上传");
            }
            Map<String, Object> user = req.user();
            user.put("face_img_url", url);
            user.put("user_face_img_auth", 1);
            return null;
        });
        s.on("api/user/userAuth", req -> {
            String name = req.need("user_name", "请输入您的真实姓名");
            String idNum = req.need("id_num", "请输入您的身份证号");
            if (!idNum.matches("\\d{17}[\\dXx]")) {
                throw new ApiServer.Refused("身份证号格式不正确");
            }
            Map<String, Object> user = req.user();
            user.put("user_name", name);
            user.put("id_num", idNum);
            user.put("user_auth", 0);
            return null;
        });
        s.on("api/user/userMobileAuth", req -> {
            Map<String, Object> user = req.user();
            String mobile = req.need("mobile", "请输入您的手机号");
            AccountApi.checkCode(s, mobile, req.need("code", "请输入验证码"));
            Map<String, Object> other = AccountApi.findByMobile(s, mobile);
            if (other != null && other != user) {
                throw new ApiServer.Refused("该手机号已被其他账号使用");
            }
            user.put("mobile", mobile);
            user.put("isPhoneAuth", 1);
            return null;
        });
        // Interview questions: each with the user's answer as content; answers live in the user's answer_res
        // (UserApi's api/user/delQuestionAnswer removes them there).
        s.on("api/index/getQuestionList", req -> {
            Map<String, Object> user = req.user();
            List<Object> rows = new ArrayList<>();
            for (Object q : s.list("questions")) {
                Map<?, ?> question = (Map<?, ?>) q;
                Map<String, Object> answer = findAnswer(user, ((Number) question.get("id")).longValue());
                rows.add(ApiServer.map("id", question.get("id"), "title", question.get("title"),
                        "content", answer == null ? "" : answer.get("answer")));
            }
            return ApiServer.pageOf(rows);
        });
        s.on("api/user/questionAnswer", req -> {
            long id = req.num("question_id", 0);
            String text = req.need("answer", "请输入回答的内容");
            Map<?, ?> question = null;
            for (Object q : s.list("questions")) {
                if (((Number) ((Map<?, ?>) q).get("id")).longValue() == id) {
                    question = (Map<?, ?>) q;
                }
            }
            if (question == null) {
                throw new ApiServer.Refused("问题不存在");
            }
            Map<String, Object> user = req.user();
            Map<String, Object> answer = findAnswer(user, id);
            if (answer == null) {
                answer = ApiServer.map("question_id", id, "question_title", question.get("title"));
                answers(user).add(answer);
            }
            answer.put("answer", text);
            return null;
        });
        // A question's page (HttpUrl.Api_Url_H5_Q): its title and content.
        s.page("index/index/problem", req -> {
            for (Object p : s.list("problems")) {
                Map<?, ?> problem = (Map<?, ?>) p;
                if (String.valueOf(problem.get("id")).equals(req.get("problem_id"))) {
                    return ApiServer.html("<h3>" + problem.get("title") + "</h3><p>" + problem.get("content") + "</p>");
                }
            }
            return null;
        });
        // Help: categories and questions from data.json; style 1 = the common questions.
        s.on("api/index/getProblemCat", req -> ApiServer.pageOf(s.list("problemCats")));
        s.on("api/index/getProblemList", req -> {
            String cat = req.get("problem_cat_id");
            String style = req.get("style");
            String name = req.get("name").trim();
            List<Object> rows = new ArrayList<>();
            for (Object p : s.list("problems")) {
                Map<?, ?> problem = (Map<?, ?>) p;
                if (!cat.isEmpty() && !cat.equals(String.valueOf(problem.get("problem_cat_id")))
                        || !style.isEmpty() && !style.equals(String.valueOf(problem.get("style")))
                        || !name.isEmpty() && !String.valueOf(problem.get("title")).contains(name)) {
                    continue;
                }
                rows.add(ApiServer.map("id", problem.get("id"), "title", problem.get("title"), "content", problem.get("content")));
            }
            return ApiServer.pageOf(rows);
        });
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> answers(Map<String, Object> user) {
        return (List<Map<String, Object>>) user.computeIfAbsent("answer_res", k -> new ArrayList<Map<String, Object>>());
    }

    static Map<String, Object> findAnswer(Map<String, Object> user, long questionId) {
        for (Map<String, Object> answer : answers(user)) {
            if (((Number) answer.get("question_id")).longValue() == questionId) {
                return answer;
            }
        }
        return null;
    }
}
