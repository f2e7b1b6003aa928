/*
 * Lets the user compose a discussion with a title, body text, tags, checked pets and photos, then
 * posts it to article/release as published (status 1) or as a draft (status 0). initWidget creates
 * the pets, tags and photos lists and builds an adapter on each, so every later change mutates a
 * list in place and then notifies its adapter. initData fetches the pets first, and only when that
 * succeeds does a non-zero int extra "id" mark the screen as editing a draft and load it through
 * article/editDraft, so pet check marks are applied after the pets are in place. Photos are
 * uploaded as soon as they are picked or shot, and only the strings returned by the server go into
 * photos and later into the release request. The tag picker, gallery and camera report back
 * through onActivityResult, keyed by the three request codes.
 */
package com.zenmetix.roudian.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import com.zenmetix.roudian.bean.EditDraftBean;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.bean.MenuItem;
import com.zenmetix.roudian.bean.PetBean;
import com.zenmetix.roudian.dialog.BottomMenuFragment;
import com.zenmetix.roudian.dialog.TipDialog;
import com.zenmetix.roudian.listener.MenuItemOnClickListener;
import com.zenmetix.roudian.util.FileProvider7;
import com.zenmetix.roudian.util.Glide4Engine;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PermissionUtils;
import com.zenmetix.roudian.util.StringUtils;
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

/**
 * 发布讨论
 */
