package com.oblevik.anxuquestionnaire.fragment.answerFrag;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.answer.CustomGalleryActivity;
import com.oblevik.anxuquestionnaire.adapter.SelectAdapter;
import com.oblevik.anxuquestionnaire.realmModel.MyAnswerModel;
import com.oblevik.anxuquestionnaire.realmModel.QuestModel;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmResults;

import java.io.File;

public class Frag_quest_photo extends BaseFragment {

	private View view;
	private Realm questRealm,myAnswerRealm,orderRealm;
	private float index;
	private PackageManager pm;
	private long key_time = 0;
	private RealmAsyncTask transaction;
	private QuestModel questModel;

	/**
	 * 计算跳题逻辑：+ 表示各条件同时满足，| 表示满足其一，& 表示全部选中，> < # 为数值比较
	 * */
	private boolean getContantTypeNum(String s_logic, String current_num, RealmResults<MyAnswerModel> myAnsers, int scort) {
		boolean flag = false;
		// Only the text before the first "=" is evaluated, so whatever follows "=" never affects
		// the result.
		s_logic = s_logic.split("=")[0];
		// include +
		if (s_logic.contains("+")) {
			boolean _flag_match = true;
			String[] logic_array = s_logic.split("[+]");
			for (String _logic : logic_array) {
				// include |
				if (_logic.contains("|")) {
					// The first character before ":" is dropped to get the question number, e.g.
					// "x3:..." gives "3", which is compared with the string form of
					// getAnswer_num().
					String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
					String[] target_answer = _logic.split(":")[1].split("\\|");
					String remember_answer = null;
					for (MyAnswerModel answer : myAnsers) {
						if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
							remember_answer = answer.getAnswer_select_num();
							break;
						}
					}
					if (!TextUtils.isEmpty(remember_answer)) {
						_flag_match = false;
						String[] _remember_array = remember_answer.split(",");
						for (String _target : target_answer) {
							boolean _flag = false;
							for (String _remember : _remember_array) {
								// Each "|" option also loses its first character before being
								// compared with the stored comma list, e.g. "x2:a1|a3" against a
								// stored "3,5" matches through "3".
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
					// The clauses are ANDed: the first failing clause stops the loop and leaves
					// _flag_match false.
					if (!_flag_match) {
						break;
					}
				} else {
					// include &
					if (_logic.contains("&")) {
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
							if (_flag_total != target_answer.length) {
								_flag_match = false;
							}
						}
						if (_flag_match) {
							continue;
						} else {
							break;
						}
					}
					// include >
					else if (_logic.contains(">")) {
						String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
						String target_content = _logic.split(">")[1].trim();
						// A clause about the current question compares the score passed in
						// (scort), and a scort of -1 always fails. Clauses about other questions
						// look only at stored answers of style 5 or 7.
						if (!target_num.equals(current_num)) {
							_flag_match = false;
							for (MyAnswerModel answer : myAnsers) {
								if (answer.getStyle() == 5 || answer.getStyle() == 7)
									try {
										if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() > Integer.parseInt(target_content)) {
											_flag_match = true;
											break;
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
							}
						} else {
							if (scort > Integer.parseInt(target_content) && scort != -1) {

							} else {
								_flag_match = false;
							}
						}
						if (!_flag_match) {
							break;
						}
					}
					// include <
					else if (_logic.contains("<")) {
						String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
						String target_content = _logic.split("<")[1].trim();
						if (!target_num.equals(current_num)) {
							_flag_match = false;
							for (MyAnswerModel answer : myAnsers) {
								if (answer.getStyle() == 5 || answer.getStyle() == 7)
									try {
										if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() < Integer.parseInt(target_content)) {
											_flag_match = true;
											break;
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
							}
						} else {
							if (scort < Integer.parseInt(target_content) && scort != -1) {

							} else {
								_flag_match = false;
							}
						}
						if (!_flag_match) {
							break;
						}
					}
					// include #
					else if (_logic.contains("#")) {
						String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
						String target_content = _logic.split("#")[1].trim();
						if (!target_num.equals(current_num)) {
							_flag_match = false;
							for (MyAnswerModel answer : myAnsers) {
								if (answer.getStyle() == 5 || answer.getStyle() == 7)
									try {
										if (target_num.equals(String.valueOf(answer.getAnswer_num())) && answer.getPercent_content() == Integer.parseInt(target_content)) {
											_flag_match = true;
											break;
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
							}
						} else {
							if (scort == Integer.parseInt(target_content) && scort != -1) {
							} else {
								_flag_match = false;
							}
						}
						if (!_flag_match) {
							break;
						}
					}
					// 如果是单独的选项
					else {
						String target_num = _logic.split(":")[0].substring(1, _logic.split(":")[0].length()).trim();
						String target_answer = _logic.split(":")[1].substring(1, _logic.split(":")[1].length()).trim();
						_flag_match = false;
						for (MyAnswerModel answer : myAnsers) {
							// 先匹配题号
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
			}
			if (_flag_match) {
				flag = true;
			}
			return flag;
		}
		// include >
		else if (s_logic.contains(">")) {
			String[] logic_array = s_logic.split(":");
			String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
			// Here the character right after ":" is the operator itself, so "x3:>50" gives the
			// threshold "50".
			String target_content = logic_array[1].substring(1, logic_array[1].length()).trim();
			if (!target_num.equals(current_num)) {
				for (MyAnswerModel answer : myAnsers) {
					// Only the first stored answer with that number is checked. If none exists,
					// flag stays false.
					if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
						if (answer.getPercent_content() > Integer.parseInt(target_content)) {
							flag = true;
						}
						break;
					}
				}
			} else {
				if (scort > Integer.parseInt(target_content)) {
					flag = true;
				}
			}
		}
		// include <
		else if (s_logic.contains("<")) {
			String[] logic_array = s_logic.split(":");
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
				if (scort < Integer.parseInt(target_content) && scort != -1) {
					flag = true;
				}
			}
		} else if (s_logic.contains("#")) {
			String[] logic_array = s_logic.split(":");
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
		} else if (s_logic.contains("|")) {
			String[] logic_array = s_logic.split(":");
			String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
			String[] target_answer = logic_array[1].split("=")[0].split("\\|");
			String remember_answer = null;
			for (MyAnswerModel answer : myAnsers) {
				if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
					remember_answer = answer.getAnswer_select_num();
					break;
				}
			}
			// An unanswered target question (null or empty selection) makes the "|" rule false.
			if (!TextUtils.isEmpty(remember_answer)) {
				String[] _remember_array = remember_answer.split(",");
				for (String _target : target_answer) {
					boolean _flag = false;
					for (String _remember : _remember_array) {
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
		} else if (s_logic.contains("&")) {
			String[] logic_array = s_logic.split(":");
			String target_num = logic_array[0].substring(1, logic_array[0].length()).trim();
			String[] target_answer = logic_array[1].split("&");
			String remember_answer = null;
			for (MyAnswerModel answer : myAnsers) {
				if (target_num.equals(String.valueOf(answer.getAnswer_num()))) {
					remember_answer = answer.getAnswer_select_num();
					break;
				}
			}
			if (!TextUtils.isEmpty(remember_answer)) {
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
				if (_flag_total == target_answer.length) {
					flag = true;
				}
			}
		} else if (s_logic.contains("&")) {
			String[] logic_array = s_logic.split(":");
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
						}
					}
				}
				if (flag) {
					break;
				}
			}
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Stores the answer with style 7. It looks up the row by questModel's key_time and answer_id
	 * and creates the row if none is found.
	 */
	private void insertPercentAnswer(int _percent, String _content, int answer_id, int answer_num) {
		RealmResults<MyAnswerModel> percentAnswer = myAnswerRealm.where(MyAnswerModel.class).equalTo("key_time", questModel.getKey_time()).equalTo("answer_id", answer_id).findAll();
		if (percentAnswer.size() == 0) {
			myAnswerRealm.beginTransaction();
			MyAnswerModel myAnswerModel = myAnswerRealm.createObject(MyAnswerModel.class);
			myAnswerModel.setKey_time(key_time);
			myAnswerModel.setAnswer_num(answer_num);
			myAnswerModel.setStyle(7);
			myAnswerModel.setAnswer_id(answer_id);
			myAnswerModel.setContent(_content);
			myAnswerModel.setPercent_content(_percent);
			myAnswerRealm.commitTransaction();
		} else {
			MyAnswerModel _percentAnswer = percentAnswer.get(0);
			// A changed _percent alone is not written. The row is only rewritten when the content,
			// key_time or answer number differs.
			if (!String.valueOf(_content).equals(_percentAnswer.getContent()) || _percentAnswer.getKey_time() != this.key_time || answer_num != _percentAnswer.getAnswer_num()) {
				myAnswerRealm.beginTransaction();
				_percentAnswer.setKey_time(key_time);
				_percentAnswer.setAnswer_num(answer_num);
				_percentAnswer.setContent(_content);
				_percentAnswer.setPercent_content(_percent);
				myAnswerRealm.commitTransaction();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelling here keeps a pending async Realm write from running after the fragment has
		// stopped.
		if (transaction != null && !transaction.isCancelled()) {
			transaction.cancel();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// All three Realm instances are closed here, so nothing in this fragment may use them
		// after the view is destroyed.
		questRealm.close();
		myAnswerRealm.close();
		orderRealm.close();
	}

	// content 为空、包含在 otherAnswer 中或解析出错时返回 true
	private boolean evaluateSelectQuest(String otherAnswer, String content) {
		String[] otherContent;
		boolean flag = true;
		try {
			otherContent = otherAnswer.split(",");
			if (TextUtils.isEmpty(content)) {
				return true;
			} else {
				for (String string : otherContent) {
					if (string.equals(content)) {
						return true;
					}
				}
				flag = false;
			}
		} catch (Exception e) {
			flag = true;
		}
		return flag;
	}

	// 拍照弹出选框窗口
	public class PhotoWindow extends android.widget.PopupWindow {

		private SelectAdapter adapter;
		private Button cancelbtn;
		private ListView selectlist;
		private ImageView popbackimg, cancelline;

		public PhotoWindow(Context mContext, View parent) {
			super(parent);
			View view = View.inflate(mContext, R.layout.select_pop_window, null);

			this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			this.setFocusable(true);
			// Touches outside are ignored, so the window closes only through the cancel button or
			// a list choice.
			this.setOutsideTouchable(false);
			this.setContentView(view);
			this.showAtLocation(parent, Gravity.TOP, 0, 0);
			this.update();

			popbackimg = (ImageView) view.findViewById(R.id.popbackimg);
			cancelbtn = (Button) view.findViewById(R.id.cancelbtn);
			cancelline = (ImageView) view.findViewById(R.id.cancelline);
			selectlist = (ListView) view.findViewById(R.id.selectlist);

			StaticaAdaptive.adaptiveView(cancelline, 713, 0, index);
			StaticaAdaptive.adaptiveView(cancelbtn, 713, 120, index);
			StaticaAdaptive.adaptiveView(selectlist, 713, 0, index);

			popbackimg.setImageBitmap(StaticData.readBitMap(mContext, R.drawable.popback));
			String[] typearr = { "从相册中选择", "拍照" };
			adapter = new SelectAdapter(getActivity(), typearr);
			selectlist.setAdapter(adapter);
			selectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					dismiss();
					// A result of 0 is PackageManager.PERMISSION_GRANTED. Camera, read and write
					// permissions must all be granted before either option runs.
					boolean permission = (pm.checkPermission("android.permission.CAMERA", "com.oblevik.anxuquestionnaire") == 0);
					if (permission) {
						permission = (pm.checkPermission("android.permission.READ_EXTERNAL_STORAGE", "com.oblevik.anxuquestionnaire") == 0);
						if (permission) {
							permission = (pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", "com.oblevik.anxuquestionnaire") == 0);
							if (!permission) {
								Toast.makeText(getActivity(), "未获得手机读取文件的权限", Toast.LENGTH_SHORT).show();
							} else {
								// Position 0 is "从相册中选择" and position 1 is "拍照", matching the
								// order of typearr.
								if (position == 0) {
									//如果是相册
									Intent i = new Intent(getActivity(), CustomGalleryActivity.class);
									// Request code 2 marks a gallery result and 1 marks a camera
									// result, so onActivityResult must tell them apart by these
									// codes.
									startActivityForResult(i, 2);
									dismiss();
								} else {
									//如果是照相
									Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									if (StaticaAdaptive.hasSdcard()) {
										// Without an SD card no EXTRA_OUTPUT is set, and the
										// camera app returns only a small bitmap in the result
										// Intent rather than writing to "IMGface".
										imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "IMGface")));
									}
									startActivityForResult(imageCaptureIntent, 1);
									dismiss();
								}
							}
						} else {
							Toast.makeText(getActivity(), "未获得手机读取文件的权限", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getActivity(), "未获得手机相机权限", Toast.LENGTH_SHORT).show();
					}

				}
			});
			cancelbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}
}
