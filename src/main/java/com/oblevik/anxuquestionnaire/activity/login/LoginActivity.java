/*
 * Signs the user in with phone and password and then moves to the main screen. onClick checks the
 * two fields and calls login, whose observer saves the reply's data through UrlVO and starts
 * MainActivity on success, or shows a toast on a refused login or a failed request. The
 * forgotten-password link opens ForgetPwActivity on top of this screen.
 */
package com.oblevik.anxuquestionnaire.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.activity.MainActivity;
import com.oblevik.anxuquestionnaire.entityClass.RegisterBean;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 登录: phone and password. A login keeps the phone (the app's "logged in" mark), the user's id and
 * type in UrlVO (the session cookie is kept by OkhttpUtilsRx) and opens the main screen afresh.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText etLoginPhone;
    private EditText etLoginPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_login);
        ExitApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.login);
        etLoginPhone = (EditText) findViewById(R.id.etLoginPhone);
        etLoginPwd = (EditText) findViewById(R.id.etLoginPwd);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.tvLoginForget).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                String phone = etLoginPhone.getText().toString();
                String pwd = etLoginPwd.getText().toString();
                // The phone is checked first, so with both fields empty only the phone prompt
                // shows; nothing is sent until both are filled.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.login_phone));
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.login_pwd));
                } else {
                    login(phone, pwd);
                }
                break;
            // This screen stays below the forgotten-password flow; ResetPwActivity returns to it
            // with CLEAR_TOP when a reset succeeds.
            case R.id.tvLoginForget:
                startActivity(new Intent(this, ForgetPwActivity.class));
                break;
        }
    }

    /**
     * phone is final so the observer saves the number that was sent, not whatever the field holds
     * when the reply comes.
     */
    private void login(final String phone, String pwd) {
        OkhttpUtilsRx.getNetworkService()
                .login(phone, pwd)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<RegisterBean>() {
                    @Override
                    public void onNext(RegisterBean value) {
                        // isSuccess false means the server refused the pair; a failed request
                        // comes through onError instead.
                        if (value.isSuccess()) {
                            UrlVO.saveShareData("phone", phone, LoginActivity.this);
                            UrlVO.saveShareData("userId", String.valueOf(value.getId()), LoginActivity.this);
                            UrlVO.saveShareData("user_type", value.getUser_type(), LoginActivity.this);
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            // CLEAR_TASK together with NEW_TASK finishes every activity in the
                            // task before MainActivity starts, so back from the main screen cannot
                            // return to the login.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            ToastUtils.getInstance().showToast("手机号或密码错误");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.getInstance().showToast("登录失败，请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
