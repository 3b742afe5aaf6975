package com.oblevik.anxuquestionnaire.fragment.answerFrag;
import android.text.TextUtils;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.adapter.MatrixRecyclerAdapter;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;

import java.util.ArrayList;

public class Frag_quest_matrixselect extends BaseFragment implements MatrixRecyclerAdapter.OnItemClickLitener {
    private Realm questRealm;
    private Realm orderRealm;
    private Realm myAnswerRealm;
    private RealmAsyncTask transaction;

    private ArrayList<MultiSelectBean> selected;


    /**
     * Checks whether the condition part of s_logic holds against the recorded answers. When a term
     * names the current question, it uses scort for that question. Terms joined by "+" must all
     * hold. Each term has the form "<letter><number>:<test>", and the first character of the
     * number part is dropped, so "Q3:A1|A4" targets question "3" with options "1" or "4". Anything
     * after the first "=" is ignored here.
     */
    private boolean getContantTypeNum(String s_logic, String current_num, RealmResults<MyAnswerModel> myAnsers, int scort) {
        boolean flag = false;
        // split("=")[0] keeps only the text before the first "=". A string with no "=" is used
        // whole.
        String logic = s_logic.split("=")[0];
        if (logic.contains("+")) {
            boolean _flag_match = true;
            // "+" is a regex metacharacter, so it is wrapped in a character class to split on the
            // literal plus sign.
            String[] logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                // The operator tests run in a fixed order: "|", "&", ">", "<", "#", then a plain
                // option. A term holding more than one operator character is handled by the first
                // of these that it contains.
                if (_logic.contains("|")) {
                    // "Q3:A1|A4" gives the number part "Q3", which becomes "3". trim lets spaces
                    // around the number still match.
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String[] target_answer = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;
                    // Only the first recorded answer with this question number is read. Later
                    // duplicates are ignored.
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    // A missing or empty recorded answer makes this term fail, which ends the
                    // whole "+" chain.
                    if (!TextUtils.isEmpty(remember_answer)) {
                        _flag_match = false;
                        // Recorded selections are comma separated, e.g. "2,4".
                        String[] _remember_array = remember_answer.split(",");
                        for (String _target : target_answer) {
                            boolean _flag = false;
                            for (String _remember : _remember_array) {
                                // The option letter is dropped before comparing, so "A4" matches a
                                // recorded "4". Any one hit is enough for "|".
                                if (_remember.equals(_target.substring(1, _target.length()))) {
                                    _flag_match = true;
                                    _flag = true;
                                    break;
                                }
                            }
                            if (_flag) {
                                break;
                            }
                        }
                    } else {
                        _flag_match = false;
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("&")) {//选项
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String[] target_answer = _logic.split(":")[1].split("&");
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(remember_answer)) {
                        _flag_match = false;
                    } else {
                        String[] _remember_array = remember_answer.split(",");
                        int _flag_total = 0;
                        for (String _target : target_answer) {
                            for (String _num : _remember_array) {
                                if (_target.equals(_num)) {
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        // Every "&" token must appear among the recorded selections. With "2&4"
                        // against "1,2,4" the count is 2, which equals the token count, so the
                        // term holds.
                        if (_flag_total != target_answer.length) {
                            _flag_match = false;
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains(">")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    // "Q5:>60" splits on ">" into "Q5:" and "60", so the threshold is the text
                    // after the operator.
                    String target_content = _logic.split(">")[1].trim();
                    if (!target_num.equals(current_num)) {
                        _flag_match = false;
                        for (MyAnswerModel answer : myAnsers) {
                            // In "+" chains only answers of style 5 or 7 take part in the
                            // comparisons. Other styles are skipped, and the term then fails.
                            if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                                // A non-numeric threshold skips that answer and leaves the term
                                // unmatched. The loop does not stop.
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && answer.getPercent_content() > Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (scort <= Integer.parseInt(target_content) || scort != -1) {
                        _flag_match = false;
                    }
                    if (!_flag_match) {//当并行的条件中出现不满足的条件时，就可以直接跳转了
                        break;
                    }
                } else if (_logic.contains("<")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("<")[1].trim();
                    if (!target_num.equals(current_num)) {
                        _flag_match = false;
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && answer.getPercent_content() < Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (scort >= Integer.parseInt(target_content) || scort != -1) {
                        _flag_match = false;
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("#")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    String target_content = _logic.split("#")[1].trim();
                    if (!target_num.equals(current_num)) {
                        _flag_match = false;
                        for (MyAnswerModel answer : myAnsers) {
                            if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                                try {
                                    if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                            && answer.getPercent_content() == Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                        break;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (scort != Integer.parseInt(target_content) || scort != -1) {
                        _flag_match = false;
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
                    // "Q3:A2" becomes option "2". This loop does not break, so every recorded
                    // answer with that number is searched.
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            String _remember_answer = answer.getAnswer_select_num();
                            String[] _remember_array = _remember_answer.split(",");
                            for (String _remenber_num : _remember_array) {
                                if (target_answer.equals(_remenber_num)) {
                                    _flag_match = true;
                                    break;
                                }
                            }
                        }

                    }
                    if (!_flag_match) {
                        break;
                    }
                }
            }
            // The loop stops at the first term that fails. So this is true only when every term
            // evaluated matched.
            if (_flag_match) {
                flag = true;
            } else {
                flag = false;
            }
        } else {
            if (logic.contains(">")) {
                String[] logic_array = logic.split(":");
                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                // Without "+", the whole part after ":" begins with the operator. ">60" loses one
                // character and becomes "60", so only a one-character operator is supported.
                String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
                if (!target_num.equals(current_num)) {
                    // Outside "+" chains the style is not checked. The first recorded answer with
                    // the number decides, and the loop then stops.
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (answer.getPercent_content() > Integer.parseInt(target_content)) {
                                flag = true;
                            }
                            break;
                        }

                    }
                } else {
                    // parseInt here is outside any try, so a non-numeric threshold throws out of
                    // the method.
                    if (scort > Integer.parseInt(target_content)) {
                        flag = true;
                    }
                }

            } else if (logic.contains("<")) {
                String[] logic_array = logic.split(":");
                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
                if (!target_num.equals(current_num)) {
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (answer.getPercent_content() < Integer.parseInt(target_content)) {
                                flag = true;
                            }
                            break;
                        }

                    }
                } else {
                    // A scort of -1 is excluded, so it never satisfies the "<" test.
                    if (scort < Integer.parseInt(target_content) && scort != -1) {
                        flag = true;
                    }
                }

            } else if (logic.contains("#")) {
                String[] logic_array = logic.split(":");
                String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
                if (!target_num.equals(current_num)) {
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            if (Integer.parseInt(target_content) != answer.getPercent_content()) {
                                flag = true;
                            }
                            break;
                        }
                    }
                } else {
                    if (scort != Integer.parseInt(target_content) && scort != -1) {
                        flag = true;
                    }
                }
            } else {//包含逻辑
                if (logic.contains("|")) {
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String[] target_answer = logic_array[1].split("=")[0].split("\\|");
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (!TextUtils.isEmpty(remember_answer)) {
                        String[] _remember_array = remember_answer.split(",");
                        for (String _target : target_answer) {
                            boolean _flag = false;
                            for (String _remember : _remember_array) {
                                // The letter is dropped from each "|" token. The first token found
                                // among the recorded selections sets the result.
                                if (_remember.equals(_target.substring(1, _target.length()))) {
                                    flag = true;
                                    _flag = true;
                                    break;
                                }
                            }
                            if (_flag) {
                                break;
                            }
                        }
                    }
                } else if (logic.contains("&")) {
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String[] target_answer = logic_array[1].split("&");
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    // An empty or missing recorded answer leaves the result false.
                    if (!TextUtils.isEmpty(remember_answer)) {
                        String[] _remember_array = remember_answer.split(",");
                        int _flag_total = 0;
                        for (String _target : target_answer) {
                            for (String _num : _remember_array) {
                                if (_target.equals(_num)) {//被请求的答案中包含了条件的答案
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        if (_flag_total == target_answer.length) {
                            flag = true;
                        }
                    }
                } else if (logic.contains("&")) {
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
                    String target_answer = logic_array[1].substring(1, logic_array[1].length()).trim();
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            String _remember_answer = answer.getAnswer_select_num();
                            String[] _rem_array = _remember_answer.split(",");
                            if (0 < _rem_array.length) {
                                String _rem = _rem_array[0];
                                if (_rem.equals(target_answer)) {
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * 获取逻辑状态，依据单选题进行的逻辑
     *
     * @param s_logic     当前的逻辑
     * @param current_num 当前的题号
     * @param selected    当前选择的选项
     * @param myAnsers    已经作答的题目
     */

    private boolean getContantSingleTypeNum(String s_logic, String current_num, ArrayList<MultiSelectBean> selected, RealmResults<MyAnswerModel> myAnsers) {
        boolean flag = false;
        String logic = s_logic.split("=")[0];
        // The size is read once. The list must not change while this runs.
        int size_select = selected.size();
        if (logic.contains("+")) {
            boolean _flag_match = true;
            String[] logic_array = logic.split("[+]");
            for (String _logic : logic_array) {
                if (_logic.contains("|")) {
                    // Unlike the scored variant, nothing is trimmed here. A space around the
                    // question number stops it from matching.
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String[] target_answer = _logic.split(":")[1].split("\\|");
                    String remember_answer = null;
                    _flag_match = false;
                    // When the term names the question being answered, the options picked on
                    // screen are compared instead of the stored ones.
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {
                            for (String _target_answer : target_answer) {
                                // Tokens keep their letter and are compared to "A" plus the option
                                // number. So "A3" matches a selected option 3, and only
                                // "A"-prefixed tokens can match here.
                                if (_target_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                    _flag_match = true;
                                    break;
                                }
                            }
                            if (_flag_match) {
                                break;
                            }
                        }

                    } else {
                        // For other questions, the stored answer is used, with the letter removed
                        // from each token.
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                remember_answer = answer.getAnswer_select_num();
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(remember_answer)) {
                            _flag_match = false;
                        } else {
                            _flag_match = false;
                            String[] _remember_array = remember_answer.split(",");
                            for (String _target : target_answer) {
                                boolean _flag = false;
                                for (String _remember : _remember_array) {
                                    if (_remember.equals(_target.substring(1, _target.length()))) {
                                        _flag_match = true;
                                        _flag = true;
                                        break;
                                    }
                                }
                                if (_flag) {
                                    break;
                                }
                            }
                        }
                    }
                    // A failed term ends the "+" chain with false.
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("&")) {//选项

                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());

                    String[] target_answer = _logic.split(":")[1].split("&");
                    String remember_answer = null;
                    // "&" terms never look at the live selection, only at the stored answers.
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(remember_answer)) {
                        _flag_match = false;
                    } else {
                        String[] _remember_array = remember_answer.split(",");
                        int _flag_total = 0;
                        for (String _target : target_answer) {
                            for (String _num : _remember_array) {
                                if (_target.equals(_num)) {
                                    _flag_total++;
                                    break;
                                }
                            }
                        }
                        if (_flag_total != target_answer.length) {
                            _flag_match = false;
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains(">")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    // Nothing is trimmed. "Q5:> 60" yields " 60", which parseInt rejects, so the
                    // term stays false.
                    String target_content = _logic.split(">")[1];
                    _flag_match = false;
                    // every matching answer has to satisfy the condition
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    // These terms compare getContent parsed as an integer, not
                                    // getPercent_content. Non-numeric content is caught below, and
                                    // that answer is skipped.
                                    if (Integer.parseInt(answer.getContent()) > Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                    } else {
                                        _flag_match = false;
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("<")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_content = _logic.split("<")[1];
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    // An answer that fails the test forces false and stops the
                                    // search. Any later answers with the same number are not
                                    // consulted.
                                    if (Integer.parseInt(answer.getContent()) < Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                    } else {
                                        _flag_match = false;
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else if (_logic.contains("#")) {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_content = _logic.split("#")[1];
                    _flag_match = false;
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    // "#" here means numeric equality between the content and the
                                    // threshold.
                                    if (Integer.parseInt(answer.getContent()) == Integer.parseInt(target_content)) {
                                        _flag_match = true;
                                    } else {
                                        _flag_match = false;
                                        break;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!_flag_match) {
                        break;
                    }
                } else {
                    String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length());
                    String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length());
                    _flag_match = false;
                    if (target_num.equals(current_num)) {
                        for (int j = 0; j < size_select; j++) {
                            // "Q3:A2" is compared against each selected option number, here 2. Any
                            // one selected option is enough.
                            if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                _flag_match = true;
                                break;
                            }
                        }
                    } else {
                        for (MyAnswerModel answer : myAnsers) {
                            if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                String _remember_answer = answer.getAnswer_select_num();
                                String[] _remember_array = _remember_answer.split(",");
                                for (String _remenber_num : _remember_array) {
                                    if (target_answer.equals(_remenber_num)) {
                                        _flag_match = true;
                                        break;
                                    }
                                }
                            }

                        }
                    }

                    if (!_flag_match) {
                        break;
                    }
                }
            }
            // True only if every term evaluated held, since a failed term breaks out early.
            if (_flag_match) {
                flag = true;
            } else {
                flag = false;
            }

        } else {
            if (logic.contains("|")) {//包含逻辑
                String[] logic_array = logic.split(":");
                String target_num = logic_array[0].substring(1, logic_array[0].length());
                // "[|]" splits on the literal bar. A bare "|" would be regex alternation.
                String[] target_answer = logic_array[1].split("[|]");
                if (target_num.equals(current_num)) {
                    // The inner break leaves only the token loop. The outer loop keeps running,
                    // but flag stays true once set.
                    for (int j = 0; j < size_select; j++) {
                        for (String _answer : target_answer) {
                            if (_answer.equals("A" + String.valueOf(selected.get(j).getNum_select()))) {
                                flag = true;
                                break;
                            }
                        }

                    }
                } else {
                    String remember_answer = null;
                    for (MyAnswerModel answer : myAnsers) {
                        if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                            remember_answer = answer.getAnswer_select_num();
                            break;
                        }
                    }
                    // A missing or empty stored answer makes a lone "|" condition false.
                    if (TextUtils.isEmpty(remember_answer)) {
                        flag = false;
                    } else {
                        String[] _remember_array = remember_answer.split(",");
                        for (String _target : target_answer) {
                            boolean _flag = false;
                            for (String _remember : _remember_array) {
                                // Any token whose letter-stripped value appears among the stored
                                // selections makes the condition true.
                                if (_remember.equals(_target.substring(1, _target.length()))) {
                                    _flag = true;
                                    break;
                                }
                            }
                            if (_flag) {
                                flag = true;
                                break;
                            }
                        }
                    }
                }
            } else {
                if (logic.contains(">")) {
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    // ">60" loses its first character and becomes "60". A two-character operator
                    // would leave a character that parseInt rejects.
                    String target_content = logic_array[1].substring(1, logic_array[1].length());
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && Integer.parseInt(answer.getContent()) > Integer.parseInt(target_content)) {
                                    // The first recorded answer of style 5 or 7 that passes
                                    // returns at once.
                                    return true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else if (logic.contains("<")) {
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content = logic_array[1].substring(1, logic_array[1].length());
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && Integer.parseInt(answer.getContent()) < Integer.parseInt(target_content)) {
                                    return true;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (logic.contains("#")) {
                    String[] logic_array = logic.split(":");
                    String target_num = logic_array[0].substring(1, logic_array[0].length());
                    String target_content = logic_array[1].substring(1, logic_array[1].length());
                    for (MyAnswerModel answer : myAnsers) {
                        if (answer.getStyle() == 5 || answer.getStyle() == 7) {
                            try {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))
                                        && Integer.parseInt(answer.getContent()) == Integer.parseInt(target_content)) {
                                    return true;
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {//判断是否符合条件逻辑
                    // Without ":" there is no question number to test, and the condition is
                    // accepted as is.
                    if (logic.contains(":")) {
                        String[] logic_array = logic.split(":");
                        String target_answer = logic_array[1].substring(1, logic_array[1].length());
                        String target_num = logic_array[0].substring(1, logic_array[0].length());
                        if (target_num.equals(current_num)) {
                            for (int j = 0; j < size_select; j++) {
                                if (target_answer.equals(String.valueOf(selected.get(j).getNum_select()))) {
                                    return true;
                                }
                            }
                        } else {
                            for (MyAnswerModel answer : myAnsers) {
                                if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
                                    String _remember_answer = answer.getAnswer_select_num();
                                    String[] _rem_array = _remember_answer.split(",");
                                    // split always returns at least one element. Only the first
                                    // recorded selection is compared, so "2,4" matches option "2"
                                    // but not "4".
                                    if (0 < _rem_array.length) {
                                        String _rem = _rem_array[0];
                                        if (_rem.equals(target_answer)) {
                                            flag = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        flag = true;
                    }
                }
            }
        }

        return flag;
    }

    /**
     * Cancels a pending async Realm transaction so it does not keep running after the fragment
     * stops. The null check covers the case where none was ever started.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (transaction != null) {
            if (!transaction.isCancelled()) {
                transaction.cancel();
            }
        }
    }

    /**
     * The three Realm instances are closed together when the view goes away. None of them may be
     * used after this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        questRealm.close();
        myAnswerRealm.close();
        orderRealm.close();
    }
}
