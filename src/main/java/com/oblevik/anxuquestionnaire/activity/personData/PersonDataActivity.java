/*
 * Shows and edits the user's profile: avatar, nickname, sex, age, city, job, company and user
 * type. onCreate binds the views, and initView fills them from a PersonalDataBean passed in the
 * intent. Text fields are edited in EditNameActivity: onClick starts it with a "from" tag and a
 * request code, and onActivityResult copies the returned "to" string into the row. Sex and user
 * type are picked from full-screen pop-ups that write the int fields sex and user_type. An avatar
 * picked from the gallery is re-encoded into a cache file. saveData sends everything as one
 * multipart request and, on success, returns the nickname to the caller.
 */
package com.oblevik.anxuquestionnaire.activity.personData;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.oblevik.anxuquestionnaire.R;
import com.oblevik.anxuquestionnaire.activity.BaseActivity;
import com.oblevik.anxuquestionnaire.activity.login.EditNameActivity;
import com.oblevik.anxuquestionnaire.adapter.SelectAdapter;
import com.oblevik.anxuquestionnaire.entityClass.GetCode;
import com.oblevik.anxuquestionnaire.entityClass.PersonalDataBean;
import com.oblevik.anxuquestionnaire.staticData.Constant;
import com.oblevik.anxuquestionnaire.staticData.ExitApplication;
import com.oblevik.anxuquestionnaire.staticData.StaticData;
import com.oblevik.anxuquestionnaire.staticData.StaticaAdaptive;
import com.oblevik.anxuquestionnaire.utils.ToastUtils;
import com.oblevik.anxuquestionnaire.utils.api.OkhttpUtilsRx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The bound view fields are package-visible so the binder class in this package can assign them
 * directly.
 */
public class PersonDataActivity extends BaseActivity {

