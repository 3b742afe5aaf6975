package com.oblevik.anxuquestionnaire.activity.answer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.adapter.CityListAdapter;
import com.oblevik.anxuquestionnaire.entityClass.CityBean;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;

import java.util.ArrayList;

/**
 * 选择地区: the areas a questionnaire may be answered in (the intent's "cityData", from GetAllArea/,
 * under their index letters). A tapped area returns RESULT_OK with a "Bundle" holding its id as
 * "city_id" and the located address (UrlVO "city") as "now_area".
 */
public class CityActivity extends BaseActivity implements CityListAdapter.Backlistener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_city);
        ExitApplication.getInstance().addActivity(this);
        ((TextView) findViewById(R.id.tvTitle)).setText(getString(R.string.city_title));
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<CityBean> cityData = (ArrayList<CityBean>) getIntent().getSerializableExtra("cityData");
        ((ListView) findViewById(R.id.listviewCity)).setAdapter(new CityListAdapter(this, cityData, this));
    }

    @Override
    public void click(View v, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("city_id", String.valueOf(v.getTag()));
        bundle.putString("now_area", UrlVO.getShareData("city", this));
        setResult(RESULT_OK, new Intent().putExtra("Bundle", bundle));
        finish();
    }
}
