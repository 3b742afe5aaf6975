package com.oblevik.anxuquestionnaire.fragment.answerFrag;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.AnswerActivity;
import com.oblevik.anxuquestionnaire.adapter.QuestPhotoAdapter;
import com.oblevik.anxuquestionnaire.customView.NewGridView;
import com.oblevik.anxuquestionnaire.entityClass.AnswerQuestBean;
import com.oblevik.anxuquestionnaire.entityClass.MultiSelectBean;
import com.oblevik.anxuquestionnaire.interfacePackage.FragCallbackValues;
import com.oblevik.anxuquestionnaire.realmModel.AnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.MyOrderModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Answer page for a photo question. Photos come back through onActivityResult (1 for camera, 2 for
 * album), and nextQuest walks to the following question, skipping or auto-answering hidden ones.
 */
public class Frag_quest_photo extends BaseFragment {

    @BindView(R.id.addphoto_image)
    ImageView addphotoImage;
    private RealmResults<MyAnswerModel> myAnswerAllModels;
    private RealmAsyncTask transaction;
    @BindView(R.id.gridview)
    NewGridView gridview;
    private FragCallbackValues callBackValue;
    private float index;
    private Bitmap myBitmap;
    private ArrayList<File> files;
    /**
     * Photo paths shown in the grid, followed by the "add" entry when one is present.
     */
    private ArrayList<String> picPathData;
    private QuestPhotoAdapter photoAdapter;
    private QuestModel questModel;
    private int questNum;
    private Realm questRealm;
    private Realm orderRealm;
    private Realm myAnswerRealm;
    private ArrayList<MultiSelectBean> selectFlagData;
    private ArrayList<MultiSelectBean> selected;
    private boolean flag_isSelect = false;
    private long key_time = 0;

