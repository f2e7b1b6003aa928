/*
 * Second step of an expert qualification form. It collects institution, major, education level,
 * expertise tags and an uploaded photo, then submits them together with the two ID-card image
 * paths handed in by the previous screen. initData pre-fills the fields from a professor-info
 * request. Edits come back through onActivityResult, keyed by the request-code constants, while
 * the education level and the photo source are picked from bottom menus built in initWidget. A
 * captured or chosen photo is uploaded at once, and only the server path it returns is kept for
 * apply to send.
 */
package com.zenmetix.roudian.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.ActivityManager;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.ExpertBean;
import com.zenmetix.roudian.bean.ExpertTag;
import com.zenmetix.roudian.bean.MenuItem;
import com.zenmetix.roudian.dialog.BottomMenuFragment;
import com.zenmetix.roudian.listener.MenuItemOnClickListener;
import com.zenmetix.roudian.util.FileProvider7;
import com.zenmetix.roudian.util.FileUtils;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PermissionUtils;
import com.zenmetix.roudian.widgets.tagview.TagContainerLayout;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QualificationCertificationTwoActivity extends BaseActivity {

    /**
     * Request codes passed when starting child screens; onActivityResult switches on them alone,
     * so they must stay distinct from each other.
     */
    public static final int ORGANIZATION_EDIT = 0;
    public static final int MAJOR_EDIT = 1;
    public static final int CHOOSE_PHOTO = 2;//相册选取
    public static final int TAKE_PHOTO = 3;//拍照获取
    public static final int GOOD_AT_EDIT = 5;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_organization)
    TextView tvOrganization;
    @BindView(R.id.rl_organization)
    RelativeLayout rlOrganization;
    @BindView(R.id.tv_major)
    TextView tvMajor;
    @BindView(R.id.rl_major)
    RelativeLayout rlMajor;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.rl_education)
    RelativeLayout rlEducation;
    @BindView(R.id.rl_good_at)
    RelativeLayout rlGoodAt;
    @BindView(R.id.tcl_tag)
    TagContainerLayout tclTag;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.btn_apply)
    Button btnApply;

    /**
     * Absolute path that the camera is told to write to. takePhoto sets it, the TAKE_PHOTO result
     * reads it, and it is saved across activity recreation.
     */
    private String mTempPhotoPath;
    private Uri imageUri;
    /**
     * Server-side path taken from the upload response's "data" field, not a local file; apply
     * refuses to submit while it is empty.
     */
    private String photoPath;
    /**
     * Taken from the launch bundle in initArgs; both stay null when no bundle is given and are
     * sent as they are in apply.
     */
    private String idcardFrontPath;
    private String idcardBehindPath;

    /**
     * Current expertise selection. It is created in initData and shared by the tag view, the tag
     * editor's input and the ids sent by apply.
     */
    private List<ExpertTag> expertTags;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_qualification_certification_two;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // A missing key yields null from getString, so a partial bundle simply leaves that path
        // unset.
        if (bundle != null) {
            idcardFrontPath = bundle.getString("idcardFrontPath");
            idcardBehindPath = bundle.getString("idcardBehindPath");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
        }
        // Order matters: the card listener treats position 0 as the camera and any other position
        // as the gallery, and the education listener reads its text by position from the same
        // list.
        cardMenuItems.add(new MenuItem("","拍摄照片", MenuItem.MenuItemStyle.STRESS, cardMenuItemOnClickListener));
        cardMenuItems.add(new MenuItem("","从相册中选择", MenuItem.MenuItemStyle.STRESS, cardMenuItemOnClickListener));
        cardBottomMenu = new BottomMenuFragment();

        educationMenuItems.add(new MenuItem("","博士", MenuItem.MenuItemStyle.STRESS, educationMenuItemOnClickListener));
        educationMenuItems.add(new MenuItem("","硕士", MenuItem.MenuItemStyle.STRESS, educationMenuItemOnClickListener));
        educationMenuItems.add(new MenuItem("","学士", MenuItem.MenuItemStyle.STRESS, educationMenuItemOnClickListener));
        educationMenuItems.add(new MenuItem("","大专", MenuItem.MenuItemStyle.STRESS, educationMenuItemOnClickListener));
        educationBottomMenu = new BottomMenuFragment();
    }

    @Override
    protected void initData() {
        super.initData();
        // Created before getProfessInfo because that request's callback appends into it.
        expertTags = new ArrayList<>();
        getProfessInfo();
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
        // Every case acts only on RESULT_OK, so a cancelled child screen leaves the shown values
        // unchanged.
        switch (requestCode) {
            case ORGANIZATION_EDIT:
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        tvOrganization.setText(data.getStringExtra("content"));
                    }
                }
                break;
            case MAJOR_EDIT:
                if (resultCode == RESULT_OK) {
                    if (null != data) {
                        tvMajor.setText(data.getStringExtra("content"));
                    }
                }
                break;
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // The camera wrote to the file named in EXTRA_OUTPUT, so the path comes from
                    // mTempPhotoPath rather than from data.
                    uploadPhoto(mTempPhotoPath);
                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK && data != null) {
                    Uri imageUri = data.getData();
                    // The gallery returns a content Uri, which FileUtils.getUriPath turns into a
                    // file path for the upload.
                    uploadPhoto(FileUtils.getUriPath(mContext, imageUri));
                }
                break;
            case GOOD_AT_EDIT:
                if (resultCode == RESULT_OK && data != null) {
                    String tags = data.getStringExtra("tags");
                    List<ExpertTag> tagList = JsonUtils.jsonToList(tags, ExpertTag.class);
                    // A non-empty result replaces the selection: the list is cleared first so that
                    // tags are not duplicated, then it is redrawn from the names.
                    if (tagList != null && tagList.size() > 0) {
                        if (expertTags.size() > 0) {
                            expertTags.clear();
                        }
                        tclTag.setVisibility(View.VISIBLE);
                        expertTags.addAll(tagList);
                        tclTag.setTags(getTagNameList(expertTags));
                    } else {
                        tclTag.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 选择图片
     */
    private void choosePhoto() {
        // Opens an image picker over external storage; the chosen item comes back as CHOOSE_PHOTO
        // with its Uri in data.getData().
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        startActivityForResult(intent, CHOOSE_PHOTO); // 打开相册
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Local directory path under external storage, separate from the photoPath field, which
        // holds the uploaded server path. Every capture writes the same photo.jpeg in it,
        // overwriting the previous one.
        String photoPath = Environment.getExternalStorageDirectory() + File.separator + "粉爪"
                + File.separator;
        File fileDir = new File(photoPath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File photoFile = new File(fileDir, "photo.jpeg");

        // 将File对象转换为Uri并启动照相程序
        mTempPhotoPath = photoFile.getAbsolutePath();
        // The camera app is given a Uri from FileProvider7 rather than a raw file path.
        imageUri = FileProvider7.getUriForFile(this, photoFile);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(takePhotoIntent, TAKE_PHOTO); // 启动照相
    }

    /**
     * 上传照片
     */
    private void uploadPhoto(String path) {
        // The loading indicator is hidden in both callbacks of request, whether the upload
        // succeeds or fails.
        showLoading();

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
                            JSONObject jsonObject = new JSONObject(data);
                            // The code is compared as text; optString returns an empty string for
                            // a missing key, so a response without code shows the message toast
                            // instead of throwing.
                            if (jsonObject.optString("code").equals("200")) {
                                photoPath = jsonObject.optString("data");
                                // Shows the uploaded image from its server path, confirming what
                                // apply will send.
                                Glide.with(mContext).load(photoPath).into(ivCard);
                            } else {
                                ToastUtils.show(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged; loading was already hidden
                            // and photoPath keeps its earlier value.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        hideLoading();
                        ToastUtils.show(errMsg);
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.rl_organization, R.id.rl_major, R.id.rl_education, R.id.rl_good_at, R.id.iv_card, R.id.btn_apply})
    public void onViewClicked(View view) {
        // One handler for all bound clicks, told apart by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_organization:
                // ExpertInfoEditActivity is given a title and a tip; its result returns the
                // entered text under "content".
                Bundle organizationBundle = new Bundle();
                organizationBundle.putString("title", "所属学校或机构");
                organizationBundle.putString("tip", "请填写就读学校，或就职专业机构名称，或者毕业院校");
                openActivityForResult(ExpertInfoEditActivity.class, organizationBundle, ORGANIZATION_EDIT);
                break;
            case R.id.rl_major:
                Bundle majorBundle = new Bundle();
                majorBundle.putString("title", "专业");
                majorBundle.putString("tip", "请填写毕业院校专业，或从事行业专业名称");
                openActivityForResult(ExpertInfoEditActivity.class, majorBundle, MAJOR_EDIT);
                break;
            case R.id.rl_education:
                showBottomMenuFragment(educationBottomMenu, educationMenuItems, "选择学历", "education");
                break;
            case R.id.rl_good_at:
                Bundle tagBundle = new Bundle();
                // The tag screen receives the current selection as JSON under "tags" and returns
                // the new one under the same key for GOOD_AT_EDIT.
                tagBundle.putInt("type", 2);
                tagBundle.putString("tags", JsonUtils.beanToJson(expertTags));
                openActivityForResult(ChooseExpertTagActivity.class, tagBundle, GOOD_AT_EDIT);
                break;
            case R.id.iv_card:
                showBottomMenuFragment(cardBottomMenu, cardMenuItems, "选择上传方式", "card");
                break;
            case R.id.btn_apply:
                apply();
                break;
            default:
                break;
        }
    }

    /**
     * 获取教授信息
     */
    private void getProfessInfo() {
        get("professor/getProfessorInfo", new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                ExpertBean expertBean = JsonUtils.jsonToBean(data, ExpertBean.class);
                if (expertBean != null) {
                    if (!TextUtils.isEmpty(expertBean.getCompany())) {
                        tvOrganization.setText(expertBean.getCompany());
                    }
                    if (!TextUtils.isEmpty(expertBean.getMajor())) {
                        tvMajor.setText(expertBean.getMajor());
                    }
                    if (!TextUtils.isEmpty(expertBean.getEduBackground())) {
                        tvEducation.setText(expertBean.getEduBackground());
                    }
                    if (expertBean.getList() != null && expertBean.getList().size() > 0) {
                        tclTag.setVisibility(View.VISIBLE);
                        expertTags.addAll(expertBean.getList());
                        tclTag.setTags(getTagNameList(expertTags));
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 认证
     */
    private void apply() {
        // Validation runs in a fixed order and stops at the first failing check with its toast.
        // Fields are read from the displayed text, so they reflect whatever was last set by a
        // result, a menu or the pre-fill.
        final String company = tvOrganization.getText().toString(); //所属机构
        String major = tvMajor.getText().toString(); //专业
        String edu = tvEducation.getText().toString(); //学历
        if (TextUtils.isEmpty(company)) {
            ToastUtils.show("请填写所属学校或机构");
            return;
        }
        if (TextUtils.isEmpty(major)) {
            ToastUtils.show("请填写专业");
            return;
        }
        if (TextUtils.isEmpty(edu)) {
            ToastUtils.show("请填写学历");
            return;
        }
        if (expertTags.size() < 1) {
            ToastUtils.show("请至少选择一个擅长领域");
            return;
        }
        if (TextUtils.isEmpty(photoPath)) {
            ToastUtils.show("请上传照片");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("company", company);
        params.put("eduBackground", edu);
        params.put("major", major);
        params.put("idcardFrontPath", idcardFrontPath);
        params.put("idcardBehindPath", idcardBehindPath);
        params.put("photoPath", photoPath);
        // Tag ids are sent as an array in the same order as the selection.
        params.put("ids", getTagIdArray(expertTags));
        post("professor/addProfessor", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.show("提交成功，请等待审核通过");
                // On success, the earlier certification screen is closed through ActivityManager
                // and then this one, so back navigation does not return into the form.
                ActivityManager.getInstance().finishActivity(ExpertsCertificationActivity.class);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Each bottom menu is created once in initWidget and shown again on every tap.
     */
    private BottomMenuFragment cardBottomMenu;
    private BottomMenuFragment educationBottomMenu;

    private List<MenuItem> cardMenuItems = new ArrayList<>();
    private List<MenuItem> educationMenuItems = new ArrayList<>();

    /**
     * Taking a photo checks both of these permissions, while choosing from the gallery checks only
     * storage reading.
     */
    private String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private MenuItemOnClickListener cardMenuItemOnClickListener = new MenuItemOnClickListener() {
        @Override
        public void onClickMenuItem(View v, MenuItem menuItem, int position) {
            if (position == 0) {
                // Below Android M there are no runtime permissions, so the action starts directly.
                // When the check returns false, nothing is launched here, but the menu still
                // closes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.checkPermissionArray(mContext, permissions, 2040)) {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 2040)) {
                        choosePhoto();
                    }
                } else {
                    choosePhoto();
                }
            }
            cardBottomMenu.dismiss();
        }
    };

    /**
     * Sets tvEducation to the chosen level's text, which apply later sends as eduBackground.
     */
    private MenuItemOnClickListener educationMenuItemOnClickListener = new MenuItemOnClickListener() {
        @Override
        public void onClickMenuItem(View v, MenuItem menuItem, int position) {
            // position indexes educationMenuItems, the same list handed to educationBottomMenu.
            tvEducation.setText(educationMenuItems.get(position).getText());
            educationBottomMenu.dismiss();
        }
    };

    /**
     * Sets items and title before show, so a reused fragment displays the list it is given now;
     * tag is the fragment-manager tag.
     */
    private void showBottomMenuFragment(BottomMenuFragment bottomMenuFragment, List<MenuItem> menuItems, String title, String tag) {
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.setStrTitle(title);
        bottomMenuFragment.show(getSupportFragmentManager(), tag);
    }

    /**
     * Names are produced in list order, so the displayed tags follow the order of expertTags.
     */
    private List<String> getTagNameList(List<ExpertTag> tagList) {
        List<String> strings = new ArrayList<>();
        for (ExpertTag tag : tagList) {
            strings.add(tag.getLableName());
        }
        return strings;
    }

    /**
     * Returns an Object array of ids for the "ids" parameter; an empty list would give an empty
     * array, but apply stops before that case.
     */
    private Object[] getTagIdArray(List<ExpertTag> tagList) {
        List<Object> ids = new ArrayList<>();
        for (ExpertTag tag : tagList) {
            ids.add(tag.getId());
        }
        return ids.toArray();
    }
}
