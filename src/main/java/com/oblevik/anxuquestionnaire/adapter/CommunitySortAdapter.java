/*
 * Shows SortCommunityBean entries in a RecyclerView as item_community_sort rows, each with a name
 * and an image. Taps and long presses are reported through the adapter's own OnItemClickLitener.
 * The holder finds its two views by id when it is created, and onBindViewHolder fills them.
 * setMoreData swaps the whole list and redraws.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.entityClass.SortCommunityBean;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import java.util.ArrayList;

public class CommunitySortAdapter extends RecyclerView.Adapter<CommunitySortAdapter.MyViewHolder> {
    /**
     * Only CommunitySortAdapter$$ViewBinder touches these adapter-level fields. Binding writes to
     * the holder's fields instead.
     */
    @BindView(R.id.imgCommunity)
    SimpleDraweeView imgCommunity;
    @BindView(R.id.tvCommunityContent)
    TextView tvCommunityContent;
    @BindView(R.id.tvCommunityTime)
    TextView tvCommunityTime;
    @BindView(R.id.tvCommunityTitle)
    TextView tvCommunityTitle;
    private Context    context;
    private ArrayList<SortCommunityBean>  dataList ;
    public CommunitySortAdapter(Context context, ArrayList<SortCommunityBean> dataList){
        this.dataList=dataList;
        this.context=context;
    }
  public void setMoreData(ArrayList<SortCommunityBean> dataList){
        this.dataList=dataList;
        notifyDataSetChanged();
  }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder( LayoutInflater.from(context).inflate(R.layout.item_community_sort,null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Float index from preferences file index, default 0, read on each bind and forwarded to
        // the image loader.
        SharedPreferences preferences=context.getSharedPreferences("index", Context.MODE_PRIVATE);
        float index=preferences.getFloat("index",0);
        // Listeners attach only when one was set before this bind. The position comes from
        // getLayoutPosition at click time.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    return false;
                }
            });
        }
          holder.tvCommunityTitle.setText(dataList.get(position).getName());
          // The image is loaded for every row: getImg is appended to OkhttpUtilsRx.ImgUrl, and
          // index, 50 and 50 are passed on. The view's visibility is never changed here.
          holder.imgCommunity.setController(  StaticData.loadFrescoImg(Uri.parse(OkhttpUtilsRx.ImgUrl+dataList.get(position).getImg()),index,50,50,holder.imgCommunity));

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return dataList==null?0:dataList.size();
    }
    /**
     * Binds only tvCommunityTitle and imgCommunity, so item_community_sort needs just those two
     * ids.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCommunityTitle)
        TextView tvCommunityTitle;
        @BindView(R.id.imgCommunity)
        SimpleDraweeView imgCommunity;
        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);

        void onItemLongClick(View view , int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener listener)
    {
        this.mOnItemClickLitener = listener;
    }
}
