/*
 * Feeds a list of comments to an AdapterView, turning each CommentsShortBean into a row with
 * avatar, name, local time, text, an optional media area and a preview of up to three replies.
 * getView reuses rows through ViewHolder, so every branch sets the visibility and content of each
 * media container and reply line it touches instead of relying on layout defaults. The media area
 * is chosen per comment: a grid of images, an audio bar sized from the clip length, a video cover,
 * or nothing. Taps on the avatar, reply block and media areas go to the listener set with
 * setOnItemClickLitener, while image-grid taps open BigImgActivity directly. dataList is held by
 * reference and setMoreData replaces it wholesale.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.oblevik.anxuquestionnaire.entityClass.CommentsShortBean;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.staticData.UrlVO;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import java.util.ArrayList;

public class AllCommentsLvAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null before the list first asks for a count, since getCount calls size() on it
     * directly.
     */
    private ArrayList<CommentsShortBean> dataList;

    public AllCommentsLvAdapter(Context context, ArrayList<CommentsShortBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Replaces the list rather than appending, so to show another page the caller must pass the
     * earlier items plus the new ones; notifyDataSetChanged then makes the list re-query count and
     * rows.
     */
    public void setMoreData(ArrayList<CommentsShortBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when setMoreData changes the list
        // order.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // A scaling factor is read from the "index" preferences on every bind; when nothing was
        // stored it is 0, and that value is passed unchanged to every sizing and image-loading
        // call below.
        SharedPreferences preferences = context.getSharedPreferences("index", Context.MODE_PRIVATE);
        final float index = preferences.getFloat("index", 0);
        ViewHolder holder;
        if (convertView == null) {
            // A null parent means the inflated row's root layout params are not taken from the
            // list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_comments1, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
            // The avatar is sized only when a row is first inflated because a recycled row keeps
            // the size it already has.
            StaticaAdaptive.adaptiveView(holder.imgComments, 60, 60, index);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Handlers are attached again on every bind so each one captures the current position; all
        // four report the same position and the clicked View tells the listener which area was
        // tapped.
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
        // A null or empty date gives an empty label; the explicit reset matters because a recycled
        // row would otherwise keep the previous comment's time.
        if (!TextUtils.isEmpty(dataList.get(position).getPubDate())) {
            holder.tvCommentsTime.setText(StaticData.GTMToLocal(dataList.get(position).getPubDate()));
        } else {
            holder.tvCommentsTime.setText("");
        }
        holder.tvCommentsName.setText(dataList.get(position).getUser__name());
        // The avatar URL is built as OkhttpUtilsRx.ImgUrl followed by the bean's relative image
        // path, loaded at 60x60 with the same scaling factor.
        holder.imgComments.setController(StaticData.loadFrescoImg(Uri.parse(OkhttpUtilsRx.ImgUrl + dataList.get(position).getUser__img()), index, 60, 60, holder.imgComments));
        holder.tvCommentsName.setText(dataList.get(position).getUser__name());
        holder.tvCommentsContent.setText(dataList.get(position).getContent());

        // The image branch wins whenever the type is image or the bean has any images, even if its
        // type is audio or video; when the type is not image, getImgs() is called, so it must
        // return a non-null list.
        if (Constant.COMMENT_TYPE_IMAGE == dataList.get(position).getComment_type() || dataList.get(position).getImgs().size() != 0) {
            holder.gridViewItem.setVisibility(View.VISIBLE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.linearVideo.setVisibility(View.GONE);
            // A fresh grid adapter is built on each bind so a recycled row never shows the
            // previous comment's images.
            CommentGridAdapter gridAdapter = new CommentGridAdapter(context, dataList.get(position).getImgs());
            holder.gridViewItem.setAdapter(gridAdapter);
            holder.gridViewItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped index only decides whether to open the viewer (its URL must be
                    // non-empty); the viewer receives the comment's whole image list under the key
                    // "image".
                    String url = (dataList.get(position).getImgs().get(i).getImg());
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
            holder.gridViewItem.setVisibility(View.GONE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.linearVideo.setVisibility(View.VISIBLE);
            // Only the first media entry is used, both for the duration label and for the bar
            // width.
            if (dataList.get(position).getMedia() != null && dataList.get(position).getMedia().size() != 0) {
                holder.tvAudioTime.setText(dataList.get(position).getMedia().get(0).getVideo_time());
                try {
                    // Worked example: with a stored WIDTH of 1080, with is 360 and each second
                    // adds 12 px, so a 10-second clip gives 120; the bar grows past a third of the
                    // width once time exceeds 30.
                    int time = Integer.parseInt(dataList.get(position).getMedia().get(0).getVideo_time());
                    float with = UrlVO.getFloat("WIDTH", context) / 3;
                    int length = (int) (with / 30 * time);
                    // Short clips get 30 px extra so the bar still has room: at 1080 wide, a
                    // 2-second clip gives 2 * 12 + 30 = 54 instead of 24.
                    if (time < 4) {
                        length = (int) ((with / 30) * time + 30);
                    }
                    StaticaAdaptive.adaptiveView(holder.imageAudio, length, 70, index);
                    // The bean's flag decides whether this row shows the playing animation; it is
                    // restarted on every bind because the drawable is replaced each time.
                    if (dataList.get(position).isFlagPlayAnima()) {
                        holder.imagePlayAudio.setImageResource(R.drawable.audio_play_anima);
                        AnimationDrawable animationDrawable = (AnimationDrawable) holder.imagePlayAudio.getDrawable();
                        animationDrawable.start();
                    } else {
                        // A recycled row may still hold a running animation from another comment,
                        // so it is stopped before the static frame replaces it.
                        Drawable drawable = holder.imagePlayAudio.getDrawable();
                        if (drawable != null && drawable instanceof AnimationDrawable) {
                            ((AnimationDrawable) drawable).stop();
                        }
                        holder.imagePlayAudio.setImageResource(R.drawable.audio_play_3);
                    }
                } catch (NumberFormatException e) {
                    Log.e("TAG", e.getMessage());
                    StaticaAdaptive.adaptiveView(holder.imageAudio, 120, 70, index);
                } catch (Exception e) {
                    Log.e("TAG", e.getMessage());
                }
            } else {
                // Audio with no media entries still shows the container, with an empty duration,
                // the fixed 120 width and the static icon, stopping any animation carried over
                // from a recycled row.
                holder.tvAudioTime.setText("");
                StaticaAdaptive.adaptiveView(holder.imageAudio, 120, 70, index);
                Drawable drawable = holder.imagePlayAudio.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).stop();
                }
                holder.imagePlayAudio.setImageResource(R.drawable.audio_play_3);
            }
        } else if (Constant.COMMENT_TYPE_VIDEO == dataList.get(position).getComment_type()) {
            holder.gridViewItem.setVisibility(View.GONE);
            // The video container appears only when at least one media entry exists, so a video
            // comment without media shows no media area at all.
            holder.relativeVideo.setVisibility(dataList.get(position).getMedia() != null && dataList.get(position).getMedia().size() != 0 ? View.VISIBLE : View.GONE);
            holder.linearVideo.setVisibility(View.GONE);
            if (dataList.get(position).getMedia() != null && dataList.get(position).getMedia().size() != 0) {
                // Unlike the avatar, the cover URL is taken as is from the first media entry, with
                // no ImgUrl prefix, and loaded at 200x200.
                holder.imageVideoCover.setController(StaticData.loadFrescoImg(Uri.parse(dataList.get(position).getMedia().get(0).getVideo_pic_url()), index, 200, 200, holder.imageVideoCover));
            }
        } else {
            // Any other comment type hides all three containers, which is needed to clear what a
            // recycled row last showed.
            holder.gridViewItem.setVisibility(View.GONE);
            holder.relativeVideo.setVisibility(View.GONE);
            holder.linearVideo.setVisibility(View.GONE);
        }

        // The top-level commenter's name, compared against each reply's target to decide whether
        // to show the "@target" form.
        String userName = dataList.get(position).getUser__name();
        // children_count drives both the "total replies" label and how many preview lines show, up
        // to three; getChildren() must hold at least min(children_count, 3) entries or the get
        // calls below fail.
        if (dataList.get(position).getChildren_count() == 0) {
            holder.linearSecondComment.setVisibility(View.GONE);
        } else {
            holder.linearSecondComment.setVisibility(View.VISIBLE);
            holder.tvTotalCount.setText("共" + dataList.get(position).getChildren_count() + "条回复>");
            if (dataList.get(position).getChildren_count() == 1) {
                holder.tvFirstContent.setVisibility(View.VISIBLE);
                holder.tvSecondContent.setVisibility(View.GONE);
                holder.tvThirdContent.setVisibility(View.GONE);
                String to_user_name = dataList.get(position).getChildren().get(0).getTo_user__name();
                String user_name = dataList.get(position).getChildren().get(0).getUser__name();
                String content_1 = dataList.get(position).getChildren().get(0).getContent();
                // For image, audio and video replies the text is replaced by a fixed bracketed
                // placeholder; any other type shows the reply's own content.
                if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_IMAGE)
                    content_1 = "[图片]";
                else if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_AUDIO)
                    content_1 = "[音频]";
                else if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_VIDEO)
                    content_1 = "[视频]";
                // Worked example: reply author "Al" to "Bo" gives "Al回复@Bo：hi", with spans over
                // "Al" (0 to 2) and "@Bo：" (4 to 8); otherwise "Al：hi" with one span over "Al：" (0
                // to 3).
                if ((isReplyToThirdPerson(userName, user_name, to_user_name))) {
                    String _content = user_name + "回复@" + to_user_name + "：" + content_1;
                    setOtherPersonContent(holder.tvFirstContent, _content, true, 4 + to_user_name.length(), user_name.length());
                } else {
                    String _content = user_name + "：" + content_1;
                    setOtherPersonContent(holder.tvFirstContent, _content, false, 1 + user_name.length(), 0);
                }
            } else if (dataList.get(position).getChildren_count() == 2) {
                holder.tvFirstContent.setVisibility(View.VISIBLE);
                holder.tvSecondContent.setVisibility(View.VISIBLE);
                holder.tvThirdContent.setVisibility(View.GONE);
                String content_1 = dataList.get(position).getChildren().get(0).getContent();
                if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_IMAGE)
                    content_1 = "[图片]";
                else if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_AUDIO)
                    content_1 = "[音频]";
                else if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_VIDEO)
                    content_1 = "[视频]";

                String to_user_name = dataList.get(position).getChildren().get(0).getTo_user__name();
                String user_name = dataList.get(position).getChildren().get(0).getUser__name();
                if ((isReplyToThirdPerson(userName, user_name, to_user_name))) {
                    String _content = user_name + "回复@" + to_user_name + "：" + content_1;
                    setOtherPersonContent(holder.tvFirstContent, _content, true, 4 + to_user_name.length(), user_name.length());
                } else {
                    String _content = user_name + "：" + content_1;
                    setOtherPersonContent(holder.tvFirstContent, _content, false, 1 + user_name.length(), 0);
                }

                String content_2 = dataList.get(position).getChildren().get(1).getContent();
                if (dataList.get(position).getChildren().get(1).getComment_type() == Constant.COMMENT_TYPE_IMAGE)
                    content_2 = "[图片]";
                else if (dataList.get(position).getChildren().get(1).getComment_type() == Constant.COMMENT_TYPE_AUDIO)
                    content_2 = "[音频]";
                else if (dataList.get(position).getChildren().get(1).getComment_type() == Constant.COMMENT_TYPE_VIDEO)
                    content_2 = "[视频]";
                String to_user_name_2 = dataList.get(position).getChildren().get(1).getTo_user__name();
                String user_name_2 = dataList.get(position).getChildren().get(1).getUser__name();
                if ((isReplyToThirdPerson(userName, user_name_2, to_user_name_2))) {
                    String _content = user_name_2 + "回复@" + to_user_name_2 + "：" + content_2;
                    setOtherPersonContent(holder.tvSecondContent, _content, true, 4 + to_user_name_2.length(), user_name_2.length());
                } else {
                    String _content = user_name_2 + "：" + content_2;
                    setOtherPersonContent(holder.tvSecondContent, _content, false, 1 + user_name_2.length(), 0);
                }
            } else if (dataList.get(position).getChildren_count() >= 3) {
                holder.tvFirstContent.setVisibility(View.VISIBLE);
                holder.tvSecondContent.setVisibility(View.VISIBLE);
                holder.tvThirdContent.setVisibility(View.VISIBLE);
                String content_1 = dataList.get(position).getChildren().get(0).getContent();
                if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_IMAGE)
                    content_1 = "[图片]";
                else if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_AUDIO)
                    content_1 = "[音频]";
                else if (dataList.get(position).getChildren().get(0).getComment_type() == Constant.COMMENT_TYPE_VIDEO)
                    content_1 = "[视频]";

                String to_user_name = dataList.get(position).getChildren().get(0).getTo_user__name();
                String user_name = dataList.get(position).getChildren().get(0).getUser__name();

                if ((isReplyToThirdPerson(userName, user_name, to_user_name))) {
                    String _content = user_name + "回复@" + to_user_name + "：" + content_1;
                    setOtherPersonContent(holder.tvFirstContent, _content, true, 4 + to_user_name.length(), user_name.length());
                } else {
                    String _content = user_name + "：" + content_1;
                    setOtherPersonContent(holder.tvFirstContent, _content, false, 1 + user_name.length(), 0);
                }

                String content_2 = dataList.get(position).getChildren().get(1).getContent();
                if (dataList.get(position).getChildren().get(1).getComment_type() == Constant.COMMENT_TYPE_IMAGE)
                    content_2 = "[图片]";
                else if (dataList.get(position).getChildren().get(1).getComment_type() == Constant.COMMENT_TYPE_AUDIO)
                    content_2 = "[音频]";
                else if (dataList.get(position).getChildren().get(1).getComment_type() == Constant.COMMENT_TYPE_VIDEO)
                    content_2 = "[视频]";
                String to_user_name_2 = dataList.get(position).getChildren().get(1).getTo_user__name();
                String user_name_2 = dataList.get(position).getChildren().get(1).getUser__name();
                if ((isReplyToThirdPerson(userName, user_name_2, to_user_name_2))) {
                    String _content = user_name_2 + "回复@" + to_user_name_2 + "：" + content_2;
                    setOtherPersonContent(holder.tvSecondContent, _content, true, 4 + to_user_name_2.length(), user_name_2.length());
                } else {
                    String _content = user_name_2 + "：" + content_2;
                    setOtherPersonContent(holder.tvSecondContent, _content, false, 1 + user_name_2.length(), 0);
                }

                String content_3 = dataList.get(position).getChildren().get(2).getContent();
                if (dataList.get(position).getChildren().get(2).getComment_type() == Constant.COMMENT_TYPE_IMAGE)
                    content_3 = "[图片]";
                else if (dataList.get(position).getChildren().get(2).getComment_type() == Constant.COMMENT_TYPE_AUDIO)
                    content_3 = "[音频]";
                else if (dataList.get(position).getChildren().get(2).getComment_type() == Constant.COMMENT_TYPE_VIDEO)
                    content_3 = "[视频]";
                String to_user_name_3 = dataList.get(position).getChildren().get(2).getTo_user__name();
                String user_name_3 = dataList.get(position).getChildren().get(2).getUser__name();
                if ((isReplyToThirdPerson(userName, user_name_3, to_user_name_3))) {
                    String _content = user_name_3 + "回复@" + to_user_name_3 + "：" + content_3;
                    setOtherPersonContent(holder.tvThirdContent, _content, true, 4 + to_user_name_3.length(), user_name_3.length());
                } else {
                    String _content = user_name_3 + "：" + content_3;
                    setOtherPersonContent(holder.tvThirdContent, _content, false, 1 + user_name_3.length(), 0);

                }
            }

        }
        return convertView;
    }

    /**
     * Caches the row's views so a recycled row skips lookups; the fields are package-private so
     * the binder can assign them directly.
     */
    static class ViewHolder {
        @BindView(R.id.imgComments)
        SimpleDraweeView imgComments;
        @BindView(R.id.tvCommentsName)
        TextView tvCommentsName;
        @BindView(R.id.tvCommentsTime)
        TextView tvCommentsTime;
        @BindView(R.id.tvCommentsContent)
        TextView tvCommentsContent;
        @BindView(R.id.tvFirstContent)
        TextView tvFirstContent;
        @BindView(R.id.tvSecondContent)
        TextView tvSecondContent;
        @BindView(R.id.tvThirdContent)
        TextView tvThirdContent;
        @BindView(R.id.tvTotalCount)
        TextView tvTotalCount;
        @BindView(R.id.gridViewItem)
        NewGridView gridViewItem;
        @BindView(R.id.linearSecondComment)
        LinearLayout linearSecondComment;
        @BindView(R.id.linearItem)
        LinearLayout linearItem;
        @BindView(R.id.linearClick)
        LinearLayout linearClick;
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

        ViewHolder(View view) {
            // Fills every annotated field from the row; it fails if the layout lacks any of the
            // bound ids.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 三个名字都不为空，且回复对象既不是回复者本人也不是一级评论者时返回 true
     */
    private boolean isReplyToThirdPerson(String userName, String user_name, String to_user_name) {
        // Example with top-level author "Ann": "Al" replying to "Bo" returns true, while "Al"
        // replying to "Ann" or to "Al" returns false, as does any reply with an empty name.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(user_name) || TextUtils.isEmpty(to_user_name))
            return false;
        else {
            if (user_name.equals(to_user_name) || userName.equals(to_user_name))
                return false;
            return true;
        }
    }

    /**
     * 条目的全局监听
     */
    public void setOnItemClickLitener(OnItemClickLitener listener) {
        // Rows bound while the listener was null got no click handlers until they are bound again;
        // handlers already attached read this field at click time, so replacing a listener affects
        // them at once.
        this.mOnItemClickLitener = listener;
    }

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Colors the name prefix of a reply line. With flag false, length is the span end from 0; with
     * flag true, user_name_length ends the first span and the second runs from user_name_length +
     * 2 to user_name_length + length, which for the "回复@" form covers "@", the target name and the
     * full-width colon.
     */
    private void setOtherPersonContent(TextView textView, String content, boolean flag, int length, int user_name_length) {
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        if (flag) {
            // The end-inclusive flag would extend a span if text were later inserted at its end;
            // it does not change how the text looks as set here.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#DB4347")), 0, user_name_length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#DB4347")), 2 + user_name_length, user_name_length + length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else style.setSpan(new ForegroundColorSpan(Color.parseColor("#DB4347")), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(content);
        // The styled text is the one that stays shown, since it is set last.
        textView.setText(style);
    }
}
