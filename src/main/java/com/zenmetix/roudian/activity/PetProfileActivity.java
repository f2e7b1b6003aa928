/*
 * One screen adds a new pet or edits and deletes an existing one, and the mode depends only on
 * whether initArgs gets a bundle. No bundle means add mode (type 0); any bundle means edit mode
 * (type 1), with the pet id read from "pet_id". initWidget sets up the avatar menu, the delete
 * confirmation, the radio listeners and the date picker, and in edit mode initData then loads the
 * pet and fills the form. The camera, the gallery and child screens answer through
 * onActivityResult, which writes into the text views and the pTypeId and photoPath fields. Submit
 * reads those views and fields into a map and posts it; on success it returns RESULT_OK and
 * finishes.
 */
package com.zenmetix.roudian.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.MenuItem;
import com.zenmetix.roudian.bean.PetBean;
import com.zenmetix.roudian.dialog.BottomMenuFragment;
import com.zenmetix.roudian.dialog.TipDialog;
import com.zenmetix.roudian.listener.MenuItemOnClickListener;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.FileProvider7;
import com.zenmetix.roudian.util.FileUtils;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PermissionUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 添加、修改、删除宠物
 * 添加和修改公用这个界面，type为0时是添加宠物，为1时是修改宠物资料，需传入petId
 */
