/*
 * Lets a user write a comment on an article, attach photos from the camera or the gallery, and
 * publish it. Each photo is uploaded as soon as it is taken or picked; the server returns URLs,
 * which are appended to photos, the same list the grid adapter displays, and at publish time that
 * list becomes the imgs parameter. The camera writes to a path held in mTempPhotoPath, which is
 * saved across recreation so onActivityResult can still upload the file. A successful publish
 * hands the created comment back to the caller as a result and closes the screen, while cancelling
 * first asks for confirmation.
 */
package com.zenmetix.roudian.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.PhotoAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.CommentBean;
import com.zenmetix.roudian.bean.MenuItem;
import com.zenmetix.roudian.dialog.BottomMenuFragment;
import com.zenmetix.roudian.dialog.TipDialog;
import com.zenmetix.roudian.listener.MenuItemOnClickListener;
import com.zenmetix.roudian.util.FileProvider7;
import com.zenmetix.roudian.util.Glide4Engine;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PermissionUtils;
import com.zenmetix.roudian.util.StringUtils;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartakeDiscussActivity extends BaseActivity {

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    private TipDialog tipDialog;
    /**
     * Holds server URLs returned by the uploads, not local paths; the same list instance is handed
     * to PhotoAdapter, so adding here and calling notifyDataSetChanged updates the grid.
     */
    private List<String> photos = new ArrayList<>();
    private BottomMenuFragment avatarBottomMenu;
    private List<MenuItem> avatarMenuItems = new ArrayList<>();
    /**
     * Checked together before the camera starts; the gallery option checks only
     * READ_EXTERNAL_STORAGE.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    private PhotoAdapter adapter;
    /**
     * Stays 0 when the launch bundle is null or has no "articleId", since Bundle.getInt defaults
     * to 0.
     */
    private int articleId;


    /**
     * These request codes let onActivityResult tell a gallery result from a camera result.
     */
    public static final int REQUEST_CODE_CHOOSE = 2;
    public static final int TAKE_PHOTO = 3;
    private String mTempPhotoPath; //上传图片路径
    private Uri imageUri; //上传图片uri
    private String photoPath;


    /**
     * Position 0 is "take photo", the first item added in initWidget; any other position opens the
     * gallery.
     */
    private MenuItemOnClickListener avatarMenuItemOnClickListener = new MenuItemOnClickListener() {
        @Override
        public void onClickMenuItem(View v, MenuItem menuItem, int position) {
            if (position == 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    /**通过PermissionUtils.checkPermissionArray判断时候有权限 boolean */
                    boolean has = PermissionUtils.checkPermissionArray(mContext,permissions,2040);
                    if (has){
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 2040)) {
                        choosePhotos();
                    } else {
                        choosePhotos();
                    }
                } else {
                    choosePhotos();
                }
            }
            // Runs for either option, so the menu closes whatever was chosen.
            avatarBottomMenu.dismiss();
        }
    };


    @Override
    protected int setLayoutResId() {
        return R.layout.activity_partake_discuss;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            articleId = bundle.getInt("articleId");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Restores the camera output path after recreation, so a camera result that arrives in a
        // new instance still points at the written file.
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
        }

        avatarMenuItems.add(new MenuItem("", "拍摄照片", MenuItem.MenuItemStyle.STRESS, avatarMenuItemOnClickListener));
        avatarMenuItems.add(new MenuItem("", "从相册中选择", MenuItem.MenuItemStyle.STRESS, avatarMenuItemOnClickListener));
        avatarBottomMenu = new BottomMenuFragment();

        // Three columns; with three photos the grid fills exactly one row.
        recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new PhotoAdapter(mContext, 3, photos);
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);

        // The adapter's click passes no position, so any item click opens the same camera/gallery
        // menu.
        adapter.setOnItemClickListener(new PhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                /*设置Tag为：avatar*/
                showBottomMenuFragment(avatarBottomMenu, avatarMenuItems, "选择上传方式", "avatar");
            }
        });


        // Shown by the cancel icon: confirming finishes the screen and discards the text,
        // cancelling only closes the dialog.
        tipDialog = new TipDialog();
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
    }

    /**
     * 选择相册
     */
    private void choosePhotos() {
        // The cap is three minus the photos already uploaded, so with one URL in photos the picker
        // allows two more; the result returns under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(3 - photos.size())
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @OnClick({R.id.iv_cancel, R.id.tv_publish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                tipDialog.show(getSupportFragmentManager(), "tip");
                break;
            case R.id.tv_publish:
                addArticleComment();
                break;
        }
    }

    /**
     * The output path is fixed, so every capture overwrites the same file; the upload happens
     * later in onActivityResult.
     */
    private void takePhoto() {
        /**激活相机*/
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //创建用于保存图片的文件
        mTempPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "粉爪" + File.separator + "photo.jpeg";
        File mFile = new File(mTempPhotoPath);
        // If the file exists its folder does too, so the folder is only created on the first
        // capture.
        if (!mFile.exists()) {
            mFile.getParentFile().mkdirs();
        }

        //通过FileProvider创建一个content类型的Uri
        imageUri = FileProvider7.getUriForFile(this, mFile);


        //将用于输出的文件Uri传递给相机
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera writes to the EXTRA_OUTPUT file, which is why the result is read from
        // mTempPhotoPath rather than from the returned Intent.
        startActivityForResult(intent, TAKE_PHOTO);
    }


    /**
     * 上传图片
     */
    private void uploadPhotos(List<String> pathList) {
        // Sends all picked files in one multipart request and expects data to be an array of URLs,
        // appended in order.
        showLoading();
        UploadRequest request = ViseHttp.UPLOAD("file/uploadMore", new UCallback() {
            @Override
            public void onProgress(long currentLength, long totalLength, float percent) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {

            }
        });

        // Every file goes under the same part name "fileMore", one part per path.
        for (String path : pathList) {
            request.addFile("fileMore", new File(path));
        }

        request.request(new ACallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Loading is hidden before parsing, so a JSONException still leaves no spinner.
                hideLoading();
                try {
                    JSONObject object = new JSONObject(data);
                    // optString turns a numeric 200 into "200", so either JSON form matches; a
                    // missing code gives "" and falls through to the message toast.
                    if (object.optString("code").equals("200")) {
                        JSONArray arr = object.optJSONArray("data");
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < arr.length(); i++) {
                            list.add(arr.optString(i));
                        }

                        // Added after existing URLs, so the grid keeps upload order.
                        photos.addAll(list);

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


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this screen: the path it writes to comes back in initWidget.
        outState.putString("mTempPhotoPath", mTempPhotoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes are checked independently; an empty gallery selection uploads
        // nothing.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK && data != null) {
            List<String> mSelected = Matisse.obtainPathResult(data);

            if (mSelected.size() > 0) {
                uploadPhotos(mSelected);
            }

        }

        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            // Relies on mTempPhotoPath, restored in initWidget if the screen was recreated while
            // the camera was open.
            uploadPhoto(mTempPhotoPath);
        }
    }

    /**
     * Single-file counterpart of uploadPhotos: one part named "file", and data is a single URL
     * string rather than an array.
     */
    private void uploadPhoto(String path) {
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
                            JSONObject object = new JSONObject(data);
                            if (object.optString("code").equals("200")) {
                                // photoPath keeps only the most recent upload's URL; the full set
                                // lives in photos.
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


    private void addArticleComment() {
        String content = etContent.getText().toString();
        // TextUtils.isEmpty only rejects zero-length text, so attached photos alone cannot be
        // published but whitespace can.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show("请输入内容");
            return;
        }
        showLoading();
        Map<String, Object> params = new HashMap<>();
        // articleId comes from initArgs and is 0 if the launcher did not supply one.
        params.put("articleId", articleId);
        params.put("content", content);

        // imgs is sent only when StringUtils returns non-null for the current URL list.
        String imgs = StringUtils.getImgsFromUrlList(photos);
        if (imgs != null) {
            params.put("imgs", imgs);
        }

        post("article/addArticleComment", params, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("发布成功");

                // The response is parsed into a CommentBean and returned under "commentBean" with
                // RESULT_OK, so the launching screen can show the new comment.
                CommentBean commentBean = JsonUtils.jsonToBean(data, CommentBean.class);
                Intent intent = new Intent();
                intent.putExtra("commentBean", commentBean);
                setResult(RESULT_OK, intent);

                finish();
            }

            @Override
            public void onFailed(int code, String data) {

            }
        });
    }

    /**
     * 展示底部Fragment
     *
     * @param bottomMenuFragment 底部菜单Fragment
     * @param dataList           数据列表
     * @param strTitle           Title
     * @param tag                TAG
     */
    private void showBottomMenuFragment(BottomMenuFragment bottomMenuFragment, List<MenuItem> dataList, String strTitle, String tag) {
        // The same fragment instance is reused on each open, so items and title are set before
        // every show.
        bottomMenuFragment.setMenuItems(dataList);
        bottomMenuFragment.setStrTitle(strTitle);
        bottomMenuFragment.show(getSupportFragmentManager(), tag);
    }

}
