/*
 * Sets a new password in one of two modes chosen by the "from" extra. onCreate fixes the mode once
 * in forget and shapes the screen for it; onClick checks the fields and builds either the forgetPW
 * or the modifyPW request, and submit runs whichever it gets with one observer whose messages
 * again depend on forget.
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
import com.oblevik.anxuquestionnaire.entityClass.GetCode;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * A new password. With "from" = "forget_pwd" (from ForgetPwActivity, with "phone" and the SMS
 * "code") it sets it and goes back to the login; with "reset_pwd" (from SetActivity) the user
 * changes it by giving the old one too.
 */
public class ResetPwActivity extends BaseActivity implements View.OnClickListener {
    private EditText etResetPwOld;
    private EditText etResetPwNew;
    /**
     * True only for "forget_pwd"; any other value, or no extra at all, gives the change mode.
     */
    private boolean forget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_reset_pw);
        ExitApplication.getInstance().addActivity(this);
        forget = "forget_pwd".equals(getIntent().getStringExtra("from"));
        ((TextView) findViewById(R.id.tvTitle)).setText(forget ? R.string.reset_pwd : R.string.change_pwd);
        etResetPwOld = (EditText) findViewById(R.id.etResetPwOld);
        etResetPwNew = (EditText) findViewById(R.id.etResetPwNew);
        // The forgotten-password mode has no old password, so the field is hidden and the check
        // below skips it.
        etResetPwOld.setVisibility(forget ? View.GONE : View.VISIBLE);
        View imgBack = findViewById(R.id.imgBack);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(this);
        findViewById(R.id.btnResetPwSure).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.btnResetPwSure:
                String oldPwd = etResetPwOld.getText().toString();
                String newPwd = etResetPwNew.getText().toString();
                // Checks run old password (change mode only), then new password; a request is
                // built only when both pass.
                if (!forget && TextUtils.isEmpty(oldPwd)) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.reset_old_pwd));
                } else if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.getInstance().showToast(getResources().getString(R.string.reset_new_pwd));
                } else if (forget) {
                    // Phone and code come from the intent, not from this screen's fields.
                    submit(OkhttpUtilsRx.getNetworkService().forgetPW(getIntent().getStringExtra("phone"), newPwd,
                            getIntent().getStringExtra("code")));
                } else {
                    submit(OkhttpUtilsRx.getNetworkService().modifyPW(oldPwd, newPwd));
                }
                break;
        }
    }

    /**
     * Both requests reply with GetCode, so one observer serves both modes; only forget decides the
     * messages and the next screen.
     */
    private void submit(Observable<GetCode> request) {
        request.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<GetCode>() {
                    @Override
                    public void onNext(GetCode value) {
                        if (!value.isSuccess()) {
                            // A refused request is taken as a wrong code in forget mode and a
                            // wrong old password in change mode; the screen stays open for another
                            // try.
                            ToastUtils.getInstance().showToast(forget ? "验证码错误" : "原密码错误");
                            return;
                        }
                        if (forget) {
                            ToastUtils.getInstance().showToast("密码已重置，请登录");
                            // Back to the login under ForgetPwActivity, closing the screens above it.
                            Intent intent = new Intent(ResetPwActivity.this, LoginActivity.class);
                            // SINGLE_TOP keeps the existing login instance instead of making a new
                            // one on top.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        } else {
                            ToastUtils.getInstance().showToast("密码修改成功");
                        }
                        // Reached in both modes, so in change mode the user lands back on the
                        // screen that opened this one.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any request error shows this toast and leaves the screen open.
                        ToastUtils.getInstance().showToast("提交失败，请检查网络");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
