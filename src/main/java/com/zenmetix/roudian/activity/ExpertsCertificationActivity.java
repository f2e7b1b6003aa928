/*
 * Tapping either card picture records the side in front and opens a bottom menu. The menu's
 * position chooses the camera or the album, each launched only after a permission check.
 * onActivityResult turns the result into a file path: the temporary path for the camera, or the
 * resolved URI for the album. uploadCard sends that file, and on success showCard stores the
 * returned URL for that side and displays it. next opens a step only when both URLs are set.
 * initData fills in saved pictures only for sides still empty.
 */
package com.zenmetix.roudian.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.MenuItem;
import com.zenmetix.roudian.dialog.BottomMenuFragment;
import com.zenmetix.roudian.listener.MenuItemOnClickListener;
import com.zenmetix.roudian.util.FileProvider7;
import com.zenmetix.roudian.util.FileUtils;
import com.zenmetix.roudian.util.PermissionUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * First certification step (opened from Settings): the ID card's front and back pictures, each
 * taken or picked and uploaded through file/upload, then the kind of expert, which opens step two
 * (school or organization) or step three (research or medical institution) with the extras
 * idcardFrontPath and idcardBehindPath. The steps close this screen once their submit succeeds.
 * Pictures saved earlier come back from professor/getProfessorInfo.
 */
public class ExpertsCertificationActivity extends BaseActivity {

