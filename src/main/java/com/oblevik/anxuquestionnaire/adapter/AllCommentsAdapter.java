/*
 * Shows a list of top-level comments in a RecyclerView, with one item_comments1 row for each
 * CommentsShortBean. onBindViewHolder fills in the author, text and time, then shows one media
 * area: an image grid that opens BigImgActivity, an audio bar sized from the clip time, a video
 * cover, or none at all. Under that, the first three child replies at most appear as coloured
 * "name：text" or "name回复@target：text" lines, built through isReplyToThirdPerson and
 * setOtherPersonContent, along with a total-reply count. Taps on the avatar, the reply block and
 * the media areas go to an optional OnItemClickLitener, which only reaches rows bound after it is
 * set.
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
import com.oblevik.anxuquestionnaire.entityClass.ChildenCommentBean;
import com.oblevik.anxuquestionnaire.entityClass.CommentsShortBean;
import com.oblevik.anxuquestionnaire.entityClass.ImageBean;
import com.oblevik.anxuquestionnaire.entityClass.MediaBean;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import java.util.ArrayList;

public class AllCommentsAdapter extends RecyclerView.Adapter<AllCommentsAdapter.MyViewHolder> {
    private Context context;
    /**
     * The adapter keeps the caller's list by reference and setMoreData replaces it whole; it must
     * not be null, because getItemCount reads its size.
     */
    private ArrayList<CommentsShortBean> dataList;//评论数据集
    /**
     * Optional; while it is null, onBindViewHolder attaches no click listeners to the row.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Receives taps on a row's avatar, reply block, video area or audio bar; nothing in this
     * adapter ever calls onItemLongClick.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public AllCommentsAdapter(Context context, ArrayList<CommentsShortBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Swaps in the new list reference and redraws every row through notifyDataSetChanged, without
     * working out which items changed.
     */
    public void setMoreData(ArrayList<CommentsShortBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params and leaves attaching it to the RecyclerView.
        return new MyViewHolder
                (LayoutInflater.from(context).inflate(R.layout.item_comments1, parent, false));
    }

    /**
     * 设置值
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The float stored under "index" (0 when it is absent) is passed unchanged to
        // StaticaAdaptive.adaptiveView and StaticData.loadFrescoImg below.
        SharedPreferences sharedPreferences = context.getSharedPreferences("index", Context.MODE_PRIVATE);
        float index = sharedPreferences.getFloat("index", 0);
        // The four listeners are attached only when a callback exists, and each one reports the
        // position captured when this row was bound.
        if (mOnItemClickLitener != null) {
            holder.imgComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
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
        holder.tvCommentsName.setText(dataList.get(position).getUser__name());//主评论人
        holder.tvCommentsContent.setText(dataList.get(position).getContent());//主评内容
        // The image grid is chosen whenever the comment has any images, even if its type is not
        // COMMENT_TYPE_IMAGE. Every branch sets the visibility of all three media areas, because a
        // reused holder may still show the area from its previous row.
        if (Constant.COMMENT_TYPE_IMAGE == dataList.get(position).getComment_type() || dataList.get(position).getImgs().size() != 0) {
            holder.gridViewItem.setVisibility(View.VISIBLE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.linearVideo.setVisibility(View.GONE);
            // A new grid adapter is built on every bind, from this comment's own image list.
            CommentGridAdapter gridAdapter = new CommentGridAdapter(context, dataList.get(position).getImgs());
            holder.gridViewItem.setAdapter(gridAdapter);
            holder.gridViewItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int imageIndex, long id) {
                    // The viewer opens only when the tapped cell has a non-empty URL, and it
                    // receives this comment's whole image list under "image".
                    String url = dataList.get(position).getImgs().get(imageIndex).getImg();
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent(context, BigImgActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("image", dataList.get(position).getImgs());
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (Constant.COMMENT_TYPE_AUDIO == dataList.get(position).getComment_type()) {//音频
            holder.gridViewItem.setVisibility(View.GONE);
            holder.relativeVideo.setVisibility(View.GONE);
            // The audio bar appears only when the comment has at least one media entry; with no
            // media, the branch ends here with the bar hidden.
            holder.linearVideo.setVisibility(dataList.get(position).getMedia() != null && dataList.get(position).getMedia().size() != 0 ? View.VISIBLE : View.GONE);
            if (dataList.get(position).getMedia() != null && dataList.get(position).getMedia().size() != 0) {
                // The first media entry's video_time is shown as text and also parsed as an int to
                // size the bar.
                holder.tvAudioTime.setText(dataList.get(position).getMedia().get(0).getVideo_time());
                try {
                    String time1 = dataList.get(position).getMedia().get(0).getVideo_time();
                    int time = Integer.parseInt(time1);
                    float with = UrlVO.getFloat("WIDTH", context);
                    // The bar width is the stored WIDTH divided by 3 and then by 30, times the
                    // parsed time: with WIDTH 1080 and time 10, that gives 1080/3/30*10 = 120.
                    // Times under 4 get 30 added, so time 2 gives 24+30 = 54. The bar height
                    // passed along is always 70.
                    int length = (int) (with / 3 / 30 * time);
                    if (time < 4) {
                        length = (int) (with / 3 / 30 * time + 30);
                    }
                    StaticaAdaptive.adaptiveView(holder.imageAudio, length, 70, index);
                    // The animation starts only for the comment flagged as playing. Otherwise any
                    // AnimationDrawable still running from the holder's previous row is stopped
                    // before the static frame replaces it.
                    if (dataList.get(position).isFlagPlayAnima()) {
                        holder.imagePlayAudio.setImageResource(R.drawable.audio_play_anima);
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.imagePlayAudio.getDrawable();
                        animationDrawable.start();
                    } else {
                        Drawable drawable = holder.imagePlayAudio.getDrawable();
                        if (drawable != null && drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).stop();
                        }
                        holder.imagePlayAudio.setImageResource(R.drawable.audio_play_3);
                    }
                } catch (NumberFormatException e) {
                    Log.e("TAG", e.getMessage());
                    StaticaAdaptive.adaptiveView(holder.imageAudio, 120, 70, index);
                }catch (Exception e){
                    Log.e("TAG", e.getMessage());
                }
            }
        } else if (Constant.COMMENT_TYPE_VIDEO == dataList.get(position).getComment_type()) {//视频
            holder.gridViewItem.setVisibility(View.GONE);
            // The video cover is shown only when the comment has at least one media entry.
            holder.relativeVideo.setVisibility(dataList.get(position).getMedia() != null && dataList.get(position).getMedia().size() != 0 ? View.VISIBLE : View.GONE);
            holder.linearVideo.setVisibility(View.GONE);
            if (dataList.get(position).getMedia() != null && dataList.get(position).getMedia().size() != 0) {
                // The cover image comes from the first media entry's video_pic_url and is
                // requested at 200 by 200.
                holder.imageVideoCover.setController(StaticData.loadFrescoImg(Uri.parse(dataList.get(position).getMedia().get(0).getVideo_pic_url()),
                        index, 200, 200, holder.imageVideoCover));
            }
        } else {
            // A comment that is plain text hides all three media areas.
            holder.gridViewItem.setVisibility(View.GONE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.linearVideo.setVisibility(View.GONE);
        }
        // The top-level author's name is compared against every child reply's target in
        // isReplyToThirdPerson.
        String userName = dataList.get(position).getUser__name();
        //设置评论数
        if (dataList.get(position).getChildren_count() == 0) {//如果子评论数为0
            holder.linearSecondComment.setVisibility(View.GONE);
        } else {
            holder.linearSecondComment.setVisibility(View.VISIBLE);
            // For example, a count of 5 shows "共5条回复>" above the first three children.
            holder.tvTotalCount.setText("共" + dataList.get(position).getChildren_count() + "条回复>");//所有评论数
            if (dataList.get(position).getChildren_count() == 1) {//如果子评论数为1
                holder.tvFirstContent.setVisibility(View.VISIBLE);
                holder.tvSecondContent.setVisibility(View.GONE);
                holder.tvThirdContent.setVisibility(View.GONE);
                String to_user_name = dataList.get(position).getChildren().get(0).getTo_user__name();
                String user_name = dataList.get(position).getChildren().get(0).getUser__name();
                String content_1 = dataList.get(position).getChildren().get(0).getContent();
                // Image, audio and video replies show a bracketed label instead of their content
                // text.
                if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_IMAGE) {
                    content_1 = "[图片]";
                } else if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_AUDIO) {
                    content_1 = "[音频]";
                } else if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_VIDEO) {
                    content_1 = "[视频]";
                }
                // The "reply @target" form is used only when isReplyToThirdPerson returns true.
                // Otherwise the reply shows as "name：content".
                if (isReplyToThirdPerson(userName, user_name, to_user_name)) {//被评论人、子类评论的被评论人
                    String _content = user_name + "回复@" + to_user_name + "：" + content_1;
                    // The two lengths place the coloured spans; setOtherPersonContent below traces
                    // them with numbers.
                    setOtherPersonContent(holder.tvFirstContent, _content, true, to_user_name.length() + 4, user_name.length());
                } else {
                    String _content = user_name + "：" + content_1;
                    setOtherPersonContent(holder.tvFirstContent, _content, false, user_name.length() + 1, 0);
                }
            } else if (dataList.get(position).getChildren_count() == 2) {
                holder.tvFirstContent.setVisibility(View.VISIBLE);
                holder.tvSecondContent.setVisibility(View.VISIBLE);
                holder.tvThirdContent.setVisibility(View.GONE);
                String content_1 = dataList.get(position).getChildren().get(0).getContent();
                if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_IMAGE) {
                    content_1 = "[图片]";
                } else if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_AUDIO) {
                    content_1 = "[音频]";
                } else if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_VIDEO) {
                    content_1 = "[视频]";
                }
                String to_user_name = dataList.get(position).getChildren().get(0).getTo_user__name();
                String user_name = dataList.get(position).getChildren().get(0).getUser__name();
                if (isReplyToThirdPerson(userName, user_name, to_user_name)) {//被评论人、子类评论的被评论人
                    String _content = user_name + "回复@" + to_user_name + "：" + content_1;
                    setOtherPersonContent(holder.tvFirstContent, _content, true, to_user_name.length() + 4, user_name.length());
                } else {
                    String _content = user_name + "：" + content_1;
                    setOtherPersonContent(holder.tvFirstContent, _content, false, user_name.length() + 1, 0);
                }
                String content_2 = dataList.get(position).getChildren().get(1).getContent();
                if (dataList.get(position).getChildren().get(1).getComment_type() == Constant.COMMENT_TYPE_IMAGE) {
                    content_2 = "[图片]";
                } else if (dataList.get(position).getChildren().get(1).getComment_type() == Constant.COMMENT_TYPE_AUDIO) {
                    content_2 = "[音频]";
                } else if (dataList.get(position).getChildren().get(1).getComment_type() == Constant.COMMENT_TYPE_VIDEO) {
                    content_2 = "[视频]";
                }
                String to_user_name_2 = dataList.get(position).getChildren().get(1).getTo_user__name();
                String user_name_2 = dataList.get(position).getChildren().get(1).getUser__name();
                if (isReplyToThirdPerson(userName, user_name_2, to_user_name_2)) {//被评论人、子类评论的被评论人
                    String _content = user_name_2 + "回复@" + to_user_name_2 + "：" + content_2;
                    setOtherPersonContent(holder.tvSecondContent, _content, true, to_user_name_2.length() + 4, user_name_2.length());
                } else {
                    String _content = user_name_2 + "：" + content_2;
                    setOtherPersonContent(holder.tvSecondContent, _content, false, user_name_2.length() + 1, 0);
                }
            } else if (dataList.get(position).getChildren_count() >= 3) {
                holder.tvFirstContent.setVisibility(View.VISIBLE);
                holder.tvSecondContent.setVisibility(View.VISIBLE);
                holder.tvThirdContent.setVisibility(View.VISIBLE);
                String content_1 = dataList.get(position).getChildren().get(0).getContent();
                if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_IMAGE) {
                    content_1 = "[图片]";
                } else if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_AUDIO) {
                    content_1 = "[音频]";
                } else if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_VIDEO) {
                    content_1 = "[视频]";
                }
                String to_user_name = dataList.get(position).getChildren().get(0).getTo_user__name();
                String user_name = dataList.get(position).getChildren().get(0).getUser__name();
                if (isReplyToThirdPerson(userName, user_name, to_user_name)) {//被评论人、子类评论的被评论人
                    String _content = user_name + "回复@" + to_user_name + "：" + content_1;
                    setOtherPersonContent(holder.tvFirstContent, _content, true, to_user_name.length() + 4, user_name.length());
                } else {
                    String _content = user_name + "：" + content_1;
                    setOtherPersonContent(holder.tvFirstContent, _content, false, user_name.length() + 1, 0);
                }
                String content_2 = dataList.get(position).getChildren().get(1).getContent();
                if (dataList.get(position).getChildren().get(1).getComment_type() == Constant.COMMENT_TYPE_IMAGE) {
                    content_2 = "[图片]";
                } else if (dataList.get(position).getChildren().get(1).getComment_type() == Constant.COMMENT_TYPE_AUDIO) {
                    content_2 = "[音频]";
                } else if (dataList.get(position).getChildren().get(1).getComment_type() == Constant.COMMENT_TYPE_VIDEO) {
                    content_2 = "[视频]";
                }
                String to_user_name_2 = dataList.get(position).getChildren().get(1).getTo_user__name();
                String user_name_2 = dataList.get(position).getChildren().get(1).getUser__name();
                if (isReplyToThirdPerson(userName, user_name_2, to_user_name_2)) {//被评论人、子类评论的被评论人
                    String _content = user_name_2 + "回复@" + to_user_name_2 + "：" + content_2;
                    setOtherPersonContent(holder.tvSecondContent, _content, true, to_user_name_2.length() + 4, user_name_2.length());
                } else {
                    String _content = user_name_2 + "：" + content_2;
                    setOtherPersonContent(holder.tvSecondContent, _content, false, user_name_2.length() + 1, 0);
                }
                String content_3 = dataList.get(position).getChildren().get(2).getContent();
                if (dataList.get(position).getChildren().get(2).getComment_type() == Constant.COMMENT_TYPE_IMAGE) {
                    content_3 = "[图片]";
                } else if (dataList.get(position).getChildren().get(2).getComment_type() == Constant.COMMENT_TYPE_AUDIO) {
                    content_3 = "[音频]";
                } else if (dataList.get(position).getChildren().get(2).getComment_type() == Constant.COMMENT_TYPE_VIDEO) {
                    content_3 = "[视频]";
                }
                String to_user_name_3 = dataList.get(position).getChildren().get(2).getTo_user__name();
                String user_name_3 = dataList.get(position).getChildren().get(2).getUser__name();
                if (isReplyToThirdPerson(userName, user_name_3, to_user_name_3)) {//被评论人、子类评论的被评论人
                    String _content = user_name_3 + "回复@" + to_user_name_3 + "：" + content_3;
                    setOtherPersonContent(holder.tvThirdContent, _content, true, to_user_name_3.length() + 4, user_name_3.length());
                } else {
                    String _content = user_name_3 + "：" + content_3;
                    setOtherPersonContent(holder.tvThirdContent, _content, false, user_name_3.length() + 1, 0);
                }
            }
        }
        // The time is converted by StaticData.GTMToLocal; an empty pubDate sets "" so the time
        // from a reused row does not remain.
        if (!TextUtils.isEmpty(dataList.get(position).getPubDate())) {
            holder.tvCommentsTime.setText(StaticData.GTMToLocal(dataList.get(position).getPubDate()));//发表评论时间
        } else {
            holder.tvCommentsTime.setText("");
        }
        // The avatar URL is OkhttpUtilsRx.ImgUrl followed by user__img, and the image is requested
        // at 60 by 60 with the same index value.
        holder.imgComments.setController(StaticData.loadFrescoImg(Uri.parse(OkhttpUtilsRx.ImgUrl + dataList.get(position).getUser__img()),
                index, 60, 60, holder.imgComments));//设置图片
    }

    @Override
    public int getItemCount() {
        // One row per list entry; a null list throws here.
        return dataList.size();
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * 主评论人和被评论人  判断
     */
    private boolean isReplyToThirdPerson(String userName, String user_name, String to_user_name) {
        // Returns true only when all three names are non-empty and the target differs from both
        // the reply's author and the top-level author. For example, with top author "A", reply
        // author "B" answering "C" gives true, while "B" answering "A" or answering "B" gives
        // false.
        boolean flag = false;
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(user_name) || TextUtils.isEmpty(to_user_name)) {
            flag = false;
        } else {
            if (!user_name.equals(to_user_name) && !userName.equals(to_user_name)) {
                flag = true;
            } else {
                flag = false;
            }
        }

        return flag;
    }

    /**
     * 二级评论
     */
    private void setOtherPersonContent(TextView textView, String content, boolean flag, int length, int user_name_length) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // In the reply form, the first span covers the replier's name, and the second runs from
        // user_name_length+2 to length+user_name_length. For "Ann回复@Bob：hi", with 3 and 3+4=7,
        // that is 5..10, covering "@Bob：". The plain form colours 0..length, so "Ann：hi" with
        // length 4 colours "Ann：".
        if (flag) {
            //改变复回人的颜色
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#DB4347")), 0, user_name_length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            //改变被回复人的颜色
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#DB4347")), user_name_length + 2, length + user_name_length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        } else {
            //改变被评论人的颜色
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#DB4347")), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        textView.setText(content);
        // This last call wins, so the view shows the styled text with its colour spans.
        textView.setText(style);
    }

    //ViewHolder在适配器内
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgComments)
        SimpleDraweeView imgComments;//用户头像
        @BindView(R.id.tvCommentsName)
        TextView tvCommentsName;//用户名/主评论名称
        @BindView(R.id.tvCommentsTime)
        TextView tvCommentsTime;//主评论发表时间
        @BindView(R.id.tvCommentsContent)
        TextView tvCommentsContent;//主评论内容
        @BindView(R.id.gridViewItem)
        NewGridView gridViewItem;//评论图片
        @BindView(R.id.tvFirstContent)
        TextView tvFirstContent;//一级评论内容
        @BindView(R.id.tvSecondContent)
        TextView tvSecondContent;//二级评论内容
        @BindView(R.id.tvThirdContent)
        TextView tvThirdContent;//三级评论内容
        @BindView(R.id.tvTotalCount)
        TextView tvTotalCount;//总的评论数
        /**
         * This is the reply block: it is hidden when there are no child replies, and it also acts
         * as a click target.
         */
        @BindView(R.id.linearSecondComment)
        LinearLayout linearSecondComment;//子视图1
        @BindView(R.id.linearItem)
        LinearLayout linearItem;
        @BindView(R.id.linearClick)
        LinearLayout linearClick;//评论点击
        @BindView(R.id.imageVideoCover)
        SimpleDraweeView imageVideoCover;//视频封面
        @BindView(R.id.imageVideoPlay)
        ImageView imageVideoPlay;//视频播放按钮
        @BindView(R.id.relativeVideo)
        RelativeLayout relativeVideo;//视频根布局
        @BindView(R.id.imageAudio)
        ImageView imageAudio;//音频背景图
        @BindView(R.id.tvAudioTime)
        TextView tvAudioTime;//音频时间
        @BindView(R.id.linearVideo)
        LinearLayout linearVideo;//音频根布局
        @BindView(R.id.imagePlayAudio)
        ImageView imagePlayAudio;//音频图片

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
