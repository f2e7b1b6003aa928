/*
 * Runs the third step of an expert qualification application. It collects organization, title,
 * education, major, good-at tags and two proof images, then submits them together with the ID card
 * paths handed over from the previous step. On start it fetches any existing professor info and
 * prefills the non-empty fields and tags. Text fields are edited in ExpertInfoEditActivity and
 * tags in ChooseExpertTagActivity; each result comes back through onActivityResult keyed by
 * request code, while education comes from a bottom menu. Each proof image is shot or picked,
 * uploaded at once, and the returned URL is stored in degreePath or workPath according to the type
 * field set when that image was tapped.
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

public class QualificationCertificationThreeActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_organization)
    RelativeLayout rlOrganization;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_education)
    RelativeLayout rlEducation;
    @BindView(R.id.rl_major)
    RelativeLayout rlMajor;
    @BindView(R.id.rl_good_at)
    RelativeLayout rlGoodAt;
    @BindView(R.id.tcl_tag)
    TagContainerLayout tclTag;
    @BindView(R.id.iv_degree)
    ImageView ivDegree;
    @BindView(R.id.iv_work)
    ImageView ivWork;
    @BindView(R.id.btn_apply)
    Button btnApply;
    @BindView(R.id.tv_organization)
    TextView tvOrganization;
    @BindView(R.id.tv_major)
    TextView tvMajor;
    @BindView(R.id.tv_education)
    TextView tvEducation;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_qualification_certification_three;
    }

    /**
     * Request codes for startActivityForResult; the six values 0 to 5 are distinct, so
     * onActivityResult can tell every returning screen apart by requestCode alone.
     */
    public static final int TAKE_PHOTO = 3;
    public static final int CHOOSE_PHOTO = 2;
    public static final int ORGANIZATION_EDIT = 0;
    public static final int MAJOR_EDIT = 1;
    public static final int TITLE_EDIT = 4;
    public static final int GOOD_AT_EDIT = 5;
    /**
     * Absolute path of the file the camera is told to write into; read back when TAKE_PHOTO
     * returns and kept across recreation via onSaveInstanceState.
     */
    private String mTempPhotoPath;
    private Uri imageUri;

    private BottomMenuFragment cardBottomMenu;
    private BottomMenuFragment educationBottomMenu;
    private List<MenuItem> cardMenuItems = new ArrayList<>();
    private List<MenuItem> educationMenuItems = new ArrayList<>();
    /**
     * Both permissions are checked before opening the camera, which writes to and is read back
     * from external storage; the gallery path checks only the read permission.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Set from the launching bundle and passed unchanged to the submit request; they stay null if
     * no bundle was supplied.
     */
    private String idcardFrontPath;
    private String idcardBehindPath;

    /**
     * Current good-at tags; created in initData before the prefill request so its callback can add
     * to it, and sent as "ids" on submit.
     */
    private List<ExpertTag> expertTags;
    /**
     * Remote URLs returned by the upload endpoint, not local files; apply refuses to submit while
     * either is empty.
     */
    private String degreePath;
    private String workPath;
    /**
     * 0 means the next upload fills the degree image, anything else fills the work image;
     * onViewClicked sets it just before the upload menu opens.
     */
    private int type = 0;

    /**
     * Reads the ID card paths produced earlier in the flow; with a null bundle both remain null
     * and the base result is still returned.
     */
    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            idcardFrontPath = bundle.getString("idcardFrontPath");
            idcardBehindPath = bundle.getString("idcardBehindPath");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Only restores the pending camera path; every other field is rebuilt or refetched after
        // recreation.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
        }
        // Menu index 0 is the camera and index 1 the gallery; cardMenuItemOnClickListener branches
        // on exactly this order.
        cardMenuItems.add(new MenuItem("", "拍摄照片", MenuItem.MenuItemStyle.STRESS, cardMenuItemOnClickListener));
        cardMenuItems.add(new MenuItem("", "从相册中选择", MenuItem.MenuItemStyle.STRESS, cardMenuItemOnClickListener));
        cardBottomMenu = new BottomMenuFragment();
        // The four degree labels are shown in this order, and the education listener reads the
        // label back by the same index.
        educationMenuItems.add(new MenuItem("", "博士", MenuItem.MenuItemStyle.STRESS, educationMenuItemOnClickListener));
        educationMenuItems.add(new MenuItem("", "硕士", MenuItem.MenuItemStyle.STRESS, educationMenuItemOnClickListener));
        educationMenuItems.add(new MenuItem("", "学士", MenuItem.MenuItemStyle.STRESS, educationMenuItemOnClickListener));
        educationMenuItems.add(new MenuItem("", "大专", MenuItem.MenuItemStyle.STRESS, educationMenuItemOnClickListener));
        educationBottomMenu = new BottomMenuFragment();
    }

    @Override
    protected void initData() {
        super.initData();
        // Must be created before getProfessInfo runs, because its success callback calls addAll on
        // this list.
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
        switch (requestCode) {
            case ORGANIZATION_EDIT:
                // The three text editors all return their value as the "content" extra; a
                // cancelled edit or missing intent leaves the field unchanged.
                if (resultCode == RESULT_OK && data != null) {
                    tvOrganization.setText(data.getStringExtra("content"));
                }
                break;
            case MAJOR_EDIT:
                if (resultCode == RESULT_OK && data != null) {
                    tvMajor.setText(data.getStringExtra("content"));
                }
                break;
            case TITLE_EDIT:
                if (resultCode == RESULT_OK && data != null) {
                    tvTitle.setText(data.getStringExtra("content"));
                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK && data != null) {
                    Uri selectImage = data.getData(); //获取系统返回的照片的Uri
                    // The gallery returns a content Uri; it is turned into a file path here
                    // because uploadPhoto builds a File from a path.
                    String selectedImagePath = FileUtils.getUriPath(mContext, selectImage);//从系统表中查询指定Uri对应的照片
                    uploadPhoto(selectedImagePath);
                }
                break;
            case TAKE_PHOTO:
                // No data check here: with EXTRA_OUTPUT set the camera may return no intent, and
                // the image is already at mTempPhotoPath.
                if (resultCode == RESULT_OK) {
                    uploadPhoto(mTempPhotoPath);
                }
                break;
            case GOOD_AT_EDIT:
                if (resultCode == RESULT_OK && data != null) {
                    // The tag picker returns its whole selection as JSON, so a non-empty result
                    // replaces the old list outright instead of merging with it.
                    List<ExpertTag> expertTagList = JsonUtils.jsonToList(data.getStringExtra("tags"), ExpertTag.class);
                    if (expertTagList != null && expertTagList.size() > 0) {
                        if (expertTags.size() > 0) {
                            expertTags.clear();
                        }
                        tclTag.setVisibility(View.VISIBLE);
                        expertTags.addAll(expertTagList);
                        tclTag.setTags(getTagNameList(expertTags));
                    } else {
                        // An empty or unparsable selection only hides the tag view.
                        tclTag.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passing the images content Uri with an image MIME type makes the picker offer photos only;
     * the choice comes back under CHOOSE_PHOTO.
     */
    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");               //相片类型
        startActivityForResult(intent, CHOOSE_PHOTO); // 打开相册
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The folder is created on demand under external storage; mkdirs builds any missing parent
        // directories too.
        File photoCacheFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "粉爪" + File.separator);
        if (!photoCacheFolder.exists()) {
            photoCacheFolder.mkdirs();
        }
        // The same file name is used for every shot, so each new photo overwrites the previous
        // one; this works because each photo is uploaded as soon as it returns.
        File photo = new File(photoCacheFolder, "photo.jpeg");
        mTempPhotoPath = photo.getAbsolutePath();
        // The file is exposed through FileProvider7 rather than a raw file path so the camera app
        // can write to it.
        imageUri = FileProvider7.getUriForFile(this, photo);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO); // 启动相机程序
    }

    /**
     * Uploads one image and routes the returned URL by the current type value; the loading
     * indicator is hidden in both the success and failure callbacks.
     */
    private void uploadPhoto(String path) {
        showLoading();
        // Upload progress and the progress-level failure are ignored; only the ACallback below
        // reports an outcome to the user.
        ViseHttp.UPLOAD("file/upload", new UCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        }).addFile("file", new File(path)).
                request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideLoading();
                        try {
                            JSONObject object = new JSONObject(data);
                            // optString turns a numeric code into text as well, so a response code
                            // of 200 or "200" both count as success; anything else shows the
                            // server's message.
                            if (object.optString("code").equals("200")) {
                                if (type == 0) {
                                    // The "data" field holds the stored file's URL; keeping it
                                    // here is what later lets apply pass its check, and Glide
                                    // shows it as a preview.
                                    degreePath = object.optString("data");
                                    Glide.with(mContext).load(degreePath).into(ivDegree);
                                } else {
                                    workPath = object.optString("data");
                                    Glide.with(mContext).load(workPath).into(ivWork);
                                }
                            } else {
                                ToastUtils.show(object.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A malformed response body is only logged; the loading indicator was
                            // already hidden above.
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

    /**
     * One handler for every clickable view, dispatched by view id.
     */
    @OnClick({R.id.iv_back, R.id.rl_organization, R.id.rl_title, R.id.rl_education, R.id.rl_major, R.id.rl_good_at, R.id.iv_degree, R.id.iv_work, R.id.btn_apply})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_organization:
                bundle = new Bundle();
                // Each text field opens the same editor with its own title and hint; the request
                // code decides which TextView receives the result.
                bundle.putString("title", "所属研究/医疗机构* ");
                bundle.putString("tip", "请填写所属研究机构/医疗机构的名称");
                openActivityForResult(ExpertInfoEditActivity.class, bundle, ORGANIZATION_EDIT);
                break;
            case R.id.rl_title:
                bundle = new Bundle();
                bundle.putString("title", "头衔");
                bundle.putString("tip", "请填写如医生助理/主任医师/副主任医师/院长等职称名称");
                openActivityForResult(ExpertInfoEditActivity.class, bundle, TITLE_EDIT);
                break;
            case R.id.rl_education:
                showBottomMenuFragment(educationBottomMenu, educationMenuItems, "选择学历", "education");
                break;
            case R.id.rl_major:
                bundle = new Bundle();
                bundle.putString("title", "专业");
                bundle.putString("tip", "请填写毕业院校专业，或从事行业专业名称");
                openActivityForResult(ExpertInfoEditActivity.class, bundle, MAJOR_EDIT);
                break;
            case R.id.rl_good_at:
                bundle = new Bundle();
                // The current tags go out as JSON so the picker can preselect them.
                bundle.putString("tags", JsonUtils.beanToJson(expertTags));
                bundle.putInt("type", 3);
                openActivityForResult(ChooseExpertTagActivity.class, bundle, GOOD_AT_EDIT);
                break;
            case R.id.iv_degree:
            case R.id.iv_work:
                // Both images share one upload menu; remembering which one was tapped in type is
                // what lets uploadPhoto fill the right slot.
                type = view.getId() == R.id.iv_degree ? 0 : 1;
                showBottomMenuFragment(cardBottomMenu, cardMenuItems, "选择上传方式", "card");
                break;
            case R.id.btn_apply:
                apply();
                break;
        }
    }


    /**
     * Prefills the form from an existing professor record; empty values keep whatever the view
     * already shows, and a failure leaves the form blank.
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

                    if (!TextUtils.isEmpty(expertBean.getPosition())) {
                        tvTitle.setText(expertBean.getPosition());
                    }

                    // Tags are appended rather than replacing the list, relying on expertTags
                    // being empty at this point because initData just created it.
                    if (expertBean.getList() != null && expertBean.getList().size() > 0) {
                        tclTag.setVisibility(View.VISIBLE);
                        expertTags.addAll(expertBean.getList());
                        tclTag.setTags(getTagNameList(expertTags));
                    }
                }
            }

            @Override
            public void onFailed(int errCode, String msg) {

            }
        });
    }


    /**
     * Checks run in this order: organization, title, education, major, at least one tag, degree
     * image, work image. The first missing item shows its toast and stops the submit, so at most
     * one message appears per tap.
     */
    private void apply() {
        String organization = tvOrganization.getText().toString();
        String major = tvMajor.getText().toString();
        String education = tvEducation.getText().toString();
        String title = tvTitle.getText().toString();

        if (TextUtils.isEmpty(organization)) {
            ToastUtils.show("请填写所属研究机构/医疗机构");
            return;
        }

        if (TextUtils.isEmpty(title)) {
            ToastUtils.show("请填写头衔");
            return;
        }

        if (TextUtils.isEmpty(education)) {
            ToastUtils.show("请填写学历");
            return;
        }

        if (TextUtils.isEmpty(major)) {
            ToastUtils.show("请填写专业");
            return;
        }

        if (expertTags.size() < 1) {
            ToastUtils.show("请至少选择一个擅长领域");
            return;
        }

        if (TextUtils.isEmpty(degreePath)) {
            ToastUtils.show("请上传学位证等相关证明文件");
            return;
        }

        if (TextUtils.isEmpty(workPath)) {
            ToastUtils.show("请上传工作证明等相关证明文件");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("company", organization);
        params.put("eduBackground", education);
        params.put("major", major);
        params.put("position", title);
        params.put("idcardFrontPath", idcardFrontPath);
        params.put("idcardBehindPath", idcardBehindPath);
        // Both proof URLs travel in one comma-joined field; for example, "a.jpg" and "b.jpg"
        // become "a.jpg,b.jpg", with the degree first.
        params.put("photoPath", degreePath+","+workPath);
        // Tags are sent as an array of ids; tags with ids 3 and 7 give [3, 7].
        params.put("ids", getTagIdArray(expertTags));
        post("professor/addProfessor", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.show("提交成功，请等待审核通过");
                // On success the earlier certification screen is closed along with this one, so
                // the whole application flow leaves the back stack.
                ActivityManager.getInstance().finishActivity(ExpertsCertificationActivity.class);
                finish();
            }

            @Override
            public void onFailed(int errCode, String msg) {

            }
        });
    }

    private MenuItemOnClickListener cardMenuItemOnClickListener = new MenuItemOnClickListener() {
        @Override
        public void onClickMenuItem(View v, MenuItem menuItem, int index) {
            // Index 0 is the camera entry, index 1 the gallery entry, matching the order in
            // initWidget.
            if (index == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // On Android 6 and later the action runs only if checkPermissionArray reports
                    // that every permission is already granted; otherwise nothing opens on this
                    // tap.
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
            // The menu is dismissed whether or not the camera or gallery actually opened.
            cardBottomMenu.dismiss();
        }
    };

    private MenuItemOnClickListener educationMenuItemOnClickListener = new MenuItemOnClickListener() {
        @Override
        public void onClickMenuItem(View v, MenuItem menuItem, int index) {
            // The index follows the order educationMenuItems were added, so the chosen degree text
            // goes straight into the education field.
            tvEducation.setText(educationMenuItems.get(index).getText());
            educationBottomMenu.dismiss();
        }
    };

    /**
     * Both bottom menus share this helper; the fragment tag distinguishes the education menu from
     * the upload menu in the fragment manager.
     */
    private void showBottomMenuFragment(BottomMenuFragment fragment, List<MenuItem> menuItems, String title, String tag) {
        fragment.setMenuItems(menuItems);
        fragment.setStrTitle(title);
        fragment.show(getSupportFragmentManager(), tag);
    }

    /**
     * Builds display names for the tag view in list order, one entry per tag.
     */
    private List<String> getTagNameList(List<ExpertTag> expertTags) {
        List<String> strings = new ArrayList<>();
        for (ExpertTag expertTag : expertTags) {
            strings.add(expertTag.getLableName());
        }
        return strings;
    }

    /**
     * Collects tag ids in list order and returns them as an Object array for the request params;
     * an empty list yields an empty array.
     */
    private Object[] getTagIdArray(List<ExpertTag> expertTags) {
        List<Integer> ids = new ArrayList<>();
        for (ExpertTag expertTag : expertTags) {
            ids.add(expertTag.getId());
        }
        return ids.toArray();
    }
}
