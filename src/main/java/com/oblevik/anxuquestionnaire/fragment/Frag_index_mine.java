package com.oblevik.anxuquestionnaire.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseFragment;
import com.oblevik.anxuquestionnaire.activity.personData.PersonDataActivity;
import com.oblevik.anxuquestionnaire.activity.personData.SetActivity;
import com.oblevik.anxuquestionnaire.entityClass.PersonalDataBean;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * The "mine" tab: a list of rows, each opening a screen of the user's own.
 */
public class Frag_index_mine extends BaseFragment implements View.OnClickListener {
    private static final int PERSON_DATA_CODE = 1;
    private TextView tvMineNick;
    /**
     * The profile from GetUserData/, handed to PersonDataActivity; fetched again after a save.
     */
    private PersonalDataBean personalData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_index_mine, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(R.string.main_tab_mine);
        tvMineNick = view.findViewById(R.id.tvMineNick);
        view.findViewById(R.id.relMinePerson).setOnClickListener(this);
        view.findViewById(R.id.relMineSet).setOnClickListener(this);
        getUserData();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.relMinePerson:
                Intent intent = new Intent(getActivity(), PersonDataActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("personalData", personalData);
                intent.putExtras(bundle);
                startActivityForResult(intent, PERSON_DATA_CODE);
                break;
            case R.id.relMineSet:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the saved nickname shows at once; the rest comes with the profile fetched anew
        if (requestCode == PERSON_DATA_CODE && resultCode == Activity.RESULT_OK) {
            tvMineNick.setText(data.getStringExtra("nick"));
            getUserData();
        }
    }

    private void getUserData() {
        OkhttpUtilsRx.getNetworkService()
                .getUserData()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<PersonalDataBean>() {
                    @Override
                    public void onNext(PersonalDataBean value) {
                        personalData = value;
                        tvMineNick.setText(value.getNick());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("----TAG网络错误", "" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
