/*
 * Shows and edits a user profile. initData loads it from "user/userDetail" into the views and into
 * the gender, birthday and petType fields. Each row then opens an editor screen, a bottom menu or
 * a date picker, and the submit button posts the screen's current text plus those fields to
 * "user/updateUserDetail". A new avatar comes from the camera or the gallery, arrives through
 * onActivityResult and is uploaded at once to "file/upload"; only the returned address is kept and
 * sent on submit. getUserDetail relies on initWidget having built timePickerView, because its
 * success callback calls setDate on it.
 */
package com.zenmetix.roudian.activity;

import android.Manifest;
import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.ImageView;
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
import com.zenmetix.roudian.bean.UserBean;
import com.zenmetix.roudian.dialog.BottomMenuFragment;
import com.zenmetix.roudian.listener.MenuItemOnClickListener;
import com.zenmetix.roudian.util.DateUtils;
import com.zenmetix.roudian.util.FileProvider7;
import com.zenmetix.roudian.util.FileUtils;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PermissionUtils;
import com.zenmetix.roudian.util.StringUtils;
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
 * 我的-个人资料
 */
public class MyProfileActivity extends BaseActivity {

    /**
     * Request codes handed to startActivityForResult or openActivityForResult and matched again in
     * onActivityResult, so each must stay distinct.
     */
    public static final int EDIT_NICKNAME = 1;
    public static final int CHOOSE_PHOTO = 2;
    public static final int TAKE_PHOTO = 3;
    public static final int EDIT_INTRODUCTION = 4;

