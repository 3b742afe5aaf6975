/*
 * Shows TopicBean rows in a RecyclerView, one item_community card each. A card holds a title, a
 * description, a reply-count badge, a time converted by StaticData.GTMToLocal and an optional
 * image. onBindViewHolder fills a holder whose views MyViewHolder found by id when it was created.
 * Taps and long presses are reported through OnItemClickLitener once a listener is set. The list
 * is held by reference and swapped by setMoreData, which redraws every row.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.entityClass.TopicBean;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import java.util.ArrayList;

public class CommunityAdapter extends RecyclerView.Adapter<CommunityAdapter.MyViewHolder> {
    /**
     * Only CommunityAdapter$$ViewBinder fills these adapter-level fields. onBindViewHolder works
     * solely on the holder's own fields.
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
    private ArrayList<TopicBean>  dataList ;
    public CommunityAdapter(Context context, ArrayList<TopicBean> dataList){
        this.dataList=dataList;
        this.context=context;
    }
  /**
   * Replaces the list reference rather than copying entries. notifyDataSetChanged then rebinds all
   * shown rows.
   */
  public void setMoreData(ArrayList<TopicBean> dataList){
        this.dataList=dataList;
        notifyDataSetChanged();
  }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder( LayoutInflater.from(context).inflate(R.layout.item_community,null));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Reads the float stored under key index in the preferences file index on every bind, 0
        // when absent. The value is passed unchanged to StaticData.loadFrescoImg.
        SharedPreferences preferences=context.getSharedPreferences("index", Context.MODE_PRIVATE);
        float index=preferences.getFloat("index",0);
        // Listeners are attached only if setOnItemClickLitener ran before this bind. Rows bound
        // earlier stay without them until they are bound again.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so a row that moved since binding
                    // reports its current position.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        }
          holder.tvCommunityTitle.setText(dataList.get(position).getTitle());
          holder.tvCommunityContent.setText(dataList.get(position).getDesc());
       // A zero count hides the reply badge. Any other count shows the label followed by the
       // number, also on a recycled row whose badge a zero count had hidden.
       if (dataList.get(position).getCount()==0){
           holder.tvCommunityCount.setVisibility(View.GONE);
       }else {
           holder.tvCommunityCount.setVisibility(View.VISIBLE);
           holder.tvCommunityCount.setText("新消息回复："+dataList.get(position).getCount());
       }
        Log.e("TAG","---count-"+dataList.get(position).getCount());
          // TextUtils.isEmpty also covers null, so rows without a pubDate get an empty time text.
          if (!TextUtils.isEmpty(dataList.get(position).getPubDate())){
              holder.tvCommunityTime.setText(StaticData.GTMToLocal(dataList.get(position).getPubDate()));
          }else {
              holder.tvCommunityTime.setText("");
          }
        // Visibility is set on both branches, so a recycled holder that showed an image hides it
        // for a row with none. Example: an img path p becomes the Uri ImgUrl+p and is loaded with
        // index, 650 and 250.
        if (!TextUtils.isEmpty(dataList.get(position).getImg())){
            holder.imgCommunity.setVisibility(View.VISIBLE);
            holder.imgCommunity.setController(  StaticData.loadFrescoImg(Uri.parse(OkhttpUtilsRx.ImgUrl+dataList.get(position).getImg()),index,650,250,holder.imgCommunity));
        }else {
            holder.imgCommunity.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives.
        return dataList==null?0:dataList.size();
    }
    /**
     * ButterKnife.bind in the constructor fills these five fields once per holder. Binding fails
     * if item_community lacks any of the ids.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCommunityTitle)
        TextView tvCommunityTitle;
        @BindView(R.id.imgCommunity)
        SimpleDraweeView imgCommunity;
        @BindView(R.id.tvCommunityContent)
        TextView tvCommunityContent;
        @BindView(R.id.tvCommunityTime)
        TextView tvCommunityTime;
        @BindView(R.id.tvCommunityCount)
        TextView tvCommunityCount;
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

    /**
     * Checked for null only when a row is bound. The click handlers then call whatever listener
     * this field holds at click time.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener listener)
    {
        this.mOnItemClickLitener = listener;
    }
}
