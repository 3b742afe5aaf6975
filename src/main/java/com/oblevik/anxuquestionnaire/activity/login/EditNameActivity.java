/*
 * Lets the user edit one profile value and returns the typed text to the activity that started it.
 * The "from" extra picks which value is edited, and initData sets the title and hint for it.
 * onCreate must bind the views before initData runs, since initData writes to tvTitle and
 * etEditName. Pressing the back image returns the text as the "to" extra with RESULT_OK when it is
 * non-empty; otherwise the activity finishes with no result set.
 */
package com.oblevik.anxuquestionnaire.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;

/**
 * 编辑资料项（昵称、年龄、职业、城市、公司）
 */
public class EditNameActivity extends BaseActivity {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.etEditName)
    EditText etEditName;
    @BindView(R.id.activity_edit_name)
    LinearLayout activityEditName;
    /**
     * Holds the "from" extra. A missing or unrecognised value matches none of the branches, so the
     * layout's own title and hint stay in place.
     */
    private String from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_edit_name);
        // Binding must come before initData, which writes to tvTitle and etEditName.
        ButterKnife.bind(this);
        ExitApplication.getInstance().addActivity(this);
        initData();
    }

    private void initData() {
        from = getIntent().getStringExtra("from");
        // Calling equals on the literal keeps this null-safe when the extra is absent:
        // "nickname".equals(null) is simply false.
        if("nickname".equals(from)){
            tvTitle.setText(getResources().getString(R.string.edit_name_title));
            etEditName.setHint(getResources().getString(R.string.edit_name));
        }else if("age".equals(from)){
            tvTitle.setText("编辑年龄");
            etEditName.setHint(getResources().getString(R.string.edit_age));
        }else if("job".equals(from)){
            tvTitle.setText("编辑职业");
            etEditName.setHint(getResources().getString(R.string.edit_job));
        }else if("city".equals(from)){
            tvTitle.setText("编辑城市");
            etEditName.setHint(getResources().getString(R.string.edit_city));
        }else if("company".equals(from)){
            tvTitle.setText("编辑公司");
            etEditName.setHint(getResources().getString(R.string.edit_company));
        }
    }

    @OnClick(R.id.imgBack)
    public void onClick() {
        // Only an empty string skips the result, so a value of just spaces is still returned. With
        // empty text, finish runs without setResult and the caller receives Android's default
        // RESULT_CANCELED.
        if (!TextUtils.isEmpty(etEditName.getText().toString())) {
            Intent intent = new Intent();
            // The caller reads the edited value back under the "to" key.
            intent.putExtra("to", etEditName.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }else {
            finish();
        }

    }
}
