/*
 * Shows a list of photo paths as thumbnails, each with an overlay image from the delete_photo
 * drawable, and turns a trailing "add" entry into an add-photo tile. getView inflates a row and
 * sizes it through StaticaAdaptive only once. On each bind it gives the overlay a new controller
 * and loads either the add image or the picture whose content URI StaticData resolves from the
 * path. setMoreData swaps the whole list and redraws.
 */
package com.oblevik.anxuquestionnaire.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;

import java.util.ArrayList;

public class QuestPhotoAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> dataList;
    private boolean isActionMultiplePick;


    public QuestPhotoAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        dataList = list;
    }

    public void setMoreData(ArrayList<String> list) {
        dataList = list;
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
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder viewHolder;
        // The stored "index" float, or 0 when none is stored, is passed to every sizing and
        // loading helper. Sizing happens only when a row is inflated.
        float index = context.getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gallery_item_addphoto, null);
            viewHolder = new MyViewHolder(convertView);
            StaticaAdaptive.adaptiveView(viewHolder.framecontent, 210, 210, index);
            StaticaAdaptive.adaptiveView(viewHolder.imgQueueMultiSelected, 40, 40, index);
            StaticaAdaptive.adaptiveView(viewHolder.imgAddPhoto, 180, 180, index);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyViewHolder) convertView.getTag();
        }

        // A new controller is built on every bind; passing the old controller lets the pipeline
        // reuse it for the existing view.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithResourceId(R.drawable.delete_photo)
                .build();
        PipelineDraweeController DraweeController = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(viewHolder.imgQueueMultiSelected.getController())
                .setImageRequest(request)
                .build();
        viewHolder.imgQueueMultiSelected.setController(DraweeController);

        // the last entry "add" shows the add-photo placeholder instead of a picture
        if ("add".equals(dataList.get((dataList.size() - 1))) && position == dataList.size() - 1) {
            Uri mUri = Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.add_photo);
            viewHolder.imgAddPhoto.setController(StaticData.loadFrescoImg(mUri, index, 180, 180, viewHolder.imgAddPhoto));
            // The add tile hides the overlay, and the other branch shows it again, which recycled
            // rows rely on.
            viewHolder.imgQueueMultiSelected.setVisibility(View.GONE);
        } else {
            // For example, two paths followed by "add" draw positions 0 and 1 as photos with
            // overlays and position 2 as the add tile.
            Uri mUri = StaticData.getImageContentUri(context, dataList.get(position));
            viewHolder.imgAddPhoto.setController(StaticData.loadFrescoImg(mUri, index, 180, 180, viewHolder.imgAddPhoto));
            viewHolder.imgQueueMultiSelected.setVisibility(View.VISIBLE);


        }

        return convertView;
    }

    /**
     * The generated binder sets these fields during construction, and all three ids must be
     * present in the inflated layout.
     */
    static class MyViewHolder {
        @BindView(R.id.imgAddPhoto)
        SimpleDraweeView imgAddPhoto;
        @BindView(R.id.imgQueueMultiSelected)
        SimpleDraweeView imgQueueMultiSelected;
        @BindView(R.id.framecontent)
        FrameLayout framecontent;

        MyViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
