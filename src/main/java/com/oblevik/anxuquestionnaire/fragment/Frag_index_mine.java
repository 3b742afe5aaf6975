package com.oblevik.anxuquestionnaire.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.personData.SetActivity;

/**
 * The "mine" tab: a list of rows, each opening a screen of the user's own.
 */
public class Frag_index_mine extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_index_mine, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.main_tab_mine);
        view.findViewById(R.id.relMineSet).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relMineSet:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
        }
    }
}