    /**
     * Request code for the album picker; onActivityResult tells the two launches apart by these
     * values.
     */
    public static final int CHOOSE_PHOTO = 2;
    /**
     * Request code for the camera, matched against TAKE_PHOTO in onActivityResult.
     */
    public static final int TAKE_PHOTO = 3;

    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_front)
    ImageView ivFront;
    @BindView(R.id.iv_behind)
    ImageView ivBehind;

    /**
     * Holds URLs returned by the server, from an upload reply or from the saved info, not local
     * file paths; next passes them on unchanged.
     */
    private String idcardFrontPath;
    private String idcardBehindPath;
    /**
     * The picture the next camera or album result fills: true for the front, false for the back.
     */
    private boolean front;
    /**
     * Set just before the camera starts and read when its result arrives, since the camera's
     * result intent does not carry the path.
     */
    private String mTempPhotoPath;

    /**
     * One menu instance serves both sides; front records which side it was opened for.
     */
    private BottomMenuFragment cardBottomMenu = new BottomMenuFragment();
    private List<MenuItem> cardMenuItems = new ArrayList<>();
    /**
     * The camera check asks for both permissions; the album only needs read access.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_experts_certification;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Restores the path if the screen was recreated while the camera was open.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
        }
        // Position 0 is the camera, any other the album.
        cardMenuItems.add(new MenuItem("", "拍摄照片", MenuItem.MenuItemStyle.STRESS, cardMenuItemOnClickListener));
        cardMenuItems.add(new MenuItem("", "从相册中选择", MenuItem.MenuItemStyle.STRESS, cardMenuItemOnClickListener));
    }

    @Override
    protected void initData() {
        super.initData();
        get("professor/getProfessorInfo", new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject info = new JSONObject(data);
                    // State 1 reveals tv_state; other values leave it as the layout set it.
                    if (info.optInt("state") == 1) {
                        tvState.setVisibility(View.VISIBLE);
                    }
                    String frontPath = info.optString("idcardFrontPath");
                    // Only a side that is still empty is filled, so a picture uploaded before this
                    // reply arrived is not overwritten by an older saved one.
                    if (TextUtils.isEmpty(idcardFrontPath) && !TextUtils.isEmpty(frontPath)) {
                        showCard(true, frontPath);
                    }
                    String behindPath = info.optString("idcardBehindPath");
                    if (TextUtils.isEmpty(idcardBehindPath) && !TextUtils.isEmpty(behindPath)) {
                        showCard(false, behindPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void showCard(boolean isFront, String path) {
        if (isFront) {
            idcardFrontPath = path;
        } else {
            idcardBehindPath = path;
        }
        // The same call stores the value and loads it into the matching view, so field and picture
        // always show the same side.
        Glide.with(mContext).load(path).into(isFront ? ivFront : ivBehind);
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
        // A cancelled camera or picker changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // front still holds the side chosen when the menu opened; it is set only on a tap and read
        // only here.
        if (requestCode == TAKE_PHOTO) {
            uploadCard(front, mTempPhotoPath);
        } else if (requestCode == CHOOSE_PHOTO && data != null) {
            // The album result carries a content URI, which FileUtils.getUriPath turns into a file
            // path for the upload.
            uploadCard(front, FileUtils.getUriPath(mContext, data.getData()));
        }
    }

    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A fresh file for each shot, named idcard_ plus the current milliseconds, under a 粉爪
        // folder on external storage.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "粉爪",
                "idcard_" + System.currentTimeMillis() + ".jpeg");
        // Creates the folder on first use.
        file.getParentFile().mkdirs();
        // Recorded before the launch so both onActivityResult and onSaveInstanceState know where
        // the picture will be written.
        mTempPhotoPath = file.getAbsolutePath();
        // The camera writes straight to this file through the URI from FileProvider7.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider7.getUriForFile(this, file));
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * Uploads as multipart "file"; the reply's data is the picture's URL.
     */
    private void uploadCard(final boolean isFront, String path) {
        showLoading();
        ViseHttp.UPLOAD("file/upload", new UCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        })
                .addFile("file", new File(path))
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        hideLoading();
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // optString turns a numeric 200 into "200", so the code matches
                            // whether the server sends a number or a string.
                            if (jsonObject.optString("code").equals("200")) {
                                showCard(isFront, jsonObject.optString("data"));
                            } else {
                                // Any other code shows the server's message and leaves that side
                                // unchanged.
                                ToastUtils.show(jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // On a transport failure the loading indicator is hidden and the error
                        // text is shown.
                        hideLoading();
                        ToastUtils.show(errMsg);
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.iv_front, R.id.iv_behind, R.id.rl_school, R.id.rl_institution})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_front:
            case R.id.iv_behind:
                // Both pictures share this case; only front differs, and it decides which side the
                // result fills.
                front = view.getId() == R.id.iv_front;
                cardBottomMenu.setMenuItems(cardMenuItems);
                cardBottomMenu.setStrTitle("选择上传方式");
                cardBottomMenu.show(getSupportFragmentManager(), "card");
                break;
            case R.id.rl_school:
                next(QualificationCertificationTwoActivity.class);
                break;
            case R.id.rl_institution:
                next(QualificationCertificationThreeActivity.class);
                break;
        }
    }

    private void next(Class<?> step) {
        // Checks the front before the back: with only the back uploaded, the front toast is shown
        // and nothing opens.
        if (TextUtils.isEmpty(idcardFrontPath)) {
            ToastUtils.show("请上传身份证正面照片");
            return;
        }
        if (TextUtils.isEmpty(idcardBehindPath)) {
            ToastUtils.show("请上传身份证反面照片");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("idcardFrontPath", idcardFrontPath);
        bundle.putString("idcardBehindPath", idcardBehindPath);
        openActivity(step, bundle);
    }

    private MenuItemOnClickListener cardMenuItemOnClickListener = new MenuItemOnClickListener() {
        @Override
        public void onClickMenuItem(View v, MenuItem menuItem, int position) {
            if (position == 0) {
                // Runtime permission checks apply from Android 6 (M); on older versions the camera
                // starts directly. Otherwise it starts only when the check returns true.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                        || PermissionUtils.checkPermissionArray(mContext, permissions, 2040)) {
                    takePhoto();
                }
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || PermissionUtils.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 2040)) {
                choosePhoto();
            }
            // The menu is dismissed in every case, whether or not anything was launched.
            cardBottomMenu.dismiss();
        }
    };
}