    private void nextQuest(String num) {


        // A null number ends the walk, and zeros and false are sent with the current question's
        // url.
        if (num == null) {
            callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
        } else {
            // num must be a decimal integer string. parseInt throws otherwise, and nothing in this
            // method catches it here.
            int num_quest = Integer.parseInt(num);
            RealmResults<QuestModel> questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
            int size = questModels.size();
            // If no question matches, nothing is sent, so the caller gets no callback.
            if (size != 0) {
                int style = questModels.get(0).getStyle();
                questModel = questModels.get(0);

                if (style == 6) {

                    // The flag is cleared before setData, so a new photo result is needed on this
                    // question before backNextDelete will trim later answers.
                    flag_isSelect = false;
                    setData(questModel);
                    callBackValue.SendMessageValue(num_quest, style, false, questModel.getUrl());
                } else if (style == 11 && questModels.get(0).is_hide()) {

                    // A hidden style 11 question is skipped, and the number it points to is shown
                    // instead with true passed on. Any parse or lookup failure falls back to the
                    // same zeros as a null number.
                    String questNum = getQuestNum(questModel);

                    try {
                        num_quest = Integer.parseInt(questNum);
                        questModels = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findAll();
                        style = questModels.get(0).getStyle();
                        questModel = questModels.get(0);

                        callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());


                    } catch (Exception e) {
                        e.printStackTrace();
                        callBackValue.SendMessageValue(0, 0, false, questModel.getUrl());
                    }
                } else if (style == 2 && questModels.get(0).is_hide()) {
                    // Hidden single and multiple choice questions are answered automatically only
                    // when they are evaluated and linked (evaluate_connect not 0). Otherwise
                    // selected is emptied and the walk continues with no answer stored.
                    if (questModel.is_evaluate()) {

                        if (questModel.getEvaluate_connect() != 0) {


                            // 每选择一个答案设置选项
                            selectFlagData.clear();
                            selected.clear();
                            for (AnswerModel answerModel : questModel.getAnswerModels()) {
                                MultiSelectBean multi = new MultiSelectBean();

                                multi.setNum_select(answerModel.getNum());
                                multi.setId_select(answerModel.getId());
                                multi.setIs_other(answerModel.getIs_other());
                                multi.setTo_question__num(answerModel.getTo_question__num());
                                multi.setContent(answerModel.getContent());
                                multi.setScore(answerModel.getScore());
                                multi.setSeleted(false);
                                multi.setEvaluate_max(answerModel.getEvaluate_max());
                                multi.setEvaluate_min(answerModel.getEvaluate_min());
                                multi.setEvaluate_connect(answerModel.getEvaluate_connect());
                                selectFlagData.add(multi);
                            }
                            // Only beans still flagged as selected after multiEvaluate are written
                            // into the answer below.
                            multiEvaluate();


                            final StringBuffer select_content = new StringBuffer();
                            final StringBuffer answerid = new StringBuffer();
                            final StringBuffer answerNum = new StringBuffer();
                            final StringBuffer to_question__num = new StringBuffer();
                            for (int j = 0; j < selectFlagData.size(); j++) {
                                MultiSelectBean bean = selectFlagData.get(j);
                                if (bean.isSeleted()) {

                                    select_content.append(bean.getContent()).append(",");
                                    answerid.append(bean.getId_select() + ",");
                                    answerNum.append(bean.getNum_select() + ",");
                                    to_question__num.append(bean.getTo_question__num()+",");
                                    selected.add(bean);
                                }
                            }

                            final int targetNum = questModel.getNum();
                            final int targetId = questModel.getId();
                            final RealmResults<MyAnswerModel> targetAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_num", targetNum).findAll();
                            if (targetAnswer.size() == 0) {

                                transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                                                                        @Override
                                                                                        public void execute(Realm realm) {
                                                                                            MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                                                                            myAnswerModel.setKey_time(key_time);
                                                                                            myAnswerModel.setAnswer_num(targetNum);
                                                                                            myAnswerModel.setStyle(2);
                                                                                            myAnswerModel.setAnswer_id(targetId);
                                                                                            // Each buffer ends with a comma that is cut off
                                                                                            // here. Example: selected ids 3 and 7 give "3,7,"
                                                                                            // and store "3,7". This needs at least one selected
                                                                                            // bean, since an empty buffer makes substring(0, -1)
                                                                                            // throw.
                                                                                            myAnswerModel.setAnswer_upload_id(answerid.substring(0, answerid.length() - 1));
                                                                                            myAnswerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                                                                                            myAnswerModel.setScore("");
                                                                                            myAnswerModel.setQuote_content(select_content.substring(0, select_content.length() - 1));
                                                                                            myAnswerModel.setContent("");
                                                                                            myAnswerModel.setTo_question__num(to_question__num.substring(0, to_question__num.length() - 1));

                                                                                        }
                                                                                    }, new Realm.Transaction.OnSuccess() {
                                                                                        @Override
                                                                                        public void onSuccess() {

                                                                                            // Runs after the async write has committed, so the
                                                                                            // next question is chosen only once this answer is
                                                                                            // stored. selected is a field read here later, so it
                                                                                            // must not be refilled before this callback fires.
                                                                                            String nextNum = getSingleQuestNum(questModel, selected, "");
                                                                                            nextQuest(nextNum);

                                                                                        }
                                                                                    }
                                );

                            } else {
                                // An answer already stored for this question number is overwritten
                                // synchronously, so the next question follows at once instead of
                                // waiting for a callback.
                                MyAnswerModel model = targetAnswer.get(0);
                                myAnswerRealm.beginTransaction();
                                model.setKey_time(key_time);
                                model.setAnswer_num(questModel.getNum());
                                model.setAnswer_select_num(String.valueOf(answerNum.substring(0, answerNum.length() - 1)));
                                model.setAnswer_upload_id(String.valueOf(answerid.substring(0, answerid.length() - 1)));
                                model.setScore("");
                                model.setQuote_content(select_content.substring(0, select_content.length() - 1));
                                model.setContent("");
                                model.setTo_question__num(to_question__num.substring(0, to_question__num.length() - 1));
                                myAnswerRealm.commitTransaction();
                                String nextNum = getSingleQuestNum(questModel, selected, "");
                                nextQuest(nextNum);
                            }
                        } else {
                            selected.clear();
                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        }
                    } else {
                        selected.clear();
                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                } else if (style == 1 && questModels.get(0).is_hide()) {
                    if (questModel.is_evaluate()) {

                        if (questModel.getEvaluate_connect() != 0) {


                            // 每选择一个答案设置选项
                            selectFlagData.clear();
                            selected.clear();
                            for (AnswerModel answerModel : questModel.getAnswerModels()) {
                                MultiSelectBean multi = new MultiSelectBean();

                                multi.setNum_select(answerModel.getNum());
                                multi.setId_select(answerModel.getId());
                                multi.setIs_other(answerModel.getIs_other());
                                multi.setTo_question__num(answerModel.getTo_question__num());
                                multi.setContent(answerModel.getContent());
                                multi.setScore(answerModel.getScore());
                                multi.setSeleted(false);
                                multi.setEvaluate_max(answerModel.getEvaluate_max());
                                multi.setEvaluate_min(answerModel.getEvaluate_min());
                                multi.setEvaluate_connect(answerModel.getEvaluate_connect());
                                selectFlagData.add(multi);
                            }
                            singleEvaluate();

                            final StringBuffer select_content = new StringBuffer();
                            final StringBuffer answerid = new StringBuffer();
                            final StringBuffer answerNum = new StringBuffer();
                            final StringBuffer to_question__num = new StringBuffer();
                            for (int j = 0; j < selectFlagData.size(); j++) {
                                MultiSelectBean bean = selectFlagData.get(j);
                                if (bean.isSeleted()) {

                                    select_content.append(bean.getContent()).append(",");
                                    answerid.append(bean.getId_select() + ",");
                                    answerNum.append(bean.getNum_select() + ",");
                                    to_question__num.append(bean.getTo_question__num()+",");
                                    selected.add(bean);
                                }
                            }

                            final int targetNum = questModel.getNum();
                            final int targetId = questModel.getId();

                            transaction = myAnswerRealm.executeTransactionAsync(new Realm.Transaction() {
                                                                                    @Override
                                                                                    public void execute(Realm realm) {
                                                                                        MyAnswerModel myAnswerModel = realm.createObject(MyAnswerModel.class);
                                                                                        myAnswerModel.setKey_time(key_time);
                                                                                        myAnswerModel.setAnswer_num(targetNum);
                                                                                        myAnswerModel.setStyle(2);
                                                                                        myAnswerModel.setAnswer_id(targetId);
                                                                                        myAnswerModel.setAnswer_upload_id(answerid.substring(0, answerid.length() - 1));
                                                                                        myAnswerModel.setAnswer_select_num(answerNum.substring(0, answerNum.length() - 1));
                                                                                        myAnswerModel.setScore("");
                                                                                        myAnswerModel.setQuote_content(select_content.substring(0, select_content.length() - 1));
                                                                                        myAnswerModel.setContent("");
                                                                                        myAnswerModel.setTo_question__num(to_question__num.substring(0, to_question__num.length() - 1));

                                                                                    }
                                                                                }, new Realm.Transaction.OnSuccess() {
                                                                                    @Override
                                                                                    public void onSuccess() {

                                                                                        String nextNum = getSingleQuestNum(questModel, selected, "");
                                                                                        nextQuest(nextNum);

                                                                                    }
                                                                                }
                            );
                        } else {
                            selected.clear();

                            String nextNum = getSingleQuestNum(questModel, selected, "");
                            nextQuest(nextNum);
                        }
                    } else {
                        selected.clear();


                        String nextNum = getSingleQuestNum(questModel, selected, "");
                        nextQuest(nextNum);
                    }
                } else if (style == 7) {

                    boolean isHide = false;

                    final QuestModel percentModel = questRealm.where(QuestModel.class).equalTo("num", num_quest).equalTo("key_time", questModel.getKey_time()).findFirst();

                    RealmList<AnswerModel> answerModelData = percentModel.getAnswerModels();

                    ArrayList<AnswerQuestBean> percentData = new ArrayList<>();

                    if (percentModel.is_evaluate()) {
                        final MyAnswerModel otherAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", percentModel.getKey_time()).equalTo("answer_id", percentModel.getEvaluate_connect()).findFirst();

                        if (otherAnswer != null && !TextUtils.isEmpty(otherAnswer.getQuote_content())) {
                            for (AnswerModel answerModel : answerModelData) {
                                if (evaluateSelectQuest(otherAnswer.getQuote_content(), answerModel.getContent()))
                                    percentData.add(copyData(answerModel));
                            }
                            // If exactly one option is left after filtering against the linked
                            // answer, the percentage is filled in without asking and that option
                            // gets 100. With no options, several options, or no linked answer, the
                            // question is shown instead.
                            if (percentData.size() == 1) {
                                isHide = true;
                            }
                        }
                    }

                    if (isHide) {
                        // Stored as "id,100". For option id 42 this is "42,100".
                        String content = percentData.get(0).getId() + ",100";
                        insertPercentAnswer(100, content, percentModel.getId(), percentModel.getNum());
                        String percent_next_num = getPercentQuestNum(percentModel, 100);
                        if (percent_next_num != null) {
                            long keyTime = questModel.getKey_time();
                            // The next question's style is looked up so the callback can open it
                            // directly, skipping the auto-answered percentage question.
                            QuestModel nextModel = questRealm.where(QuestModel.class).equalTo("num", Integer.parseInt(percent_next_num)).equalTo("key_time", keyTime).findFirst();
                            callBackValue.SendMessageValue(Integer.parseInt(percent_next_num), nextModel.getStyle(), true, percentModel.getUrl());
                        } else {
                            callBackValue.SendMessageValue(0, 0, false, percentModel.getUrl());
                        }
                    } else {
                        callBackValue.SendMessageValue(num_quest, style, true, percentModel.getUrl());
                    }

                } else {
                    callBackValue.SendMessageValue(num_quest, style, true, questModel.getUrl());
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK) {
            // The grid is shown for any successful result, even if the copy below fails.
            gridview.setVisibility(View.VISIBLE);
            switch (requestCode) {

                case 1:// 拍照完成回调
                    // The flag is set before loading, so even a failed decode counts as a new
                    // selection for backNextDelete.
                    flag_isSelect = true;
                    // The camera result is read back from the fixed file IMGface on external
                    // storage, then written to a new file with a random 6-character suffix.
                    File tempFile = new File(Environment.getExternalStorageDirectory(),
                            "IMGface");
                    Uri _imguri = Uri.parse("file://" + tempFile.getPath());
                    try {
                        myBitmap = StaticData.loadingImageBitmap(getActivity(), StaticaAdaptive.getRealFilePath(getActivity(), _imguri), 480);
                        File picFile = new File(Environment.getExternalStorageDirectory(),
                                "AnXu" + StaticaAdaptive.getStringRandom(6)
                        );
                        FileOutputStream out = new FileOutputStream(picFile);
                        // PNG is lossless, so the quality value 100 has no effect.
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();


                        // The "add" entry must stay last in picPathData. It is removed before the
                        // new path is added and put back after it. Example: "a","add" becomes
                        // "a","b","add".
                        if (picPathData.size() != 0 && "add".equals(picPathData.get(picPathData.size() - 1))) {
                            picPathData.remove(picPathData.size() - 1);
                        }
                        Uri nowuri = Uri.parse("file://" + picFile.getPath());

                        String path = StaticData.getImageAbsolutePath(getActivity(), nowuri);

                        picPathData.add(path);
                        picPathData.add("add");
                        addphotoImage.setVisibility(View.GONE);
                        photoAdapter.setMoreData(picPathData);

                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }


                    break;
                // 从相册中取图片
                case 2:
                    flag_isSelect = true;
                    try {
                        String path = data.getStringExtra("path");
                        myBitmap = StaticData.loadingImageBitmap(getActivity(), path, 480);
                        File file = new File(Environment.getExternalStorageDirectory(),
                                "AnXu" + StaticaAdaptive.getStringRandom(6) + ".png");
                        FileOutputStream out = new FileOutputStream(file);
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        files.add(file);

                        if (picPathData.size() != 0 && "add".equals(picPathData.get(picPathData.size() - 1))) {
                            picPathData.remove(picPathData.size() - 1);
                        }
                        picPathData.add(path);
                        picPathData.add("add");
                        addphotoImage.setVisibility(View.GONE);
                        photoAdapter.notifyDataSetChanged();

                    } catch (Exception e) {
                    }
                    break;
            }
            // The bitmap is only needed to write the copy. It is freed here for any request code,
            // whether the copy succeeded or failed.
            if ((myBitmap != null) && !myBitmap.isRecycled()) {
                myBitmap.recycle();
                myBitmap = null;
            }
        }
    }

