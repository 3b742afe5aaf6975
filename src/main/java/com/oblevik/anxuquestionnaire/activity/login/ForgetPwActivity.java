/*
 * Runs the first step of password recovery: it collects a phone number and a verification code,
 * then starts ResetPwActivity with both. "Get code" first checks the number with isPhoneExist. A
 * successful reply there means the number is not registered, so only a toast is shown. Otherwise
 * getCode requests a token and the button countdown starts. A successful token reply sets
 * getCode_success, which Next requires along with a phone of at least 11 characters and a
 * non-empty code. Requests run on the io scheduler and deliver results on the main thread.
 * onDestroy stops the countdown and disposes the phone-check subscription.
 */
package com.oblevik.anxuquestionnaire.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.entityClass.CreateToken;
import com.oblevik.anxuquestionnaire.entityClass.GetCode;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.utils.TimerUtils;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 忘记密码
 */
public class ForgetPwActivity extends BaseActivity {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.etForgetPwPhone)
    EditText etForgetPwPhone;
    @BindView(R.id.linearForgetPwPhone)
    LinearLayout linearForgetPwPhone;
    @BindView(R.id.etForgetPwCode)
    EditText etForgetPwCode;
    @BindView(R.id.btnForgetPwGetCode)
    Button btnForgetPwGetCode;
    @BindView(R.id.linearForgetPwCode)
    LinearLayout linearForgetPwCode;
    @BindView(R.id.btnForgetPwNext)
    Button btnForgetPwNext;
    @BindView(R.id.activity_forget_pw)
    LinearLayout activityForgetPw;
    /**
     * Becomes true only when a createPwdToken reply reports success. Nothing in this class sets it
     * back to false, so once true it stays true for the activity's lifetime.
     */
    private boolean getCode_success = false;
    /**
     * Created in initView during onCreate, so it already exists when the phone check, getCode's
     * error path or onDestroy use it.
     */
    private TimerUtils timerUtils;
    /**
     * Collects the phone-check subscription so onDestroy can stop it from delivering to a
     * destroyed activity.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_forget_pw);
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("忘记密码");
        // The countdown is tied to the get-code button and is given that button's normal label
        // string.
        timerUtils = new TimerUtils(btnForgetPwGetCode, getResources().getString(R.string.register_getCode));
    }

    @OnClick({R.id.imgBack, R.id.btnForgetPwGetCode, R.id.btnForgetPwNext})
    public void onClick(View view) {
        // The three clickable views share this handler, so the view id decides which action runs.
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnForgetPwGetCode:
                isPhoneExist();
                break;
            case R.id.btnForgetPwNext:
                if (TextUtils.isEmpty(etForgetPwPhone.getText().toString())) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.login_phone));
                } else if (etForgetPwPhone.getText().toString().length()<11) {
                    ToastUtils.getInstance().showToast("请输入正确的手机号码");
                } else if (!getCode_success) {
                    ToastUtils.getInstance().showToast("请先获取验证码");
                } else if (TextUtils.isEmpty(etForgetPwCode.getText().toString())) {
                    ToastUtils.getInstance().showToast("请输入验证码");
                } else {
                    // ResetPwActivity receives the code, the phone and a "from" of "forget_pwd".
                    // This activity is not finished, so it stays beneath it on the back stack.
                    Intent intent = new Intent(this, ResetPwActivity.class);
                    intent.putExtra("code", etForgetPwCode.getText().toString());
                    intent.putExtra("phone", etForgetPwPhone.getText().toString());
                    intent.putExtra("from", "forget_pwd");
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The request runs on the io scheduler and its reply arrives on the main thread, where the
        // toast and timer can safely touch views.
        OkhttpUtilsRx.getNetworkService()
                .createPwdToken(etForgetPwPhone.getText().toString())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<CreateToken>() {
                    @Override
                    public void onNext(CreateToken value) {
                        // A reply with isSuccess false leaves the flag false and shows nothing, so
                        // Next will keep asking for a code.
                        if (value.isSuccess()) {
                            getCode_success = true;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is logged and shown and the countdown stopped, so getCode_success
                        // stays false and Next keeps asking for a code.
                        Log.e("----TAG其他错误", "" + e.getMessage());
                        ToastUtils.getInstance().showToast("获取验证码失败，请稍后重试");
                        timerUtils.cancle();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 判断手机号是否存在
     */
    private void isPhoneExist() {
        // subscribeWith returns the observer itself as a Disposable, which is what allows it to be
        // added to disposables.
        disposables.add(OkhttpUtilsRx.getNetworkService()
                .isPhoneExist(etForgetPwPhone.getText().toString())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<GetCode>() {
                    @Override
                    public void onNext(GetCode value) {
                        // The meaning is inverted here: success from isPhoneExist means the number
                        // exists nowhere. For example, an unregistered phone gets a true reply, so
                        // only the "not registered" toast appears and no code is requested.
                        if (value.isSuccess()) {
                            ToastUtils.getInstance().showToast("您的手机号还未注册");
                        } else {
                            getCode();
                            // The countdown starts at once, before getCode's reply arrives; if
                            // that request later errors, its onError cancels the timer.
                            timerUtils.RunTimer();
                        }
                    }

                    // On error a toast is shown; no code is requested and the timer is
                    // not started.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.getInstance().showToast("网络错误，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown and disposing the phone check keeps pending callbacks from
        // running against this destroyed activity's views.
        timerUtils.cancle();
        disposables.dispose();
    }
}