    @BindView(R.id.activity_person_data)
    LinearLayout activityPersonData;
    /**
     * Position in this array is the sex code sent to the server, so 0 is the first entry; initView
     * maps a bean sex of "0" to that same entry.
     */
    private String [] sexarr = new String[]{"男","女"};
    /**
     * Index 0 and 1 match the user_type values 0 and 1 sent in saveData.
     */
    private String [] userTypeArr = new String[]{"普通用户","工作人员"};
    /**
     * Float read from shared preferences in initView and passed to both image loading and pop-up
     * sizing; it stays 0 if nothing was stored.
     */
    private float index;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.iconPersonData)
    SimpleDraweeView iconPersonData;
    @BindView(R.id.relPersonDataIcon)
    RelativeLayout relPersonDataIcon;
    @BindView(R.id.tvPersonDataName)
    TextView tvPersonDataName;
    @BindView(R.id.relPersonDataName)
    RelativeLayout relPersonDataName;
    @BindView(R.id.tvPersonDataSex)
    TextView tvPersonDataSex;
    @BindView(R.id.relPersonDataSex)
    RelativeLayout relPersonDataSex;
    @BindView(R.id.tvPersonDataAge)
    TextView tvPersonDataAge;
    @BindView(R.id.relPersonDataAge)
    RelativeLayout relPersonDataAge;
    @BindView(R.id.tvPersonDataCity)
    TextView tvPersonDataCity;
    @BindView(R.id.relPersonDataCity)
    RelativeLayout relPersonDataCity;
    @BindView(R.id.tvPersonDataJob)
    TextView tvPersonDataJob;
    @BindView(R.id.relPersonDataJob)
    RelativeLayout relPersonDataJob;
    @BindView(R.id.tvPersonDataCompany)
    TextView tvPersonDataCompany;
    @BindView(R.id.relPersonDataCompany)
    RelativeLayout relPersonDataCompany;
    @BindView(R.id.tvPersonDataUse)
    TextView tvPersonDataUse;
    @BindView(R.id.relPersonDataUse)
    RelativeLayout relPersonDataUse;
    @BindView(R.id.btnPerInforFinish)
    Button btnPerInforFinish;
    /**
     * Used only for the permission checks before picking an avatar.
     */
    private PackageManager pm;
    /**
     * Each editable row has its own request code, and onActivityResult switches on it to decide
     * which view gets the result. The codes must stay distinct.
     */
    private static final int GET_IMG_CODE = 3;
    private static final int GET_NAME_CODE = 0;
    private static final int GET_AGE_CODE = 1;
    private static final int GET_JOB_CODE = 2;
    private static final int GET_CITY_CODE = 4;
    private static final int GET_COMPANY_CODE = 5;
    /**
     * At most one sex pop-up is kept; a new click dismisses the old one before creating another.
     */
    private SexWindow sexWindow;
    private UserTypeWindow userTypeWindow;
    /**
     * Holds the sex list position: the one personalDataBean shows, or the one picked in SexWindow.
     */
    private int sex = 1;
    /**
     * 0 or 1; initView sets 1 for any bean type other than the normal-user constant.
     */
    private int user_type = 0;
    /**
     * May be null when the intent carries no "personalData" extra. The rows then stay at their
     * layout defaults, and sex and user_type stay 1 and 0.
     */
    private PersonalDataBean personalDataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StaticData.setTranslucentStatus(this);
        // The layout must be set before ButterKnife.bind, and binding must precede initView, which
        // writes to the bound fields.
        setContentView(R.layout.activity_person_data);
        // Registers the activity with the app-wide list in ExitApplication.
        ExitApplication.getInstance().addActivity(this);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Reads key "index" from the private "index" preferences file; the default 0 is used when
        // the key is absent.
        index = getSharedPreferences("index", Context.MODE_PRIVATE).getFloat("index", 0);
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getResources().getString(R.string.personData));
        pm = getPackageManager();
        // The extra is read as Serializable and cast, so anything else stored under "personalData"
        // fails here with a ClassCastException.
        personalDataBean = (PersonalDataBean) getIntent().getSerializableExtra("personalData");
        if (personalDataBean != null){
            tvPersonDataName.setText(personalDataBean.getNick());
            tvPersonDataAge.setText(personalDataBean.getAge());
            tvPersonDataCity.setText(personalDataBean.getCity());
            tvPersonDataJob.setText(personalDataBean.getJob());
            tvPersonDataCompany.setText(personalDataBean.getCom());
            // The avatar URL is the server image base plus the bean's image path, loaded at 100 by
            // 100 with the shared index value.
            iconPersonData.setController(StaticData.loadFrescoImg(Uri.parse(OkhttpUtilsRx.ImgUrl + personalDataBean.getImg()),index,100,100,iconPersonData));

            // Any value other than the normal-user constant, including null, is treated as staff,
            // so user_type becomes 1 only on this branch.
            if (Constant.USER_TYPE_NORMAL.equals(personalDataBean.getUser_type())){
                tvPersonDataUse.setText(getResources().getString(R.string.ordinary_users));
            }else {
                tvPersonDataUse.setText(getResources().getString(R.string.staff_users));
                user_type = 1;
            }

            // Only the exact string "0" means man, with sex 0. Any other value, including null,
            // shows woman and leaves sex at its default 1.
            if ("0".equals(personalDataBean.getSex())){
                tvPersonDataSex.setText(getResources().getString(R.string.man));
                sex = 0;
            }else {
                tvPersonDataSex.setText(getResources().getString(R.string.woman));
            }

        }
    }

    /**
     * One handler serves all ten clickable views; the binder forwards their clicks here and the
     * switch picks the action by id.
     */
    @OnClick({R.id.imgBack,R.id.relPersonDataIcon, R.id.relPersonDataName, R.id.relPersonDataSex, R.id.relPersonDataAge, R.id.relPersonDataCity, R.id.relPersonDataJob, R.id.relPersonDataCompany, R.id.relPersonDataUse, R.id.btnPerInforFinish})
    public void onClick(View view){
        // Ids not listed in a case fall through and do nothing.
        switch (view.getId()){
            case R.id.relPersonDataCompany:
                // Each text row opens EditNameActivity with a "from" tag naming the field. The
                // request code decides where onActivityResult puts the returned text.
                Intent intentCompany = new Intent(PersonDataActivity.this, EditNameActivity.class);
                intentCompany.putExtra("from","company");
                startActivityForResult(intentCompany, GET_COMPANY_CODE);
                break;
            case R.id.btnPerInforFinish:
                // Saving happens only from this button; edits made earlier only change the views
                // and the sex and user_type fields.
                saveData();
                break;
                //设置头像
            case R.id.relPersonDataIcon:
                boolean permission;
                // The camera, read-storage and write-storage permissions are checked in turn. The
                // first missing one shows a toast and breaks out of the switch, so the gallery
                // opens only when all three are granted.
                if ( pm.checkPermission(Manifest.permission.CAMERA, "com.oblevik.anxuquestionnaire") == PackageManager.PERMISSION_GRANTED)
                {
                    permission = true;
                }else{
                    permission = false;
                }
                if(permission) {

                }else {
                    Toast.makeText(PersonDataActivity.this,"未获得手机相机权限",Toast.LENGTH_SHORT).show();
                    break;
                }
                if ( pm.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, "com.oblevik.anxuquestionnaire") == PackageManager.PERMISSION_GRANTED)
                {
                    permission = true;
                }else{
                    permission = false;
                }
                if(permission) {

                }else {
                    Toast.makeText(PersonDataActivity.this,"未获得手机读取文件的权限",Toast.LENGTH_SHORT).show();
                    break;
                }
                if ( pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, "com.oblevik.anxuquestionnaire") == PackageManager.PERMISSION_GRANTED)
                {
                    permission = true;
                }else{
                    permission = false;
                }
                if(permission) {

                }else {
                    Toast.makeText(PersonDataActivity.this,"未获得手机读取文件的权限",Toast.LENGTH_SHORT).show();
                    break;
                }
                // ACTION_PICK on the external image store lets the user choose one image; the
                // result arrives in onActivityResult under GET_IMG_CODE.
                Intent intent_load = new Intent(Intent.ACTION_PICK, null);
                intent_load.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                startActivityForResult(intent_load, GET_IMG_CODE);
                break;
            //修改姓名
            case R.id.relPersonDataName:
                Intent intent1 = new Intent(PersonDataActivity.this, EditNameActivity.class);
                intent1.putExtra("from","nickname");
                startActivityForResult(intent1, GET_NAME_CODE);
                break;
            //修改性别
            case R.id.relPersonDataSex:
                // Hides the soft keyboard before the full-screen pop-up covers the screen.
                StaticaAdaptive.HideKeyboard(relPersonDataSex);
                if (sexWindow != null){
                    sexWindow.dismiss();
                }
                // The SexWindow constructor shows the pop-up itself, so creating it is enough.
                sexWindow = new SexWindow(PersonDataActivity.this,activityPersonData);
                break;
            //修改年龄
            case R.id.relPersonDataAge:
                Intent intentAge = new Intent(PersonDataActivity.this, EditNameActivity.class);
                intentAge.putExtra("from","age");
                startActivityForResult(intentAge, GET_AGE_CODE);
                break;
            //修改城市
            case R.id.relPersonDataCity:
                Intent intentCity = new Intent(PersonDataActivity.this, EditNameActivity.class);
                intentCity.putExtra("from","city");
                startActivityForResult(intentCity, GET_CITY_CODE);
                break;
            //修改工作
            case R.id.relPersonDataJob:
                Intent intentJob = new Intent(PersonDataActivity.this, EditNameActivity.class);
                intentJob.putExtra("from","job");
                startActivityForResult(intentJob, GET_JOB_CODE);
                break;
            //修改用户类型
            case R.id.relPersonDataUse:
                StaticaAdaptive.HideKeyboard(relPersonDataSex);
                if (userTypeWindow != null){
                    userTypeWindow.dismiss();
                }
                userTypeWindow = new UserTypeWindow(PersonDataActivity.this,activityPersonData);
                break;
            case R.id.imgBack:
                // Closes the screen without saving and without setting a result.
                finish();
                break;
        }
    }



    /**
     * Sends all fields in one multipart upload. When no avatar was prepared, file is null and the
     * image part is passed as null.
     */
    private void saveData() {
        // An empty or whitespace-only nickname blocks the request and only shows a toast.
        if (TextUtils.isEmpty(tvPersonDataName.getText().toString().trim())){
            ToastUtils.getInstance().showToast("请编辑昵称");
        }else {
            MultipartBody.Part body = null;
            if (file != null){
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                body =
                        MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            }
            RequestBody nick = RequestBody.create(
                    MediaType.parse("multipart/form-data"), tvPersonDataName.getText().toString().trim());
            // Sends the numeric sex and user_type codes as text, for example "0" and "1" for a man
            // with staff type.
            RequestBody sex1 = RequestBody.create(
                    MediaType.parse("multipart/form-data"),String.valueOf(sex));
            RequestBody age = RequestBody.create(
                    MediaType.parse("multipart/form-data"),tvPersonDataAge.getText().toString().trim());
            RequestBody city = RequestBody.create(
                    MediaType.parse("multipart/form-data"),tvPersonDataCity.getText().toString().trim());
            RequestBody job = RequestBody.create(
                    MediaType.parse("multipart/form-data"),tvPersonDataJob.getText().toString().trim());
            RequestBody user_type1 = RequestBody.create(
                    MediaType.parse("multipart/form-data"),String.valueOf(user_type));
            RequestBody com = RequestBody.create(
                    MediaType.parse("multipart/form-data"),tvPersonDataCompany.getText().toString());
            // The request runs on the io scheduler and the result is delivered on the main thread,
            // so onNext can touch views and finish the activity.
            OkhttpUtilsRx.getNetworkService().updateUserData(nick,sex1,age,city,job,user_type1,com,body)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<GetCode>() {
                        @Override
                        public void onNext(GetCode value) {
                            // On failure the screen stays open with no message. Only a successful
                            // response sets RESULT_OK with the "nick" extra and closes.
                            if (value.isSuccess()){
                                ToastUtils.getInstance().showToast("保存成功");
                                Intent intent = new Intent();
                                intent.putExtra("nick",tvPersonDataName.getText().toString());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Network and HTTP errors are only logged; the user gets no feedback
                            // and can press the button again.
                            if (e instanceof HttpException) {
                                HttpException httpEx = (HttpException) e;
                                String responseMsg = httpEx.getMessage();
                                Log.e("----TAG网络错误",  "" + responseMsg);
                            } else {
                                Log.e("----TAG其他错误",  "" + e.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * The cache copy of the picked avatar. saveData uploads it when non-null, and each new pick
     * replaces it.
     */
    private File file;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so the views keep their previous
        // values.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case GET_NAME_CODE:
                    // EditNameActivity returns the edited text under "to". With a non-OK result
                    // this line is never reached.
                    tvPersonDataName.setText(data.getStringExtra("to"));
                    break;
                case GET_AGE_CODE:
                    tvPersonDataAge.setText(data.getStringExtra("to"));
                    break;
                case GET_JOB_CODE:
                    tvPersonDataJob.setText(data.getStringExtra("to"));
                    break;
                case GET_CITY_CODE:
                    tvPersonDataCity.setText(data.getStringExtra("to"));
                    break;
                case GET_COMPANY_CODE:
                    tvPersonDataCompany.setText(data.getStringExtra("to"));
                    break;
                case GET_IMG_CODE:
                    // The scaled copy is written to the cache directory, leaving the picked image
                    // untouched. file is assigned only after the copy is written; if decoding or
                    // writing fails, file stays null and saveData sends no avatar.
                    imguri = data.getData();
                    file = null;
                    FileOutputStream out = null;
                    try{
                        // The picked content URI is resolved to a file path, then decoded to a
                        // bitmap bounded by 480.
                        String path = StaticData.getImageAbsolutePath(PersonDataActivity.this,imguri);
                        myBitmap = StaticData.loadingImageBitmap(PersonDataActivity.this,path, 480);
                        // The copy keeps the source file's name, so picking the same image again
                        // overwrites the earlier cache copy.
                        File target = new File(getCacheDir(), new File(path).getName());

                        out = new FileOutputStream(target);


                        // Re-encodes the decoded bitmap into the cache copy. PNG is lossless, so
                        // the quality value 100 has no effect on the output.
                        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                        file = target;

                    }catch(Exception e){
                        Log.e("----TAG其他错误",  "" + e.getMessage());
                        ToastUtils.getInstance().showToast("头像处理失败");
                    }finally{
                        if (out != null){
                            try{
                                out.close();
                            }catch(Exception e){
                            }
                        }
                    }
                    // The preview always shows the picked URI, even when the cache copy failed and
                    // nothing will be uploaded.
                    iconPersonData.setController(StaticData.loadFrescoImg(imguri,index,100,100,iconPersonData));
                    // The bitmap is needed only to write the copy, so it is released at once to
                    // free memory.
                    if(myBitmap!= null &&!myBitmap.isRecycled()) {
                        myBitmap.recycle();
                        myBitmap = null;
                    }
                    break;
            }
        }
    }
    private Uri imguri;
    private Bitmap myBitmap;

    /**
     * Full-screen pop-up listing sexarr. Picking a row stores its position in sex and shows the
     * matching label.
     */
    public class SexWindow extends PopupWindow{
        private View view;
        private ImageView popbackimg,cancelline;
        private Button cancelbtn;
        private ListView selectlist;
        private SelectAdapter adapter;
        /**
         * The constructor displays the window immediately at the top of the parent, then looks up
         * its inner views.
         */
        public SexWindow(final Context mContext, View parent){
            super(parent);
            view = View.inflate(mContext, R.layout.select_pop_window, null);
            this.setWidth(RadioGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(RadioGroup.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            // Focusable with outside touches off, so only a list row or the cancel button closes
            // it.
            this.setOutsideTouchable(false);
            this.setContentView(view);
            showAtLocation(parent, Gravity.TOP, 0, 0);
            update();
            popbackimg = (ImageView)view.findViewById(R.id.popbackimg);
            cancelbtn = (Button)view.findViewById(R.id.cancelbtn);
            cancelline = (ImageView) view.findViewById(R.id.cancelline);
            selectlist = (ListView)view.findViewById(R.id.selectlist);

            // The cancel line, button and list are sized through StaticaAdaptive with the shared
            // index value.
            StaticaAdaptive.adaptiveView(cancelline,713,0, index);
            StaticaAdaptive.adaptiveView(cancelbtn,713,120, index);
            StaticaAdaptive.adaptiveView(selectlist,713,0, index);
            popbackimg.setImageBitmap(StaticData.readBitMap(mContext,R.drawable.popback));
            adapter = new SelectAdapter(PersonDataActivity.this,sexarr);
            selectlist.setAdapter(adapter);
            selectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row position becomes the sex code, for example tapping the second row
                    // sends sex 1 on save. The label comes from sexarr rather than string
                    // resources.
                    sex = i;
                    tvPersonDataSex.setText(sexarr[i]);
                    dismiss();
                }
            });
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel closes the window without changing sex or the shown label.
                    dismiss();
                }
            });
        }
    }
    /**
     * Same full-screen pop-up as SexWindow, listing userTypeArr and writing user_type.
     */
    public class UserTypeWindow extends PopupWindow{
        private View view;
        private ImageView popbackimg,cancelline;
        private Button cancelbtn;
        private ListView selectlist;
        private SelectAdapter adapter;
        public UserTypeWindow(final Context mContext, View parent){
            super(parent);
            view = View.inflate(mContext, R.layout.select_pop_window, null);
            this.setWidth(RadioGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(RadioGroup.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            this.setOutsideTouchable(false);
            this.setContentView(view);
            showAtLocation(parent, Gravity.TOP, 0, 0);
            update();
            popbackimg = (ImageView)view.findViewById(R.id.popbackimg);
            cancelbtn = (Button)view.findViewById(R.id.cancelbtn);
            cancelline = (ImageView) view.findViewById(R.id.cancelline);
            selectlist = (ListView)view.findViewById(R.id.selectlist);

            StaticaAdaptive.adaptiveView(cancelline,713,0, index);
            StaticaAdaptive.adaptiveView(cancelbtn,713,120, index);
            StaticaAdaptive.adaptiveView(selectlist,713,0, index);
            popbackimg.setImageBitmap(StaticData.readBitMap(mContext,R.drawable.popback));
            adapter = new SelectAdapter(PersonDataActivity.this,userTypeArr);
            selectlist.setAdapter(adapter);
            selectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only positions 0 and 1 change the type; the window closes after any tap.
                    if (i == 0){
                        user_type = 0;
                        tvPersonDataUse.setText(userTypeArr[0]);
                    }else if (i == 1){
                        user_type = 1;
                        tvPersonDataUse.setText(userTypeArr[1]);
                    }
                    dismiss();
                }
            });
            cancelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }
}