public class PetProfileActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ci_avatar)
    CircleImageView ciAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.rg_gender)
    RadioGroup rgGender;
    @BindView(R.id.rg_neuter)
    RadioGroup rgNeuter;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.tv_varieties)
    TextView tvVarieties;
    @BindView(R.id.rl_varieties)
    RelativeLayout rlVarieties;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.rl_introduction)
    RelativeLayout rlIntroduction;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.btn_del)
    Button btnDel;

    /**
     * Mode flag, 0 for add and 1 for edit, set only in initArgs. It decides whether the delete
     * button shows, whether initData loads a pet, and whether submit calls addPet or updatePet.
     */
    private int type;
    /**
     * Null in add mode. In edit mode it is sent as "id" to pet/onePet, pet/removePet and
     * pet/updatePet.
     */
    private String petId;
    /**
     * Created once and shown again on each avatar tap; its item listener dismisses it after either
     * choice.
     */
    private BottomMenuFragment avatarBottomMenu;

    private TimePickerView timePickerView;
    /**
     * Delete confirmation: cancel only dismisses, and confirm dismisses and then calls removePet.
     */
    private TipDialog tipDialog;

    //头像
    private List<MenuItem> avatarMenuItems = new ArrayList<>();

    //拍照上传
    public static final int CHOOSE_PHOTO = 2;
    /**
     * Request codes 1 to 5 are all different, so onActivityResult can tell the camera, gallery,
     * nickname, introduction and pet-type answers apart.
     */
    public static final int TAKE_PHOTO = 3;
    public static final int EDIT_NICKNAME = 1;
    public static final int EDIT_INTRODUCTION = 4;
    public static final int CHOOSE_PET_TYPE = 5;
    /**
     * Content URI for the camera output file, built by FileProvider7 from mTempPhotoPath.
     */
    private Uri imageUri;
    /**
     * Absolute path the camera writes to. It is saved in onSaveInstanceState and restored in
     * initWidget, so a TAKE_PHOTO result after the screen is recreated still finds the file.
     */
    private String mTempPhotoPath;

    /**
     * URL from the last successful upload (the "data" field of a response whose code is "200"). It
     * stays null until an upload succeeds and is sent as "picPath" on submit.
     */
    private String photoPath;
    /**
     * Both permissions are checked together before the camera opens; the gallery path checks only
     * the first.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Pet type id, taken from the loaded pet or from PetTypeActivity (0 when its extra is
     * missing), and sent as "ptypeId".
     */
    private int pTypeId;
    /**
     * Kept in step with rgGender by its listener; getPetById also sets it from the loaded pet.
     */
    private int gender = 0;//0雄-1雌
    private int neuter = 0;//0是-1否
    /**
     * Epoch milliseconds from the loaded pet, used only to show the date and preset the picker.
     * Submit sends the text of tvBirthday instead.
     */
    private long birthday;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_pet_profile;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // Any non-null bundle selects edit mode, even one without "pet_id"; in that case getString
        // leaves petId null.
        if (bundle == null) {
            type = 0;
        } else {
            type = 1;
            petId = bundle.getString("pet_id");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Restores the camera target path written by onSaveInstanceState, since the camera result
        // can arrive after the activity was rebuilt.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
        }
        // INVISIBLE hides the delete button in add mode but keeps its space in the layout.
        if (type == 0) {
            btnDel.setVisibility(View.INVISIBLE);
        } else {
            btnDel.setVisibility(View.VISIBLE);
        }
        //照片
        MenuItemOnClickListener avatarMenuItemOnClickListener = new MenuItemOnClickListener() {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem, int pos) {
                // pos follows the order in which items were added to avatarMenuItems: 0 is the
                // camera item and anything else the gallery item.
                if (pos == 0) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 and up, takePhoto runs only when checkPermissionArray returns
                        // true for both permissions; 2040 is the request code passed along.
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
                        } else {
                            choosePhoto();
                        }
                    } else {
                        choosePhoto();
                    }
                }
                // The menu closes after every choice, whatever the permission check returned.
                avatarBottomMenu.dismiss();
            }
        };
        // The order of these two adds fixes the pos values tested in the listener above.
        avatarMenuItems.add(new MenuItem("", "拍摄照片", MenuItem.MenuItemStyle.STRESS, avatarMenuItemOnClickListener));
        avatarMenuItems.add(new MenuItem("", "从相册中选择", MenuItem.MenuItemStyle.STRESS, avatarMenuItemOnClickListener));
        avatarBottomMenu = new BottomMenuFragment();

        tipDialog = new TipDialog();
        tipDialog.setTitle("确认删除宠物");
        tipDialog.setContent("删除后此宠物资料将无法找回");
        tipDialog.setOnTipListener(new TipDialog.OnTipListener() {
            @Override
            public void onCancel() {
                tipDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                tipDialog.dismiss();
                removePet();
            }
        });

        rgGender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Ids other than the two buttons leave gender unchanged. rgGender.check in
                // getPetById also fires this listener, which writes back the same value.
                switch (checkedId) {
                    case R.id.rb_prince:
                        gender = 0;
                        break;
                    case R.id.rb_princess:
                        gender = 1;
                        break;
                }
            }
        });
        rgNeuter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps rb_true to 0 and rb_false to 1, matching the values sent as "isNeuter".
                switch (checkedId) {
                    case R.id.rb_true:
                        neuter = 0;
                        break;
                    case R.id.rb_false:
                        neuter = 1;
                        break;
                }
            }
        });

        //时间选择器
        timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date is kept only as formatted text, and that text is what submit
                // sends as "birthday".
                tvBirthday.setText(DateUtils.date2YMDStr(date));
            }
        }).setTitleText("时间选择").setTitleSize(14).setTitleColor(Color.parseColor("#B0B0B0"))
                .setCancelColor(Color.parseColor("#FF566F")).setSubmitColor(Color.parseColor("#FF566F"))
                .setDividerColor(Color.parseColor("#EAEAEA")).setTextColorCenter(Color.parseColor("#000000"))
                .setTitleBgColor(Color.parseColor("#FFFFFF")).setBgColor(Color.parseColor("#FFFFFF"))
                .setLineSpacingMultiplier(2f).setContentTextSize(17)
                .build();
    }

    @Override
    protected void initData() {
        super.initData();
        // Loads only in edit mode. getPetById writes to the radio groups and the time picker, so
        // initWidget must have created them first.
        if (type == 1) {
            getPetById();
        }
    }

    @OnClick({R.id.iv_back, R.id.ci_avatar, R.id.rl_nickname, R.id.rl_birthday,
            R.id.rl_varieties, R.id.rl_introduction, R.id.btn_submit, R.id.btn_del})
    public void onViewClicked(View view) {
        // One Bundle variable shared by the cases; each case that needs it makes a fresh one.
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_del:
                // Deletion happens only after the dialog's confirm button, never directly from
                // this click.
                tipDialog.show(getSupportFragmentManager(), "tip");
                break;
            case R.id.ci_avatar:
                showBottomMenuFragment(avatarBottomMenu, avatarMenuItems, "选择上传方式", "avatar");
                break;
            case R.id.rl_nickname:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("title", "宠物昵称");
                openActivityForResult(NicknameEditorActivity.class, bundle, EDIT_NICKNAME);
                break;
            case R.id.rl_birthday:
                // In edit mode the picker opens on the loaded birthday, because getPetById preset
                // it.
                timePickerView.show();
                break;
            case R.id.rl_varieties:
                openActivityForResult(PetTypeActivity.class, CHOOSE_PET_TYPE);
                break;
            case R.id.rl_introduction:
                bundle = new Bundle();
                bundle.putString("title", "宠物简介");
                openActivityForResult(IntroductionActivity.class, bundle, EDIT_INTRODUCTION);
                break;
            case R.id.btn_submit:
                // The same button submits in both modes; type picks the endpoint.
                if (type == 0) {
                    addPet();
                } else {
                    updatePet();
                }
                break;
        }
    }

    /**
     * 从相册里获取
     */
    private void choosePhoto() {
        // Opens the gallery; the result URI comes back under CHOOSE_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Builds the path from the external storage root, a fixed folder, and a name with the
        // current time in milliseconds.
        mTempPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "粉爪" + File.separator + "fz_" + System.currentTimeMillis() + ".jpeg";

        File photo = new File(mTempPhotoPath);
        // Only the parent folders are created; the camera app writes the file itself.
        if (!photo.exists()) {
            photo.getParentFile().mkdirs();
        }

        // The URI goes out as EXTRA_OUTPUT, so the camera stores the full image at mTempPhotoPath.
        // That is why the TAKE_PHOTO result reads the path and not the returned intent.
        imageUri = FileProvider7.getUriForFile(PetProfileActivity.this, photo);
        getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(getImageByCamera, TAKE_PHOTO);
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
        // Routes each answer by its request code; every branch acts only on RESULT_OK.
        switch (requestCode) {
            case CHOOSE_PHOTO: // 从相册选择
                if (resultCode == RESULT_OK) {
                    // The gallery URI is turned into a file path by FileUtils.getUriPath before
                    // upload.
                    Uri uri = data.getData();
                    updateAvatar(FileUtils.getUriPath(mContext, uri));
                }
                break;
            case TAKE_PHOTO: // 拍照
                if (resultCode == RESULT_OK) {
                    // The image is already at mTempPhotoPath, which was set before launch or
                    // restored after recreation.
                    updateAvatar(mTempPhotoPath);
                }
                break;
            case EDIT_NICKNAME:
                // The child-screen branches also require a non-null intent before reading extras.
                if (resultCode == RESULT_OK && data != null) {
                    tvNickname.setText(data.getStringExtra("nickname"));
                }
                break;
            case EDIT_INTRODUCTION:
                if (resultCode == RESULT_OK && data != null) {
                    tvIntroduction.setText(data.getStringExtra("introduction"));
                }
                break;
            case CHOOSE_PET_TYPE:
                if (resultCode == RESULT_OK && data != null) {
                    // Falls back to 0 when PetTypeActivity sends no "pTypeId".
                    pTypeId = data.getIntExtra("pTypeId", 0);
                    tvVarieties.setText(data.getStringExtra("typeName"));
                }
                break;
        }
    }

    /**
     * 获取一个宠物信息
     */
    private void getPetById() {
        // The loading indicator is hidden in onSuccess.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("id", petId);
        post("pet/onePet", map, new BaseCallback() {

            @Override
            public void onSuccess(String response) {
                hideLoading();
                // If jsonToBean returns null, the form stays empty.
                PetBean petBean = JsonUtils.jsonToBean(response, PetBean.class);
                if (petBean != null){
                    pTypeId = petBean.getpTypeId();
                    tvNickname.setText(petBean.getPetName());
                    tvVarieties.setText(petBean.getTypeName());
                    gender = petBean.getGender();
                    // Any gender value other than 0 checks the second button; the same rule
                    // applies to neuter below.
                    if (gender == 0){
                        rgGender.check(R.id.rb_prince);
                    }else {
                        rgGender.check(R.id.rb_princess);
                    }
                    neuter = petBean.getIsNeuter();
                    if(neuter == 0){
                        rgNeuter.check(R.id.rb_true);
                    }else {
                        rgNeuter.check(R.id.rb_false);
                    }
                    birthday = petBean.getBirthday();
                    // The same millisecond value sets both the displayed text and the picker's
                    // starting date.
                    tvBirthday.setText(DateUtils.getYMDTime(birthday));
                    timePickerView.setDate(DateUtils.dateToCalendar(new Date(birthday)));
                    tvIntroduction.setText(petBean.getIntroduce());
                    // The avatar loads only when picPath is non-empty; otherwise the layout's
                    // default image stays.
                    if (!TextUtils.isEmpty(petBean.getPicPath())) {
                        Glide.with(mContext).load(petBean.getPicPath()).into(ciAvatar);
                    }
                }
            }
            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * 添加宠物
     */
    private void addPet() {
        // Collects the form: text views for name, birthday and introduction, and fields for
        // gender, neuter, type id and uploaded picture URL (photoPath, null if nothing was
        // uploaded).
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("petName", tvNickname.getText().toString());
        map.put("gender", gender);
        map.put("isNeuter", neuter);
        map.put("birthday", tvBirthday.getText().toString());
        map.put("ptypeId", pTypeId);
        map.put("introduce", tvIntroduction.getText().toString());
        map.put("picPath", photoPath);
        // On success it shows a toast, reports RESULT_OK to the caller and closes the screen.
        post("pet/addPet", map, new BaseCallback() {

            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("成功添加宠物");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * 删除宠物
     */
    private void removePet() {
        // Reached only from tipDialog's confirm in edit mode; it sends just the pet id.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("id", petId);
        post("pet/removePet", map, new BaseCallback() {

            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("成功删除宠物");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * 修改宠物信息
     */
    private void updatePet(){
        // Sends the same keys as addPet plus "id", so the server knows which pet to change.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("petName", tvNickname.getText().toString());
        map.put("gender", gender);
        map.put("isNeuter", neuter);
        map.put("birthday", tvBirthday.getText().toString());
        map.put("ptypeId", pTypeId);
        map.put("introduce", tvIntroduction.getText().toString());
        map.put("picPath", photoPath);
        map.put("id", petId);
        post("pet/updatePet", map, new BaseCallback() {

            @Override
            public void onSuccess(String response) {
                hideLoading();
                ToastUtils.show("成功修改宠物资料");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * 上传照片
     *
     * @param filePath 图片路径
     */
    private void updateAvatar(String filePath) {
        // Uploads the file as form field "file". Only the response's "code" decides the outcome:
        // "200" stores and shows the URL, and anything else toasts the "message".
        showLoading();
        ViseHttp.UPLOAD("file/upload", new UCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        }).addFile("file", new File(filePath)).request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // optString returns an empty string for a missing key, so a response without
                    // "code" falls to the else branch instead of throwing.
                    String code = jsonObject.optString("code");
                    if (code.equals("200")) {
                        photoPath = jsonObject.optString("data");
                        Glide.with(mContext).load(photoPath).into(ciAvatar);
                    } else {
                        ToastUtils.show(jsonObject.optString("message"));
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; photoPath keeps its earlier value.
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
     * 显示底部布局
     */
    private void showBottomMenuFragment(BottomMenuFragment fragment, List<MenuItem> menuItems, String title, String tag) {
        // The fragment is reused, so items and title are set again before each show.
        fragment.setMenuItems(menuItems);
        fragment.setStrTitle(title);
        fragment.show(getSupportFragmentManager(), tag);
    }
}
