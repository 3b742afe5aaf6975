/*
 * Shows a list of server photos in a ViewPager with a page counter. The adapter builds one image
 * view for each page the pager asks for and removes it when the pager lets it go, while the page
 * listener keeps the counter in step with the page shown. Both read the same images list from the
 * intent.
 */
package com.oblevik.anxuquestionnaire.activity.topic;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.entityClass.ImageBean;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import java.util.ArrayList;

/**
 * A comment's photos (extra "image", a list of ImageBean) full size, one a page, swiped through;
 * a tap on a photo closes the screen.
 */
public class BigImgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        setContentView(R.layout.activity_big_img);
        ExitApplication.getInstance().addActivity(this);

        final ArrayList<ImageBean> images = (ArrayList<ImageBean>) getIntent().getSerializableExtra("image");
        final TextView tvIndex = (TextView) findViewById(R.id.tvBigImgIndex);
        ViewPager pager = (ViewPager) findViewById(R.id.viewPagerBigImg);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page's key, so a page matches its
                // object only when they are the same view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView img = new SimpleDraweeView(BigImgActivity.this);
                // FIT_CENTER scales the whole photo into the screen without cropping.
                img.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                // The server's base address plus the photo's relative path gives its full address.
                img.setImageURI(Uri.parse(OkhttpUtilsRx.ImgUrl + images.get(position).getImg()));
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(img);
                return img;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager no longer keeps are dropped here, so only the kept pages hold a
                // view.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at 0, so the first of three photos shows "1/3".
                tvIndex.setText((position + 1) + "/" + images.size());
            }
        });
        // onPageSelected does not fire for the page shown first, so the counter is set here.
        tvIndex.setText("1/" + images.size());
    }
}
