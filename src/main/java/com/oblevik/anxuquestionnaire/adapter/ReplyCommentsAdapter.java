/*
 * Feeds a RecyclerView with reply comments, drawing for each row the author's avatar, name, time
 * and text plus at most one attachment area, chosen by comment type: an image grid, an audio bar
 * or a video cover. onCreateViewHolder inflates a row and hides the nested-reply widgets.
 * onBindViewHolder reads a scale value "index" from SharedPreferences on every bind and passes it
 * to the sizing and image helpers. The list, the userName used to decide on the "回复@" prefix, and
 * the click listener are all read at bind time, so changes made after a row is shown appear only
 * when that row is bound again. Tapping a grid image opens BigImgActivity with the comment's whole
 * image list.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.topic.BigImgActivity;
import com.oblevik.anxuquestionnaire.customView.NewGridView;
import com.oblevik.anxuquestionnaire.entityClass.ImageBean;
import com.oblevik.anxuquestionnaire.entityClass.MediaBean;
import com.oblevik.anxuquestionnaire.entityClass.SecondCommentBean;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import java.util.ArrayList;

public class ReplyCommentsAdapter extends RecyclerView.Adapter<ReplyCommentsAdapter.MyViewHolder> {
    /**
     * This is the caller's list, held by reference, so outside changes to it show up on the next
     * bind or count.
     */
    private ArrayList<SecondCommentBean.ChildrenBean> dataList;
    private Context context;
    /**
     * While this is null, no click listeners are attached to rows.
     */
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * The name compared against each reply's recipient to decide whether to show the "reply to"
     * prefix.
     */
    private String userName;

    /**
     * Every tap wired in this adapter arrives through onItemClick, with the tapped view and the
     * adapter position from bind time.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

    public ReplyCommentsAdapter(Context context, ArrayList<SecondCommentBean.ChildrenBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Swaps in the new list and redraws every row; passing the same list object just forces a full
     * refresh.
     */
    public void setMoreData(ArrayList<SecondCommentBean.ChildrenBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * No notify is issued, so rows already on screen keep their old text until they are bound
     * again.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(
                context).inflate(R.layout.item_comments1,
                parent, false));
        // These nested-reply widgets are hidden once here and never shown again in this adapter,
        // so recycled rows stay hidden.
        viewHolder.tvSecondContent.setVisibility(View.GONE);
        viewHolder.tvTotalCount.setVisibility(View.GONE);
        viewHolder.linearSecondComment.setVisibility(View.GONE);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        SharedPreferences s = context.getSharedPreferences("index", Context.MODE_PRIVATE);
        // Falls back to 0.0f when nothing is stored under "index".
        final float index = s.getFloat("index", 0.0f);
        // Listeners are reset on every bind, so a recycled holder reports the position of the item
        // it now shows.
        if (mOnItemClickLitener != null) {
            holder.linearItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
            // The whole row, the nested-reply area, the video area and the audio bar all raise the
            // same callback; the passed view tells them apart.
            holder.linearSecondComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
            holder.relativeVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
            holder.linearVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }
        // The first reply gets a lighter background than the rest.
        if (position == 0) {
            holder.linearItem.setBackgroundColor(Color.parseColor("#FEFEFE"));
        } else {
            holder.linearItem.setBackgroundColor(Color.parseColor("#f3f3f4"));
        }
        holder.tvCommentsName.setText(dataList.get(position).getUser__name());
        holder.tvCommentsName.setTextColor(Color.parseColor("#DB4347"));

        //处理是不是图片
        if (Constant.COMMENT_TYPE_IMAGE == dataList.get(position).getComment_type()) {
            holder.gridViewItem.setVisibility(View.VISIBLE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.linearVideo.setVisibility(View.GONE);
            // A fresh grid adapter is built on each bind from this comment's image list.
            CommentGridAdapter gridAdapter = new CommentGridAdapter(context, dataList.get(position).getImgs());
            holder.gridViewItem.setAdapter(gridAdapter);
            holder.gridViewItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // An empty URL at the tapped cell does nothing. Otherwise the full list goes
                    // to BigImgActivity under "image", but the tapped index i is not passed.
                    String url = dataList.get(position).getImgs().get(i).getImg();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(context, BigImgActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("image", dataList.get(position).getImgs());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (Constant.COMMENT_TYPE_AUDIO == dataList.get(position).getComment_type()) {
            //media里面就一个数组,就固定取media[0]
            holder.gridViewItem.setVisibility(View.GONE);
            holder.relativeVideo.setVisibility(View.GONE);
            // The audio bar appears only when the media list is non-null and non-empty; only its
            // first entry is used.
            holder.linearVideo.setVisibility(dataList.get(position).getMedia() != null && dataList.get(position).getMedia().size() != 0 ? View.VISIBLE : View.GONE);
            if (dataList.get(position).getMedia() != null && dataList.get(position).getMedia().size() != 0) {
                holder.tvAudioTime.setText(dataList.get(position).getMedia().get(0).getVideo_time());
                try {
                    int time = Integer.parseInt(dataList.get(position).getMedia().get(0).getVideo_time());
                    //获取屏幕的宽度
                    float with = UrlVO.getFloat("WIDTH", context);
                    //按时长给音频一个长度
                    int length = (int) (with / 3 / 30 * time);
                    if (time < 4) {
                        length = (int) (with / 3 / 30 * time + 30);
                        //短于4s时额外加30
                    }
                    // The computed length and a fixed 70 go to the scaling helper together with
                    // index.
                    StaticaAdaptive.adaptiveView(holder.imageAudio, length, 70, index);
                    // Rows flagged as playing start the frame animation; other rows stop any
                    // animation left on a recycled view before showing the static icon.
                    if (dataList.get(position).isFlagPlayAnima()) {
                        holder.imagePlayAudio.setImageResource(R.drawable.audio_play_anima);
                        ((AnimationDrawable) holder.imagePlayAudio.getDrawable()).start();
                    } else {
                        Drawable animationDrawable = holder.imagePlayAudio.getDrawable();
                        if (animationDrawable != null && animationDrawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) animationDrawable).stop();
                        }
                        holder.imagePlayAudio.setImageResource(R.drawable.audio_play_3);
                    }
                } catch (NumberFormatException nu) {
                    Log.e("TAG", nu.getMessage());
                    StaticaAdaptive.adaptiveView(holder.imageAudio, 120, 70, index);
                } catch (Exception e) {
                    Log.e("TAG", e.getMessage());
                }
            }

        } else if (Constant.COMMENT_TYPE_VIDEO == dataList.get(position).getComment_type()) {
            holder.gridViewItem.setVisibility(View.GONE);
            // The video cover is shown only when media exists, and only media[0]'s picture URL is
            // loaded, at 200 by 200.
            holder.relativeVideo.setVisibility(dataList.get(position).getMedia() != null && dataList.get(position).getMedia().size() != 0 ? View.VISIBLE : View.GONE);
            holder.linearVideo.setVisibility(View.GONE);
            if (dataList.get(position).getMedia() != null && dataList.get(position).getMedia().size() != 0) {
                holder.imageVideoCover.setController(
                        StaticData.loadFrescoImg(Uri.parse(dataList.get(position).getMedia().get(0).getVideo_pic_url()), index, 200, 200, holder.imageVideoCover));
            }
        } else {
            // An unknown comment type hides all three attachment areas.
            holder.gridViewItem.setVisibility(View.GONE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.linearVideo.setVisibility(View.GONE);
        }

        String content = dataList.get(position).getContent();
        //对于填写内容进行处理
        //判断是否需要显示被回复的人
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(dataList.get(position).getUser__name())
                || TextUtils.isEmpty(dataList.get(position).getTo_user__name())) {
            // The prefix is skipped when userName, the author or the recipient is empty.
            holder.tvCommentsContent.setText(content);
        } else {
            // The text stays plain when authors reply to themselves or the recipient equals
            // userName.
            if (dataList.get(position).getUser__name().equals(dataList.get(position).getTo_user__name())
                    || userName.equals(dataList.get(position).getTo_user__name())) {
                //这种情况是楼主回复或者给楼主回复的
                holder.tvCommentsContent.setText(content);
            } else {
                //在楼里回复的
                String _content = "回复@" + dataList.get(position).getTo_user__name() + "：" + content;
                holder.tvCommentsContent.setText(_content);

                SpannableStringBuilder style = new SpannableStringBuilder(_content);
                // For recipient "Ann" and content "hi", _content is "回复@Ann：hi". The red span runs
                // from index 2 to 2+3+2 = 7, covering "@Ann：" and leaving "回复" uncoloured.
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#DB4347")), 2, 2 + dataList.get(position).getTo_user__name().length() + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tvCommentsContent.setText(style);


            }
        }
        // An empty date clears the field, so a recycled row does not keep a stale time.
        if (!TextUtils.isEmpty(dataList.get(position).getPubDate())) {
            holder.tvCommentsTime.setText(StaticData.GTMToLocal(dataList.get(position).getPubDate()));
        } else {
            holder.tvCommentsTime.setText("");
        }
        // The avatar URL is OkhttpUtilsRx.ImgUrl followed by the user's image path, loaded at 60
        // by 60.
        holder.imgComments.setController(StaticData.loadFrescoImg(Uri.parse(OkhttpUtilsRx.ImgUrl + dataList.get(position).getUser__img()),
                index, 60, 60, holder.imgComments));
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, since no null check is made.
        return dataList.size();
    }

    /**
     * Only rows bound after this call get click listeners.
     */
    public void setOnItemClickLitener(OnItemClickLitener listener) {
        mOnItemClickLitener = listener;
    }

    /**
     * The fields are package-private so the binder in this package can assign and clear them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgComments)
        SimpleDraweeView imgComments;
        @BindView(R.id.tvCommentsName)
        TextView tvCommentsName;
        @BindView(R.id.tvCommentsTime)
        TextView tvCommentsTime;
        @BindView(R.id.tvCommentsContent)
        TextView tvCommentsContent;
        @BindView(R.id.gridViewItem)
        NewGridView gridViewItem;
        @BindView(R.id.tvFirstContent)
        TextView tvFirstContent;
        @BindView(R.id.tvSecondContent)
        TextView tvSecondContent;
        @BindView(R.id.tvTotalCount)
        TextView tvTotalCount;
        @BindView(R.id.imageVideoCover)
        SimpleDraweeView imageVideoCover;
        @BindView(R.id.imageVideoPlay)
        ImageView imageVideoPlay;
        @BindView(R.id.relativeVideo)
        RelativeLayout relativeVideo;
        @BindView(R.id.imageAudio)
        ImageView imageAudio;
        @BindView(R.id.tvAudioTime)
        TextView tvAudioTime;
        @BindView(R.id.linearVideo)
        LinearLayout linearVideo;
        @BindView(R.id.imagePlayAudio)
        ImageView imagePlayAudio;
        @BindView(R.id.linearSecondComment)
        LinearLayout linearSecondComment;
        @BindView(R.id.linearItem)
        LinearLayout linearItem;
        @BindView(R.id.linearClick)
        LinearLayout linearClick;

        MyViewHolder(View view) {
            super(view);
            // Fills every annotated field from this row's view; a layout missing one of the ids
            // fails here, when the holder is created.
            ButterKnife.bind(this, view);
        }
    }

}