public class ReleaseDiscussActivity extends BaseActivity {
    /**
     * The fields below are filled by ReleaseDiscussActivity_ViewBinding, which also sends clicks
     * on the cancel, publish and draft views to onViewClicked.
     */
    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.tv_draft)
    TextView tvDraft;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_supplement)
    EditText etSupplement;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.recycler_tag)
    RecyclerView recyclerTag;
    @BindView(R.id.recycler_pet)
    RecyclerView recyclerPet;
    @BindView(R.id.ll_pets)
    LinearLayout llPets;

    /**
     * Optional tag read from the Serializable "label" argument; when present it is added to tags
     * at the end of initWidget, and a missing bundle leaves it null.
     */
    private LabelBean labelBean;

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle!=null){
            labelBean= (LabelBean) bundle.getSerializable("label");
        }
        return super.initArgs(bundle);
    }
    /**
     * Request codes for the tag picker, the Matisse gallery and the camera, matched in
     * onActivityResult, so they must stay distinct.
     */
    public static final int CHOOSE_TAG = 0x01, REQUEST_CODE_CHOOSE = 0x02, TAKE_PHOTO = 0x03;
    /**
     * Holds two entries whose order matters: avatarMenuItemOnClickListener treats index 0 as the
     * camera and any other index as the gallery.
     */
    private List<MenuItem> avatarMenuItems = new ArrayList<>();
    private BottomMenuFragment avatarBottomMenu;
    /**
     * Storage read and camera are checked together before taking a photo.
     */
    private String[] permissions={Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA};

    /**
     * These three lists are created once in initWidget and given to their adapters; code below
     * changes them in place and then notifies the matching adapter.
     */
    private List<PetBean> pets;
    private List<LabelBean> tags;
    private List<String> photos;

    private PublishPetAdapter petAdapter;
    private PublishTagAdapter tagAdapter;
    private PhotoAdapter adapter;
    /**
     * Text view inside the tag header, rewritten by setTagNum.
     */
    private TextView tvTag;




    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Restores the camera output path so that, after recreation, the TAKE_PHOTO branch of
        // onActivityResult still has a file to upload instead of a null path.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
        }
        pets = new ArrayList<>();
        tags = new ArrayList<>();
        photos = new ArrayList<>();
        avatarMenuItems.add(new MenuItem("", "拍摄照片", MenuItem.MenuItemStyle.STRESS, avatarMenuItemOnClickListener));
        avatarMenuItems.add(new MenuItem("", "从相册中选择", MenuItem.MenuItemStyle.STRESS, avatarMenuItemOnClickListener));
        // A single menu fragment serves every photo-source prompt.
        avatarBottomMenu = new BottomMenuFragment();
        //宠物
        recyclerPet.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        petAdapter = new PublishPetAdapter(pets);
        recyclerPet.setAdapter(petAdapter);
        //标签
        recyclerTag.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // Inflated against the list's parent only for layout params (attach is false); the view
        // becomes the tag adapter's header and opens the tag picker.
        View tagHeader = LayoutInflater.from(mContext).inflate(R.layout.header_tag, (ViewGroup) recyclerTag.getParent(), false);
        tagHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Current tags go out as JSON so the picker can start from them; its reply comes
                // back under CHOOSE_TAG.
                bundle.putString("tags", JsonUtils.beanToJson(tags));
                openActivityForResult(ChooseTagActivity.class, bundle, CHOOSE_TAG);
            }
        });
        tvTag = tagHeader.findViewById(R.id.tv_tag);
        tagAdapter = new PublishTagAdapter(tags);
        // Index -1 appends the header, and HORIZONTAL orientation matches the horizontal tag list.
        tagAdapter.addHeaderView(tagHeader, -1, LinearLayout.HORIZONTAL);
        recyclerTag.setAdapter(tagAdapter);
        tagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A click on a tag's child view removes that tag, then the header count and the
                // list are refreshed.
                tags.remove(position);
                setTagNum(tags.size());
                tagAdapter.notifyDataSetChanged();
            }
        });
        //图片
        recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // 9 is passed as the photo limit, the same 9 that choosePhotos subtracts from; a click on
        // the adapter's item opens the photo-source menu.
        adapter = new PhotoAdapter(mContext, 9, photos);
        recycler.setAdapter(adapter);
        // Turns off the grid's own nested scrolling so it does not scroll apart from an enclosing
        // scrolling parent.
        recycler.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                showBottomMenuFragment(avatarBottomMenu, avatarMenuItems, "选择上传方式", "avatar");
            }
        });

        // Shown on cancel when both fields hold text: cancel finishes without saving, confirm
        // calls release(0), which still needs a non-blank title and content after trimming, e.g. a
        // title of only spaces makes it toast and keep the screen open.
        draftDialog=new TipDialog();
        draftDialog.setTitle("是否保存到草稿");
        draftDialog.setContent("不保存退出，将清除您编写的内容");
        draftDialog.setOnTipListener(new TipDialog.OnTipListener() {
            @Override
            public void onCancel() {
                draftDialog.dismiss();
                finish();
            }

            @Override
            public void onConfirm() {
                draftDialog.dismiss();
                release(0);
            }
        });

        // Puts the passed-in label first; tags from a loaded draft are later appended after it.
        if(labelBean!=null){
            tags.add(labelBean);
            setTagNum(tags.size());
            tagAdapter.notifyDataSetChanged();

        }


    }

    /**
     * Limits the gallery to the free slots, e.g. with 4 photos already present at most 9 - 4 = 5
     * can be picked; the chosen paths arrive under REQUEST_CODE_CHOOSE.
     */
    private void choosePhotos() {
        Matisse.from(ReleaseDiscussActivity.this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(9 - photos.size())
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    /**
     * Absolute path of the file the camera writes to; it is saved in onSaveInstanceState and read
     * back in initWidget.
     */
    private String mTempPhotoPath;
    /**
     * Uri built by FileProvider7 for the camera output file and handed to the camera as
     * EXTRA_OUTPUT.
     */
    private Uri imageUri;
    /**
     * Last string returned by a single-photo upload.
     */
    private String photoPath;

    /**
     * Builds a file name made unique by the current time in milliseconds, creates the parent
     * directories when the file does not exist, and asks the camera app to write there; the photo
     * is then uploaded from mTempPhotoPath on a TAKE_PHOTO result.
     */
    private void takePhoto() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 指定调用相机拍照后照片的储存路径
        mTempPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "粉爪"
                + File.separator + "fz_" + System.currentTimeMillis() + ".jpeg";
        File mTempPhotoFile = new File(mTempPhotoPath);
        if (!mTempPhotoFile.exists()) {
            mTempPhotoFile.getParentFile().mkdirs();
        }
        imageUri = FileProvider7.getUriForFile(this, mTempPhotoFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(cameraIntent, TAKE_PHOTO);
    }

    @Override
    protected void initData() {
        super.initData();
        // Draft loading is chained inside this call's success callback, not started here.
        morePet();
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_release_discuss;
    }

    /**
     * Set only in morePet when the launch intent carries a non-zero id; release then adds that id
     * to its params.
     */
    private boolean isDraftArticle;
    private int draftArticleId;

    @SuppressLint("SetTextI18n")
    private void setTagNum(int size) {
        tvTag.setText(String.format("+ 标签 (%d/3)", size));
    }

    private TipDialog draftDialog;

    @OnClick({R.id.iv_cancel, R.id.tv_publish, R.id.tv_draft})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                String supplement=etSupplement.getText().toString();
                String title=etTitle.getText().toString();
                // Checks the untrimmed fields: if either is empty the screen closes at once, and
                // only when both hold text does the save-draft dialog appear.
                if(TextUtils.isEmpty(supplement)||TextUtils.isEmpty(title)){
                    finish();
                }else{
                    draftDialog.show(getSupportFragmentManager(),"draft");
                }
                break;
            case R.id.tv_publish:
                // Status 1 publishes; the draft dialog's confirm passes 0 instead.
                release(1);
                break;
            case R.id.tv_draft:
                // Opens the draft list while leaving this screen open.
                openActivity(DraftActivity.class);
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
        switch (requestCode) {
            case CHOOSE_TAG:
                if (resultCode == RESULT_OK && data != null) {
                    // The picker's whole selection replaces the current tags; a null or empty
                    // parsed list leaves them unchanged.
                    List<LabelBean> temp = JsonUtils.jsonToList(data.getStringExtra("tags"), LabelBean.class);
                    if (temp != null && temp.size() > 0) {
                        if (tags.size() > 0) tags.clear();
                        tags.addAll(temp);
                        setTagNum(tags.size());
                        tagAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CODE_CHOOSE:
                if (resultCode == RESULT_OK && data != null) {
                    // Local file paths chosen in the gallery, sent together in one upload.
                    List<String> mPaths = Matisse.obtainPathResult(data);
                    if (mPaths.size() > 0) {
                        uploadPhotos(mPaths);
                    }
                }
                break;
            case TAKE_PHOTO:
                // The intent data is not read because the camera wrote to the EXTRA_OUTPUT file at
                // mTempPhotoPath.
                if (resultCode == RESULT_OK) {
                    uploadPhoto(mTempPhotoPath);
                }
                break;
        }
    }


    @SuppressLint("DefaultLocale")
    private void release(int status) {
        @SuppressLint("SetTextI18n") String title = etTitle.getText().toString().trim();
        String content = etSupplement.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("请输入讨论话题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入补充内容");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        if(isDraftArticle){
            params.put("id",draftArticleId);
        }
        params.put("title", title);
        params.put("status", status);
        params.put("type", 1);
        params.put("content", content);
        if (tags.size() > 0) {
            params.put("ids", getLabelIdArray(tags));
        }
        if (petAdapter.getCheckedList().size() > 0) {
            params.put("petIds", Objects.requireNonNull(petAdapter.getCheckedList().toArray()));
        }
        // imgs is built by StringUtils from the uploaded strings; a null result leaves the key
        // out.
        String imgs = StringUtils.getImgsFromUrlList(photos);
        if (imgs != null) {
            params.put("imgs", imgs);
        }
        showLoading();
        post("article/release", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (status == 1) {
                    ToastUtils.show("讨论发布成功");
                } else {
                    ToastUtils.show("草稿已保存");
                }
                finish();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Fetches the pets that can be linked; the pet row is made visible only when the list is
     * non-empty. A null parsed wrapper returns early, so no draft is loaded either.
     */
    private void morePet() {
        get("pet/morePet", new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                PetPageWrapper wrapper = JsonUtils.jsonToBean(response, PetPageWrapper.class);
                if (wrapper == null) {
                    return;
                }
                if (wrapper.getList().size() > 0) {
                    llPets.setVisibility(View.VISIBLE);
                }
                pets.addAll(wrapper.getList());
                petAdapter.notifyDataSetChanged();
                if(getIntent()!=null){
                    // 0 is the default, meaning a new discussion rather than a draft.
                    if(getIntent().getIntExtra("id",0)!=0){
                        isDraftArticle=true;
                        draftArticleId=getIntent().getIntExtra("id",0);
                        editDraft(draftArticleId);
                    }
                }

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Fills the form from a saved draft: the title only when non-empty, the content always, tags
     * appended to the current ones, and the checked pets set to the ids from the draft's pet list.
     */
    private void editDraft(int id){
        Map<String,Object> params=new HashMap<>();
        params.put("id",id);
        post("article/editDraft", params, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                EditDraftBean bean=JsonUtils.jsonToBean(response,EditDraftBean.class);
                if(bean!=null){
                    if(!TextUtils.isEmpty(bean.getTitle())){
                        etTitle.setText(bean.getTitle());
                    }
                    tags.addAll(bean.getLableVoList());
                    setTagNum(tags.size());
                    etSupplement.setText(bean.getContent());
                    tagAdapter.notifyDataSetChanged();

                    petAdapter.setCheckedList(getPetIds(bean.getPetVoList()));
                    petAdapter.notifyDataSetChanged();


                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Keeps input order, e.g. pets with ids 3 and 7 give [3, 7].
     */
    private List<Integer> getPetIds(List<PetBean> petVoList) {
        List<Integer> ids=new ArrayList<>();
        for(PetBean bean:petVoList){
            ids.add(bean.getId());
        }
        return ids;
    }

    /**
     * Sends all picked files under the repeated form field fileMore in one request. When the
     * response code is "200", its data array of strings is appended to photos in order; any other
     * code shows the server's message.
     */
    private void uploadPhotos(List<String> photos) {
        showLoading();
        UploadRequest request = ViseHttp.UPLOAD("file/uploadMore", new UCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {

            }

            @Override
            public void onFail(int errorCode, String errMsg) {

            }
        });
        for (String file : photos) {
            request.addFile("fileMore", new File(file));
        }

        request.request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    // optString also turns a numeric 200 into "200", so both a string and a number
                    // code match.
                    if (jsonObject.optString("code").equals("200")) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        List<String> temp = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            temp.add(jsonArray.optString(i));
                        }
                        // The outer field is named explicitly because the parameter photos shadows
                        // it; appending to the parameter would not change the grid.
                        ReleaseDiscussActivity.this.photos.addAll(temp);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(jsonObject.optString("message"));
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

    /**
     * Single-file form of uploadPhotos: posts to file/upload under field file, and on code "200"
     * appends the one returned string to photos.
     */
    private void uploadPhoto(String file) {
        showLoading();
        ViseHttp.UPLOAD("file/upload", new UCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {

            }

            @Override
            public void onFail(int errorCode, String errMsg) {

            }
        }).addFile("file", new File(file)).request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(data);
                    if (jsonObject.optString("code").equals("200")) {
                        photoPath = jsonObject.optString("data");
                        photos.add(photoPath);
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(jsonObject.optString("message"));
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

    /**
     * Index 0 takes a photo, on API 23 and above only after PermissionUtils reports storage and
     * camera granted; other indexes run the storage check and open the gallery on API 23 and
     * above. The menu is dismissed after each click.
     */
    private MenuItemOnClickListener avatarMenuItemOnClickListener = new MenuItemOnClickListener() {
        @Override
        public void onClickMenuItem(View v, MenuItem menuItem, int index) {
            if (index == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if(PermissionUtils.checkPermissionArray(mContext,permissions,2040)){
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean flag = PermissionUtils.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 2040);
                    if (flag) {
                        choosePhotos();
                    } else {
                        choosePhotos();
                    }
                }
            }
            avatarBottomMenu.dismiss();
        }
    };

    /**
     * 获取标签Id数组
     *
     * @param data 源数据
     * @return 标签Id数组
     */
    private Object[] getLabelIdArray(List<LabelBean> data) {
        // Keeps tag order, e.g. tags with ids 5 and 2 give [5, 2], returned as an Object array for
        // the params map.
        List<Integer> ids = new ArrayList<>();
        for (LabelBean item : data) {
            ids.add(item.getId());
        }
        return ids.toArray();
    }

    /**
     * @param bottomMenu bottomFragment
     * @param data       对话框数据列表
     * @param strTitle   标题
     * @param tag        fragment标签
     */
    private void showBottomMenuFragment(BottomMenuFragment bottomMenu, List<MenuItem> data, String strTitle, String
            tag) {
        // The same fragment and item list are reused, so title and items are set again before each
        // show.
        bottomMenu.setMenuItems(data);
        bottomMenu.setStrTitle(strTitle);
        bottomMenu.show(getSupportFragmentManager(), tag);
    }

}
