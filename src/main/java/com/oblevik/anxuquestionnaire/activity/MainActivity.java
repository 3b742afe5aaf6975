package com.oblevik.anxuquestionnaire.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.login.LoginActivity;
import com.oblevik.anxuquestionnaire.fragment.Frag_index_community;
import com.oblevik.anxuquestionnaire.fragment.Frag_index_mine;
import com.oblevik.anxuquestionnaire.fragment.Frag_index_vote;
import com.oblevik.anxuquestionnaire.fragment.Frag_index_question;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;

/**
 * The launcher: a tab bar over the app's four areas (questionnaires, votes, community, mine). It
 * also stores the screen scale that the other screens read: "index" in the "index" preferences is
 * the screen width over the 750 px design width, and UrlVO "WIDTH" is the screen width in pixels.
 * A user who has not logged in (no UrlVO "phone") is sent to LoginActivity instead.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Width in pixels of the design that the sizes passed to StaticaAdaptive.adaptiveView refer to.
     */
    private static final float DESIGN_WIDTH = 750f;

    private TextView[] tabs;
    /**
     * The fragment of each tab, in the tab bar's order.
     */
    private Fragment[] areas;
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.isEmpty(UrlVO.getShareData("phone", this))) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_main);
        ExitApplication.getInstance().addActivity(this);
        saveScreenScale();
        tabs = new TextView[]{
                (TextView) findViewById(R.id.tvMainQuest),
                (TextView) findViewById(R.id.tvMainVote),
                (TextView) findViewById(R.id.tvMainCommunity),
                (TextView) findViewById(R.id.tvMainMine)};
        areas = new Fragment[]{
                restoredOr(0, new Frag_index_question()),
                restoredOr(1, new Frag_index_vote()),
                restoredOr(2, new Frag_index_community()),
                restoredOr(3, new Frag_index_mine())};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        selectTab(0);
    }

    private Fragment restoredOr(int index, Fragment fresh) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag("area" + index);
        return restored != null ? restored : fresh;
    }

    private void saveScreenScale() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        getSharedPreferences("index", Context.MODE_PRIVATE).edit()
                .putFloat("index", metrics.widthPixels / DESIGN_WIDTH).apply();
        UrlVO.saveFloat("WIDTH", metrics.widthPixels, this);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    /**
     * Marks the tab and shows its area; an area's fragment is added the first time it is shown and
     * hidden, not removed, when another tab is chosen, so it keeps its list and position.
     */
    private void selectTab(int index) {
        if (index == current) {
            return;
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorTab : R.color.colorText));
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < areas.length; i++) {
            if (i != index && areas[i].isAdded()) {
                transaction.hide(areas[i]);
            }
        }
        Fragment area = areas[index];
        if (area.isAdded()) {
            transaction.show(area);
        } else {
            transaction.add(R.id.framelayoutMain, area, "area" + index);
        }
        transaction.commit();
        current = index;
    }
}
