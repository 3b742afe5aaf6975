/*
 * Feeds a list of FilelistBean to an AdapterView, one row per file with a type icon, a name and a
 * download image. getView inflates the row layout only when no recycled view is passed in, and
 * keeps the row's views in a ViewHolder stored as the view's tag. On that first inflation it
 * scales both images by a factor read from the "index" shared preferences. Each call then fills
 * the icon and name for the position. A listener set through setOnItemClickLitener gets clicks on
 * both images with the row position, but only for rows drawn while it is set.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.entityClass.FilelistBean;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;

import java.util.ArrayList;

public class DownFileAdapter extends BaseAdapter {

    /**
     * Must not be null: getCount calls size on it without a check.
     */
    private ArrayList<FilelistBean> dataList;
    private Context context;
    private OnItemClickLitener mOnItemClickLitener;

    public DownFileAdapter(Context context, ArrayList<FilelistBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Replaces the list reference rather than appending to it, then asks the AdapterView to redraw
     * every row.
     */
    public void setMoreData(ArrayList<FilelistBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a place in the list, not a particular
        // file.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Read on every call; when nothing has been stored under "index", the factor is 0.
        SharedPreferences preferences = context.getSharedPreferences("index",
                Context.MODE_PRIVATE);
        float index = preferences.getFloat("index", 0);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kown_file_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
            // Scaling runs only for newly inflated rows; recycled rows keep the size they were
            // given the first time.
            StaticaAdaptive.adaptiveView(viewHolder.imgKownItem, 50, 50, index);
            StaticaAdaptive.adaptiveView(viewHolder.imgDownloadKownItem, 120, 60, index);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Handlers are recreated on each call so that the captured position matches the row
        // currently shown in this recycled view.
        if (mOnItemClickLitener != null) {
            viewHolder.imgKownItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
            viewHolder.imgDownloadKownItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }
        // Types 1 to 4 pick the word, ppt, excel and pdf icons. Any other type leaves the image
        // unchanged, so a recycled row keeps the icon it last showed.
        if (dataList.get(position).getType() == 1) {
            viewHolder.imgKownItem.setImageResource(R.drawable.word);
        } else if (dataList.get(position).getType() == 2) {
            viewHolder.imgKownItem.setImageResource(R.drawable.ppt);
        } else if (dataList.get(position).getType() == 3) {
            viewHolder.imgKownItem.setImageResource(R.drawable.excel);
        } else if (dataList.get(position).getType() == 4) {
            viewHolder.imgKownItem.setImageResource(R.drawable.pdf);
        }
        viewHolder.tvKownFileName.setText(dataList.get(position).getName()); // 文件名称

        return convertView;
    }

    /**
     * Caches the row's views so that a recycled row is filled without searching the layout again;
     * ButterKnife fills the fields from their ids.
     */
    class ViewHolder {
        @BindView(R.id.imgKownItem)
        ImageView imgKownItem;
        @BindView(R.id.tvKownFileName)
        TextView tvKownFileName;
        @BindView(R.id.imgDownloadKownItem)
        ImageView imgDownloadKownItem;
        @BindView(R.id.activity_answer)
        LinearLayout activityAnswer;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    /**
     * Callbacks receive the clicked view and the row position in dataList.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }
}