    private void backNextDelete() {
        // This local key_time shadows the field of the same name, so the async block below matches
        // the question's own key_time, not the field.
        final long key_time = questModel.getKey_time();
        RealmResults<MyOrderModel> orderModels = orderRealm.where(MyOrderModel.class).equalTo("key_time", key_time).findAll();
        int size_order = orderModels.size();
        if (size_order == 0) {
            insertOrder(questModel.getKey_time(), questModel.getNum());
        } else {
            boolean _flag_allready_done = false;
            int index_order = 0;
            for (int i = 0; i < size_order; i++) {
                // There is no break, so if the number appears more than once, index_order ends at
                // the last match and only entries after it are trimmed.
                if (questModel.getNum() == orderModels.get(i).getQuest_num()) {
                    _flag_allready_done = true;
                    index_order = i;
                }
            }
            if (_flag_allready_done == false) {
                insertOrder(questModel.getKey_time(), questModel.getNum());
            } else {
                // Trimming happens only when the user came back to this very question and then
                // picked a photo. Otherwise the recorded order is kept as it is.
                if (AnswerActivity.back_next_quest_num == questModel.getNum() && flag_isSelect) {

                    final ArrayList<Integer> delete_num_array = new ArrayList<>();
                    for (int j = index_order + 1; j < size_order; j++) {
                        // Always reads index_order + 1, not j. This relies on findAll results
                        // being live: each committed delete shifts the next later entry into that
                        // slot, while the loop count size_order - index_order - 1 was fixed before
                        // any delete. Example: order nums 1,4,5,9 with this question at index 1
                        // deletes 5 then 9 and collects 5,9.
                        delete_num_array.add(orderModels.get(index_order + 1).getQuest_num());
                        MyOrderModel orderModer = orderModels.get(index_order + 1);
                        orderRealm.beginTransaction();
                        orderModer.deleteFromRealm();
                        orderRealm.commitTransaction();
                    }
                    int size_delete = delete_num_array.size();

                    for (int i = 0; i < size_delete; i++) {
                        for (int j = 0; j < myAnswerAllModels.size(); j++) {

                            MyAnswerModel answer = myAnswerAllModels.get(j);
                            // Only the first stored answer with this number is removed. The break
                            // also stops reading the live list right after it shrinks.
                            if (delete_num_array.get(i) == answer.getAnswer_num()) {
                                myAnswerRealm.beginTransaction();
                                answer.deleteFromRealm();
                                myAnswerRealm.commitTransaction();
                                break;
                            }
                        }
                        // The anonymous transaction needs a final copy of the loop index.
                        final int index = i;
                        // Each deleted question gets its random_quest_num cleared asynchronously.
                        // transaction is replaced on every pass, so it holds only the last of
                        // these writes.
                        transaction = questRealm.executeTransactionAsync(new Realm.Transaction() {
                                                                             @Override
                                                                             public void execute(Realm realm) {
                                                                                 QuestModel quest = realm.where(QuestModel.class).equalTo("key_time", key_time).equalTo("num", delete_num_array.get(index)).findFirst();
                                                                                 quest.setRandom_quest_num("");
                                                                             }
                                                                         }
                        );
                    }
                }
            }
        }
    }
}
