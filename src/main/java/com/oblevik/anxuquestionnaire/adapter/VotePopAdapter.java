/*
 * Supplies rows for a list of VotePopBean entries. Each row shows the title either next to a logo
 * or alone, plus a progress bar of the entry's vote count against a shared maximum. getView reuses
 * convertView and keeps the ViewHolder in its tag, so only new rows are inflated, bound and sized.
 * maxNum stays 0 until setMaxNum is called, and that call does not refresh the list, so it should
 * come before setMoreData or a notify.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.entityClass.VotePopBean;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import java.util.ArrayList;

public class VotePopAdapter extends BaseAdapter {
    /**
     * Must not be null: getCount and getView call it directly with no null check.
     */
    private ArrayList<VotePopBean> listData;
    private Context context;
    /**
     * One maximum shared by every row's progress bar.
     */
    private int maxNum;

    public VotePopAdapter(Context context, ArrayList<VotePopBean> dataList) {
        this.listData = dataList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    public void setMoreData(ArrayList<VotePopBean> listDataMore) {
        listData = listDataMore;
        notifyDataSetChanged();
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        final float index = context.getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vote_city_item, null);
            viewHolder = new ViewHolder(convertView);
            // The size adjustment with 750, 100 and index runs only for a newly inflated row;
            // reused rows keep the size set when they were created.
            StaticaAdaptive.adaptiveView(viewHolder.linearVoteLayout, 750, 100, index);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Both branches set the visibility of both views, so a reused row switches correctly
        // between the logo layout and the text-only layout.
        if (TextUtils.isEmpty(listData.get(position).getImg())) {
            viewHolder.linearVotePopTitle.setVisibility(View.GONE);
            viewHolder.tvVotePopCityNoImg.setVisibility(View.VISIBLE);
            viewHolder.tvVotePopCityNoImg.setText(listData.get(position).getTitle());
        } else {
            viewHolder.linearVotePopTitle.setVisibility(View.VISIBLE);
            viewHolder.tvVotePopCityNoImg.setVisibility(View.GONE);
            viewHolder.imgVotePopLogo.setController(StaticData.loadFrescoImg(Uri.parse(OkhttpUtilsRx.ImgUrl + listData.get(position).getImg()), index, 34, 34, viewHolder.imgVotePopLogo));
            viewHolder.tvVotePopCity.setText(listData.get(position).getTitle());
        }
        // The maximum is set before the progress, so the vote count is measured against the
        // current maxNum; for example, with a max of 200 and vote_num of 50 the bar fills a
        // quarter.
        viewHolder.progressbarVote.setMax(maxNum);
        viewHolder.progressbarVote.setProgress(listData.get(position).getVote_num());

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.imgVotePopLogo)
        SimpleDraweeView imgVotePopLogo;
        @BindView(R.id.tvVotePopCity)
        TextView tvVotePopCity;
        @BindView(R.id.linearVotePopTitle)
        LinearLayout linearVotePopTitle;
        @BindView(R.id.tvVotePopCityNoImg)
        TextView tvVotePopCityNoImg;
        @BindView(R.id.progressbarVote)
        NumberProgressBar progressbarVote;
        @BindView(R.id.linearVoteLayout)
        LinearLayout linearVoteLayout;

        /**
         * The holder is not a view itself; it is found again through convertView's tag, and this
         * call fills its fields from the row.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
