/*
 * The adapter reports one more position than data holds, and the last position is the add tile.
 * Each mutator changes data and then redraws the whole list. Photo clicks and delete clicks go
 * through one shared listener with the holder's current adapter position. A position equal to
 * getData().size() is therefore the add tile.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.litao.android.lib.entity.PhotoEntry;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.staticData.StaticData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos picked for a comment in a row, each with its delete button, and after them the tile
 * that adds more. Taps on a photo or tile (imgAddPhoto) and on a delete button (imgQueueMultiSelected)
 * go to the context, which is the listener, with the item's position.
 */
public class ChooseCommentAdapter extends RecyclerView.Adapter<ChooseCommentAdapter.ViewHolder> {

    public interface OnItmeClickListener {
        void onItemClicked(View view, int position);
    }

    private Context context;
    private OnItmeClickListener listener;
    private List<PhotoEntry> data = new ArrayList<>();

    public ChooseCommentAdapter(Context context) {
        this.context = context;
        // The context must implement OnItmeClickListener, or this cast throws ClassCastException.
        this.listener = (OnItmeClickListener) context;
    }

    /**
     * Returns the live list, not a copy, so changes made through it show only after the next
     * notify call.
     */
    public List<PhotoEntry> getData() {
        return data;
    }

    public void appendPhoto(PhotoEntry entry) {
        data.add(entry);
        notifyDataSetChanged();
    }

    public void reloadList(List<PhotoEntry> photos) {
        // Copies the given list, so later changes to photos do not reach the adapter.
        data = new ArrayList<>(photos);
        notifyDataSetChanged();
    }

    public void deleteIndex(int position) {
        // The position must be below data.size(); passing the add tile's position throws
        // IndexOutOfBoundsException.
        data.remove(position);
        notifyDataSetChanged();
    }

    public void clearList() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one item, the add tile.
        return data.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_choose_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A float scale stored under "index" in the "index" preferences, 0 when absent, passed to
        // the image loader.
        float index = context.getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);
        // With 3 photos, positions 0 to 2 show photos with delete buttons and position 3 shows the
        // tile with its delete button hidden.
        if (position == data.size()) {
            holder.imgAddPhoto.setController(StaticData.loadFrescoImgResNoResize(R.mipmap.comment_add_photo, holder.imgAddPhoto));
            holder.imgQueueMultiSelected.setVisibility(View.GONE);
        } else {
            holder.imgAddPhoto.setController(StaticData.loadFrescoImg(Uri.fromFile(new File(data.get(position).getPath())),
                    index, 150, 150, holder.imgAddPhoto));
            holder.imgQueueMultiSelected.setVisibility(View.VISIBLE);
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition gives the position after any removal, not the one this view
                // was bound at. During a pending layout it can be RecyclerView.NO_POSITION (-1).
                listener.onItemClicked(v, holder.getAdapterPosition());
            }
        };
        holder.imgAddPhoto.setOnClickListener(click);
        // Both views share one listener, so the receiver tells a photo tap from a delete tap by
        // the view passed in.
        holder.imgQueueMultiSelected.setOnClickListener(click);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView imgAddPhoto;
        View imgQueueMultiSelected;

        ViewHolder(View view) {
            super(view);
            imgAddPhoto = (SimpleDraweeView) view.findViewById(R.id.imgAddPhoto);
            imgQueueMultiSelected = view.findViewById(R.id.imgQueueMultiSelected);
        }
    }
}