    @BindView(R.id.ci_avatar)
    CircleImageView ciAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.rl_gender)
    RelativeLayout rlGender;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.rl_birthday)
    RelativeLayout rlBirthday;
    @BindView(R.id.rl_qr_code)
    RelativeLayout rlQrCode;
    @BindView(R.id.rl_pet)
    RelativeLayout rlPet;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.rl_introduction)
    RelativeLayout rlIntroduction;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.rl_id)
    RelativeLayout rlId;
    @BindView(R.id.rb_cat)
    CheckBox rbCat;
    @BindView(R.id.rb_dog)
    CheckBox rbDog;
    @BindView(R.id.rb_other)
    CheckBox rbOther;
    @BindView(R.id.tv_introduction_title)
    TextView tvIntroductionTitle;
    @BindView(R.id.iv_arrow_7)
    ImageView ivArrow7;
    /**
     * Built once in initWidget and shown again on every tap, so a style set on a gender item
     * carries over to the next showing.
     */
    private BottomMenuFragment avatarBottomMenu, genderBottomMenu;
    /**
     * Order is meaningful: in the avatar list, index 0 is the camera and index 1 the gallery; in
     * the gender list, the index is stored directly as the gender code.
     */
    private List<MenuItem> avatarMenuItems = new ArrayList<>(), genderMenuItems = new ArrayList<>();
    private TimePickerView timePickerView;
    private Uri imageUri;//图片的Uri
    /**
     * Chosen by takePhoto before the camera starts and read back in onActivityResult, because the
     * camera result intent does not carry the file.
     */
    private String mTempPhotoPath;//拍照图片的保存路径
    /**
     * The camera route checks both entries, while the gallery route checks only
     * READ_EXTERNAL_STORAGE.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private int gender = 0;//性别，0男，1女
    /**
     * Treated as epoch milliseconds (it is passed to new Date). It is only set from the server; a
     * date chosen in the picker changes tvBirthday's text, not this field.
     */
    private long birthday;//生日
    /**
     * Replaced from the three checkboxes at submit time, so the loaded value only seeds the
     * checkboxes.
     */
    private int petType = 0;//宠物类型
    /**
     * Stays null until an upload succeeds; until then the update request carries no photoPath key.
     */
    private String photoPath;//头像地址

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this screen: the path it writes to comes back in initWidget.
        outState.putString("mTempPhotoPath", mTempPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or editor returns a result code other than RESULT_OK, and each branch
        // then leaves the screen unchanged.
        switch (requestCode) {
            case EDIT_NICKNAME:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String nickname = data.getStringExtra("nickname");
                    tvNickname.setText(nickname);
                }
                break;

            case TAKE_PHOTO://相机
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote the image to the file named by EXTRA_OUTPUT, so the saved
                    // path is uploaded rather than anything in data.
                    uploadAvatar(mTempPhotoPath);
                }
                break;

            case CHOOSE_PHOTO://相册
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery returns a content Uri; FileUtils turns it into a file path
                    // because uploadAvatar builds a File from it.
                    Uri uri = data.getData();
                    String imagePath = FileUtils.getUriPath(mContext, uri);
                    uploadAvatar(imagePath);
                }
                break;

            case EDIT_INTRODUCTION:
                // The editor screens return their text under the extras "nickname" and
                // "introduction"; it is only displayed here and goes to the server on submit.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String introduction = data.getStringExtra("introduction");
                    tvIntroduction.setText(introduction);
                }

                break;

            default:
                break;
        }
    }

    /**
     * 选择照片,上传头像
     */
    private void choosePhoto() {
        // ACTION_PICK over the external images collection lets the user pick one existing image,
        // returned as the result's data Uri.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    /**
     * 相机拍照选取头像
     */
    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The path is the external storage root, then an app folder, then fz_ followed by the
        // current time in milliseconds and .jpeg, so each capture gets its own file name.
        mTempPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "粉爪"
                + File.separator + "fz_" + System.currentTimeMillis() + ".jpeg";
        File mTempFile = new File(mTempPhotoPath);

        // Only the parent folders are created here; the image file itself is written later by the
        // camera app.
        if (!mTempFile.exists()) {
            mTempFile.getParentFile().mkdirs();
        }
        // The Uri from FileProvider7 is what the camera app receives as its output target.
        imageUri = FileProvider7.getUriForFile(this, mTempFile);
        //将拍照结果保存至imageUri
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    @OnClick({R.id.rl_nickname, R.id.rl_gender, R.id.rl_birthday, R.id.rl_qr_code, R.id.rl_pet, R.id.btn_submit, R.id.ci_avatar, R.id.rl_introduction,
            R.id.iv_back, R.id.rl_id})
    public void onViewClicked(View view) {
        // Taps on rl_pet and rl_id reach the default branch and do nothing.
        switch (view.getId()) {
            case R.id.rl_nickname://昵称
                // The editor receives type 0 and a title; its result comes back under
                // EDIT_NICKNAME.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 0);
                bundle.putString("title", "个人昵称");
                openActivityForResult(NicknameEditorActivity.class, bundle, EDIT_NICKNAME);
                break;

            case R.id.rl_gender://性别
                // The tag separates the avatar and gender fragments in the fragment manager.
                showBottomMenuFragment(genderBottomMenu, genderMenuItems, "选择性别", "gender");
                break;

            case R.id.rl_birthday://生日
                // The picker was preset to the loaded birthday in getUserDetail; confirming only
                // rewrites tvBirthday.
                timePickerView.show();
                break;

            case R.id.rl_qr_code://二维码
                openActivity(MyQRCodeActivity.class);
                break;

            case R.id.btn_submit:
                updateUserDetail();
                break;

            case R.id.ci_avatar://换头像
                showBottomMenuFragment(avatarBottomMenu, avatarMenuItems, "选择上传方式", "avatar");
                break;

            case R.id.rl_introduction://个人简介
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "个人简介");
                openActivityForResult(IntroductionActivity.class, bundle1, EDIT_INTRODUCTION);
                break;

            case R.id.iv_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 个人资料
     */
    private void getUserDetail() {
        // Closed again in onSuccess.
        showLoading();
        get("user/userDetail", new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                // If parsing yields null, no view is filled and the fields keep their defaults.
                UserBean userBean = JsonUtils.jsonToBean(data, UserBean.class);
                if (userBean != null) {
                    tvNickname.setText(userBean.getUserName());
                    gender = userBean.getGender();
                    // Any value other than 0 is shown as 女.
                    tvGender.setText(gender == 0 ? "男" : "女");
                    birthday = userBean.getBirthday();
                    tvBirthday.setText(DateUtils.getYMDTime(birthday));
                    // The picker's wheels start on the stored birthday instead of the current
                    // date.
                    timePickerView.setDate(DateUtils.dateToCalendar(new Date(birthday)));
                    tvId.setText(String.valueOf(userBean.getUserId()));//ID
                    tvIntroduction.setText(userBean.getIntroduce());
                    petType = userBean.getHobby();
                    // setHobby sets the checkboxes from the code, and getHobby in updateUserDetail
                    // reads them back, so the two must agree on the encoding.
                    StringUtils.setHobby(petType, rbCat, rbDog, rbOther);
                    // An empty photo path leaves the layout's default avatar in place.
                    if (!TextUtils.isEmpty(userBean.getPhotoPath())) {
                        Glide.with(mContext).load(userBean.getPhotoPath()).into(ciAvatar);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // Without the profile the screen would submit its blank defaults over it.
                finish();
            }
        });
    }

    private void updateUserDetail() {
        showLoading();
        // The checkboxes, not the loaded value, decide the hobby that is sent.
        petType = StringUtils.getHobby(rbCat, rbDog, rbOther);
        Map<String, Object> params = new HashMap<>();
        params.put("userName", tvNickname.getText().toString());
        params.put("gender", gender);
        // Birthday goes out as display text, written either by getYMDTime on load or by
        // date2YMDStr after a pick, not as the long field.
        params.put("birthday", tvBirthday.getText().toString());
        params.put("hobby", petType);
        params.put("introduce", tvIntroduction.getText().toString());
        if (!TextUtils.isEmpty(photoPath)) {
            params.put("photoPath", photoPath);
        }

        post("user/updateUserDetail", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                // The screen closes only after the server accepts the update.
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_my_profile;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Restores the camera path when the activity is recreated while the camera is open, so the
        // TAKE_PHOTO result can still find the file.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
        }
        avatarMenuItems.add(new MenuItem("", "拍摄照片", MenuItem.MenuItemStyle.STRESS, avatarMenuItemOnClickListener));
        avatarMenuItems.add(new MenuItem("", "从相册中选择", MenuItem.MenuItemStyle.STRESS, avatarMenuItemOnClickListener));

        // 男 starts highlighted; the gender listener restyles the items after each choice.
        genderMenuItems.add(new MenuItem("", "男", MenuItem.MenuItemStyle.STRESS, genderMenuItemOnClickListener));
        genderMenuItems.add(new MenuItem("", "女", MenuItem.MenuItemStyle.COMMON, genderMenuItemOnClickListener));

        avatarBottomMenu = new BottomMenuFragment();
        genderBottomMenu = new BottomMenuFragment();

        // The select callback formats the chosen date into tvBirthday, which is the value that
        // submit reads.
        timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvBirthday.setText(DateUtils.date2YMDStr(date));
            }
        })
                .setTitleText("时间选择")
                .setTitleSize(14)
                .setTitleColor(Color.parseColor("#B0B0B0"))
                .setCancelColor(Color.parseColor("#FF566F"))
                .setSubmitColor(Color.parseColor("#FF566F"))
                .setDividerColor(Color.parseColor("#EAEAEA"))
                .setTextColorCenter(Color.parseColor("#000000"))
                .setTitleBgColor(Color.parseColor("#FFFFFF"))
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setLineSpacingMultiplier(2.0f)
                .setContentTextSize(17)
                .build();

    }

    @Override
    protected void initData() {
        super.initData();
        // Loads the profile once the widgets, including the time picker, exist.
        getUserDetail();
    }

    private void uploadAvatar(String path) {
        showLoading();
        // The UCallback receives progress and failure during the upload; the ACallback passed to
        // request receives the server's final reply.
        ViseHttp.UPLOAD("file/upload", new UCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        })
                .addFile("file", new File(path))//添加图片文件
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Expects a JSON reply such as code "200" with the image address in
                            // data; any other code shows its message as a toast. Unparseable JSON
                            // is only logged, and the avatar stays as it was.
                            if (jsonObject.optString("code").equals("200")) {
                                // Only kept and displayed here; the profile is not changed until
                                // the user submits.
                                photoPath = jsonObject.optString("data");
                                Glide.with(mContext).load(photoPath).into(ciAvatar);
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

    private MenuItemOnClickListener avatarMenuItemOnClickListener = new MenuItemOnClickListener() {
        @Override
        public void onClickMenuItem(View v, MenuItem menuItem, int position) {
            // Both branches proceed only when the permission check returns true.
            if (position == 0) {
                // Before Android M, permissions are granted at install time, so no runtime check
                // is made.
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
            // The menu closes after any choice, even when the permission check blocks the action.
            avatarBottomMenu.dismiss();
        }
    };
    private MenuItemOnClickListener genderMenuItemOnClickListener = new MenuItemOnClickListener() {
        @Override
        public void onClickMenuItem(View v, MenuItem menuItem, int position) {
            // The chosen item is highlighted and every other item reset, so the menu shows the
            // current choice the next time it opens.
            for (int i = 0; i < genderMenuItems.size(); i++) {
                if (position == i) {
                    genderMenuItems.get(i).setStyle(MenuItem.MenuItemStyle.STRESS);
                } else {
                    genderMenuItems.get(i).setStyle(MenuItem.MenuItemStyle.COMMON);
                }
            }
            if (position == 0) {
                tvGender.setText("男");
            } else {
                tvGender.setText("女");
            }
            // The position is the gender code, because the list holds 男 at 0 and 女 at 1.
            gender = position;
            genderBottomMenu.dismiss();
        }
    };

    //显示底部菜单
    private void showBottomMenuFragment(final BottomMenuFragment bottomMenu, List<MenuItem> menuItems, String strTitle, String tag) {
        // The same fragment instance is given its items and title again before each show.
        bottomMenu.setMenuItems(menuItems);
        bottomMenu.setStrTitle(strTitle);
        bottomMenu.show(getSupportFragmentManager(), tag);
    }
}
