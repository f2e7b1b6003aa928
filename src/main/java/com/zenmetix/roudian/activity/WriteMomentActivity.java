/*
 * Builds a post from typed text, up to nine photos, chosen tags and pets, then submits it to
 * "article/release". Photos are uploaded to the server as soon as they are taken or picked, and
 * `photos` keeps the returned server paths rather than local files. The `tags`, `pets` and
 * `photos` lists are the same objects their adapters display, so each change to them is followed
 * by a notify call. `initWidget` must create these lists and adapters before `initData` fills
 * `pets` from the network. A bound `LocationService` supplies `city`, which is read only when the
 * post is sent.
 */
package com.zenmetix.roudian.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.PhotoAdapter;
import com.zenmetix.roudian.adapter.PublishPetAdapter;
import com.zenmetix.roudian.adapter.PublishTagAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.bean.MenuItem;
import com.zenmetix.roudian.bean.PetBean;
import com.zenmetix.roudian.dialog.BottomMenuFragment;
import com.zenmetix.roudian.dialog.TipDialog;
import com.zenmetix.roudian.listener.MenuItemOnClickListener;
import com.zenmetix.roudian.service.LocationService;
import com.zenmetix.roudian.util.FileProvider7;
import com.zenmetix.roudian.util.Glide4Engine;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PermissionUtils;
import com.zenmetix.roudian.wrapper.PetPageWrapper;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;
import com.vise.xsnow.http.request.UploadRequest;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteMomentActivity extends BaseActivity {
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_tag)
    RecyclerView recyclerTag;
    @BindView(R.id.recycler_pet)
    RecyclerView recyclerPet;
    @BindView(R.id.ll_pets)
    LinearLayout llPets;

    /**
     * Optional tag passed in under the "label" extra; `initWidget` makes it the first entry of
     * `tags`.
     */
    private LabelBean labelBean;
    private PublishTagAdapter tagAdapter;
    /**
     * Backing list of `tagAdapter`; it is edited in place so the adapter sees every change, and
     * the header counter is refreshed from its size.
     */
    private List<LabelBean> tags;
    private List<PetBean> pets;
    private PublishPetAdapter petAdapter;
    private TextView tvTag;

    private LocationService locationService;
    /**
     * Holds what `bindService` returned, so `onDestroy` unbinds only a connection that was
     * actually requested.
     */
    private boolean isConnected = false;

    private TipDialog tipDialog;
    /**
     * Set by the location callback; it stays null until a location arrives, and `release` then
     * sends the "city" key with a null value.
     */
    private String city;
    /**
     * Server paths of uploaded images, shared with `PhotoAdapter`; `choosePhotos` uses its size to
     * work out how many more may be picked.
     */
    private List<String> photos;
    private PhotoAdapter adapter;
    /**
     * Request codes 1, 2 and 3 are distinct, so `onActivityResult` can tell the tag, gallery and
     * camera results apart.
     */
    public static final int TAKE_PHOTO = 3;
    public static final int REQUEST_CODE_CHOOSE = 2;
    /**
     * File the camera writes to; it is saved in `onSaveInstanceState` because the uploaded path
     * comes from here, not from the result intent.
     */
    private String mTempPhotoPath;
    private BottomMenuFragment avatarBottomMenu;
    private List<MenuItem> avatarMenuItems = new ArrayList<>();
    public static final int CHOOSE_TAG = 1;
    /**
     * The camera option asks for both permissions at once; the gallery option asks only for
     * storage.
     */
    private String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private String photoPath;
    private Uri imageUri;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_write_moment;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            labelBean = (LabelBean) bundle.getSerializable("label");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Restores the camera target path when the screen is recreated while the camera app is
        // open.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
        }
        // The lists must exist before the adapters below wrap them and before `morePet` appends to
        // `pets`.
        pets=new ArrayList<>();
        tags = new ArrayList<>();
        photos=new ArrayList<>();
        avatarMenuItems.add(new MenuItem("","拍摄照片", MenuItem.MenuItemStyle.STRESS, avatarMenuItemOnClickListener));
        avatarMenuItems.add(new MenuItem("","从相册中选择", MenuItem.MenuItemStyle.STRESS, avatarMenuItemOnClickListener));
        avatarBottomMenu = new BottomMenuFragment();
        recyclerPet.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        petAdapter=new PublishPetAdapter(pets);
        recyclerPet.setAdapter(petAdapter);
        recyclerTag.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        // The parent is passed only for layout parameters; the header is attached through
        // `addHeaderView`, not here.
        View header= LayoutInflater.from(mContext).inflate(R.layout.header_tag,(ViewGroup) recyclerTag.getParent(),false);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                // Sends the current selection as JSON under "tags"; the CHOOSE_TAG result comes
                // back under the same key.
                bundle.putString("tags",JsonUtils.beanToJson(tags));
                openActivityForResult(ChooseTagActivity.class,bundle,CHOOSE_TAG);
            }
        });
        tvTag=header.findViewById(R.id.tv_tag);
        tagAdapter=new PublishTagAdapter(tags);
        tagAdapter.addHeaderView(header,-1,LinearLayout.HORIZONTAL);
        recyclerTag.setAdapter(tagAdapter);
        tagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes the tag at the clicked position, then refreshes the counter and the list
                // so both show the new size.
                tags.remove(position);
                setTagNum(tags.size());
                tagAdapter.notifyDataSetChanged();
            }
        });
        recycler.setLayoutManager(new GridLayoutManager(mContext,3));
        // The 9 here matches the `9 - photos.size()` limit in `choosePhotos`.
        adapter=new PhotoAdapter(mContext,9,photos);
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                // Any item click opens the two-option menu; position 0 of `avatarMenuItems` is the
                // camera and position 1 is the gallery.
                showBottomMenuFragment(avatarBottomMenu,avatarMenuItems,"选择上传方式","avatar");
            }
        });
        tipDialog=new TipDialog();
        tipDialog.setTitle("是否退出编辑");
        tipDialog.setContent("退出编辑，将清除您编写的内容");
        tipDialog.setOnTipListener(new TipDialog.OnTipListener() {
            @Override
            public void onCancel() {
                tipDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                tipDialog.dismiss();
                finish();
            }
        });
        // Runs after the adapter exists, so the preselected tag appears at once and the counter
        // reads 1.
        if (labelBean != null) {
            tags.add(labelBean);
            setTagNum(tags.size());
            tagAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        morePet();
        // On Android 6.0 and later, binding happens here only when `checkPermission` returns true
        // for fine location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.checkPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION, 2043)) {
                start();
            }
        } else {
            start();
        }
    }
    private void start() {
        // `BIND_AUTO_CREATE` creates the service if it is not running; the listener is attached
        // later, in `onServiceConnected`.
        isConnected = bindService(new Intent(mContext, LocationService.class), conn, Context.BIND_AUTO_CREATE);
    }
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 将拍取的照片保存到指定URI
        mTempPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "粉爪" + File.separator + "fz_" + System.currentTimeMillis() + ".jpeg";
        //  图片文件夹不存在 创建一个
        File photoFile = new File(mTempPhotoPath);
        if (!photoFile.exists()) {
            // The folder may not exist yet, and the camera app needs it before it can write the
            // file.
            photoFile.getParentFile().mkdirs();
        }
        // The camera receives a URI rather than a raw path; with EXTRA_OUTPUT set, the full image
        // goes to `mTempPhotoPath`.
        imageUri = FileProvider7.getUriForFile(this, photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    private MenuItemOnClickListener avatarMenuItemOnClickListener = new MenuItemOnClickListener() {
        @Override
        public void onClickMenuItem(View v, MenuItem menuItem, int position) {
            // Position 0 is the first menu item (camera); every other position opens the gallery
            // picker.
            switch (position) {
                case 0:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionUtils.checkPermissionArray(mContext, permissions,2040)) {
                            takePhoto();
                        }
                    } else {
                        takePhoto();
                    }

                    break;
                default:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (PermissionUtils.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE,2040)) {
                            choosePhotos();
                        } else {
                            choosePhotos();
                        }
                    } else {
                        choosePhotos();
                    }
                    break;
            }
            // The menu closes after either choice, whether or not the permission check let the
            // action start.
            avatarBottomMenu.dismiss();
        }
    };
    private void choosePhotos() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(9 -photos.size())
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE);
    }
    @OnClick({R.id.iv_cancel, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // Leaving goes through the confirm dialog; only `onConfirm` calls `finish`, and
                // `onCancel` keeps the draft.
                tipDialog.show(getSupportFragmentManager(),"tip");
                break;
            case R.id.tv_publish:
                release();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this screen: the path it writes to comes back in initWidget.
        outState.putString("mTempPhotoPath", mTempPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case CHOOSE_TAG:
                if (resultCode==RESULT_OK&&data!=null){
                    // The returned list replaces all current tags, but an empty or unparsable
                    // result leaves the old tags as they are.
                    List<LabelBean> list= JsonUtils.jsonToList(data.getStringExtra("tags"),LabelBean.class);
                    if (list!=null&&list.size()>0){
                        if (tags.size()>0){
                            tags.clear();
                        }
                        tags.addAll(list);
                        setTagNum(tags.size());
                        tagAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CODE_CHOOSE:
                if (resultCode==RESULT_OK&&data!=null){
                    // These are local file paths; they are sent together in one `uploadPhotos`
                    // request.
                    List<String> imgs = Matisse.obtainPathResult(data);
                    if (imgs.size()>0){
                        uploadPhotos(imgs);
                    }
                }
                break;
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // `data` is not checked because the image was written to `mTempPhotoPath`
                    // through EXTRA_OUTPUT.
                    uploadPhoto(mTempPhotoPath);
                }
                break;
        }
    }
    private void uploadPhoto(String path) {
        showLoading();
        // The `UCallback` hooks do nothing; the outcome is handled by the `ACallback` passed to
        // `request`.
        ViseHttp.UPLOAD("file/upload", new UCallback() {
            @Override
            public void onFail(int errCode, String errMsg) {

            }

            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {

            }
        })
                .addFile("file", new File(path))
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideLoading();
                        try {
                            JSONObject object = new JSONObject(data);
                            // `optString` returns an empty string for a missing key, so the
                            // comparison cannot throw; only code "200" adds the returned "data"
                            // path.
                            if (object.optString("code").equals("200")) {
                                photoPath = object.optString("data");
                                photos.add(photoPath);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.show(object.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                    }
                });
    }
    private void release() {
        // Trimming means text made only of whitespace is rejected like empty text.
        String content =etContent.getText().toString().trim();
       if (TextUtils.isEmpty(content)){
           ToastUtils.show("请输入内容");
           return;
       }
       Map<String,Object> map=new HashMap<>();
        map.put("status",1);
       map.put("type",2);
       map.put("content",content);
       map.put("city",city);
       if (tags.size()>0){
           // Label ids are sent as an `Object[]` built by `getLabelIdArray`; the key is omitted
           // when no tag is chosen.
           map.put("ids",getLabelIdArray(tags));
       }
       if (petAdapter.getCheckedList().size()>0){
           // Only pets checked in `petAdapter` are sent, as an array; when none are checked the
           // key is left out.
           map.put("petIds", Objects.requireNonNull(petAdapter.getCheckedList().toArray()));
       }
       if (photos.size()>0){
           // Uploaded paths go as a single comma-joined string from `getImgs`.
           map.put("imgs",getImgs(photos));
       }
       showLoading();
       post("article/release", map, new BaseCallback() {
           @Override
           public void onSuccess(String data) {
               // On success the screen closes, so the typed draft is not kept.
               hideLoading();
               ToastUtils.show("此刻发布成功");
               finish();
           }

           @Override
           public void onFailed(int code, String msg) {

           }
       });
    }

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder gives direct access to the service so the listener can be attached; each
            // callback overwrites `city` with the latest locality.
            LocationService.LocationBinder binder = (LocationService.LocationBinder) service;
            locationService = binder.getService();
            locationService.setOnGetLocationListener(new LocationService.OnGetLocationListener() {
                @Override
                public void getLocation(String country, String locality, String street) {
                    city = locality;
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private void morePet(){
        get("pet/morePet", new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                // The pet section stays hidden unless the server returns at least one pet; the
                // pets are then appended to the adapter's list.
                PetPageWrapper wrapper= JsonUtils.jsonToBean(data,PetPageWrapper.class);
                if (wrapper!=null){
                    if (wrapper.getList().size()>0){
                        llPets.setVisibility(View.VISIBLE);
                    }
                    pets.addAll(wrapper.getList());
                    petAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }
    private void uploadPhotos(List<String> list){
        showLoading();
        UploadRequest request=ViseHttp.UPLOAD("file/uploadMore", new UCallback() {
            @Override
            public void onFail(int errCode, String errMsg) {

            }

            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {

            }
        });
        // Every file is added under the same part name "fileMore", so one request carries the
        // whole batch.
        for (String item:list){
            request.addFile("fileMore",new File(item));
        }
        request.request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.optString("code").equals("200")) {
                        // Each element of the "data" array is an uploaded path, and all of them
                        // are appended to `photos` after any existing ones.
                        JSONArray array=object.optJSONArray("data");
                        List<String> imgs=new ArrayList<>();
                        for (int i=0;i<array.length();i++){
                            imgs.add(array.optString(i));
                        }
                        photos.addAll(imgs);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(object.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                hideLoading();
            }
        });

    }
    private void setTagNum(int num){
        // For example, 2 tags shows "(2/3)"; the 3 is only display text in this method.
        tvTag.setText(String.format("+ 标签 (%d/3)",num));
    }

    /**
     * Maps each label to its id and returns them as an `Object[]`, keeping the order of `tags`.
     */
    private Object[] getLabelIdArray(List<LabelBean> list){
        List<Integer> ids=new ArrayList<>();
        for (LabelBean item:list){
            ids.add(item.getId());
        }
        return ids.toArray();
    }

    private List<Integer> getPetIds(List<PetBean> list){
        List<Integer> ids=new ArrayList<>();
        for (PetBean item:list){
            ids.add(item.getId());
        }
        return ids;
    }
    /**
     * Joins paths with commas and removes the trailing comma, e.g. ["a", "b"] gives "a,b"; an
     * empty list returns null.
     */
    private String getImgs(List<String> list){
        StringBuilder builder=new StringBuilder();
        if (list.size()>0){
            for (String item:list){
                builder.append(item).append(",");
            }
        }
        if (builder.length()>0){
            return builder.toString().substring(0,builder.length()-1);
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Unbinding a connection that was never bound would throw, so the flag guards the call.
        if (isConnected) {
            unbindService(conn);
        }
        super.onDestroy();
    }
    /**
     * `type` is used as the fragment tag when the menu is shown.
     */
    private void showBottomMenuFragment(BottomMenuFragment bottomMenuFragment, List<MenuItem> list, String title, String type) {
        bottomMenuFragment.setMenuItems(list);
        bottomMenuFragment.setStrTitle(title);
        bottomMenuFragment.show(getSupportFragmentManager(), type);
    }
}
