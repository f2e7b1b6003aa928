/*
 * Runs the screen for writing an article: a title, a rich-text HTML body, chosen tag labels and
 * checked pets, which are then saved as a draft or published to the server. initArgs reads an
 * optional starting label, initWidget builds the adapters, popups and listeners, and initData
 * loads the user's pets. Only when that pet request returns, with success or failure, is a draft
 * loaded, and only if the launching intent carries a nonzero "id". Photos from the camera or
 * gallery come back through onActivityResult, are uploaded, and the returned URL is inserted into
 * the editor. release posts the whole form, with status 0 for a draft and 1 for publishing.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.adapter.PublishPetAdapter;
import com.zenmetix.roudian.adapter.PublishTagAdapter;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.EditDraftBean;
import com.zenmetix.roudian.bean.LabelBean;
import com.zenmetix.roudian.bean.PetBean;
import com.zenmetix.roudian.dialog.FontPopup;
import com.zenmetix.roudian.dialog.LinkInputPopup;
import com.zenmetix.roudian.dialog.TipDialog;
import com.zenmetix.roudian.util.FileProvider7;
import com.zenmetix.roudian.util.FileUtils;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.PermissionUtils;
import com.zenmetix.roudian.widgets.richeditor.RichEditor;
import com.zenmetix.roudian.wrapper.PetPageWrapper;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;
import com.vise.xsnow.http.callback.UCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;
import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

/**
 * Also acts as the click listener for the two items of the picture popup, which are handled in
 * onClick.
 */
public class WriteArticleActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_cancel)
    ImageView ivCancel;
    @BindView(R.id.tv_draft)
    TextView tvDraft;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.recycler_tag)
    RecyclerView recyclerTag;
    @BindView(R.id.recycler_pet)
    RecyclerView recyclerPet;
    @BindView(R.id.ll_pets)
    LinearLayout llPets;
    @BindView(R.id.rich_editor)
    RichEditor richEditor;
    @BindView(R.id.ib_pic)
    ImageButton ibPic;
    @BindView(R.id.ib_link)
    ImageButton ibLink;
    @BindView(R.id.ib_a)
    ImageButton ibA;
    @BindView(R.id.iv_line)
    ImageButton ivLine;
    @BindView(R.id.iv_previous)
    ImageButton ivPrevious;
    @BindView(R.id.iv_next)
    ImageButton ivNext;
    @BindView(R.id.ib_arrow_down)
    ImageButton ibArrowDown;
    @BindView(R.id.ll_options)
    LinearLayout llOptions;

    private LabelBean labelBean;//跳转进来的类型

    /**
     * The same list object is handed to petAdapter, so morePet fills it with addAll and then only
     * has to notify the adapter.
     */
    private List<PetBean> pets;

    private PublishPetAdapter petAdapter;

    /**
     * Shared with tagAdapter. It is sent as JSON to ChooseTagActivity so the chooser can
     * preselect, and on release it becomes the "ids" array.
     */
    private List<LabelBean> tags;

    private PublishTagAdapter tagAdapter;
    /**
     * Counter text inside the tag header view, kept in step with tags through setTagNum.
     */
    private TextView tvTag;

    private QuickPopup picPopup;

    private LinkInputPopup linkInputPopup;

    private FontPopup fontPopup;

    /**
     * Request codes that onActivityResult uses to tell the tag chooser, the gallery pick and the
     * camera capture apart.
     */
    public static final int CHOOSE_TAG = 1;
    public static final int CHOOSE_PHOTO = 2;
    public static final int TAKE_PHOTO = 3;

    /**
     * File the camera app is told to write to. It is saved in onSaveInstanceState so the
     * TAKE_PHOTO result can still find the file after the activity is recreated.
     */
    private String mTempPhotoPath;

    private Uri imageUri;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_write_article;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            // The optional starting label arrives under the "label" key. initWidget adds it to
            // tags once the adapter exists.
            labelBean = (LabelBean) bundle.getSerializable("label");
        }
        return super.initArgs(bundle);
    }

    @Override
    protected boolean useImmersionBar() {
        return false;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        if (savedInstanceState != null) {
            mTempPhotoPath = savedInstanceState.getString("mTempPhotoPath");
        }

        pets = new ArrayList<>();
        tags = new ArrayList<>();
        recyclerPet.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
        petAdapter = new PublishPetAdapter(pets);
        recyclerPet.setAdapter(petAdapter);

        recyclerTag.setLayoutManager(new LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false));
        // The header is inflated against the RecyclerView's parent so it gets layout params, but
        // with attach false, because the adapter places it as the list header.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_tag,(ViewGroup)recyclerTag.getParent(),false);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current selection goes out as JSON. The chooser's answer replaces the list
                // in the CHOOSE_TAG branch of onActivityResult.
                bundle.putString("tags", JsonUtils.beanToJson(tags));
                openActivityForResult(ChooseTagActivity.class,bundle,CHOOSE_TAG);
            }
        });
        tvTag = headerView.findViewById(R.id.tv_tag);
        tagAdapter = new PublishTagAdapter(tags);
        // Index -1 appends the header, so the tag button sits before the tag items in the
        // horizontal list.
        tagAdapter.addHeaderView(headerView,-1,LinearLayout.HORIZONTAL);
        recyclerTag.setAdapter(tagAdapter);

        tagAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a child view of a tag item removes that tag, then refreshes the counter
                // and the list.
                tags.remove(position);
                setTagNum(tags.size());
                tagAdapter.notifyDataSetChanged();
            }
        });

        // Each keyboard show or hide closes both popups and clears the font button's selected
        // state. The collapse arrow is shown only while the keyboard is visible.
        KeyboardUtils.registerSoftInputChangedListener(WriteArticleActivity.this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if(picPopup.isShowing()){
                    picPopup.dismiss();
                }
                if(fontPopup.isShowing()){
                    fontPopup.dismiss();
                }
                ibA.setSelected(false);
                if (KeyboardUtils.isSoftInputVisible(WriteArticleActivity.this)){
                    ibArrowDown.setVisibility(View.VISIBLE);
                }else {
                    ibArrowDown.setVisibility(View.GONE);
                }
            }
        });

        // While the title has focus the formatting toolbar is disabled, and it is enabled again
        // when the body editor gains focus, so formatting only reaches the body.
        etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    setButtonsEnable(false);
                }
            }
        });

        richEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    setButtonsEnable(true);
                }
            }
        });


        richEditor.setPlaceholder("请输入正文");
        richEditor.setTextColor(Color.parseColor("#FFBFBFBF"));
        richEditor.setEditorFontColor(Color.parseColor("#FF494949"));

        // Anchored above the picture button in showPicPopup. Both items route to this activity's
        // onClick.
        picPopup = QuickPopupBuilder.with(mContext)
                .contentView(R.layout.popup_pic)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL)
                        .withClick(R.id.tv_take_photo,this)
                        .withClick(R.id.tv_choose_photo,this))
                .build();

        linkInputPopup = new LinkInputPopup(mContext);
        linkInputPopup.setOnConfirmListener(new LinkInputPopup.OnConfirmListener() {
            @Override
            public void confirm(String url, String title) {
                // The confirmed link is inserted into the editor with its address and its display
                // title.
                richEditor.insertLink(url,title);
            }
        });

        // Maps each formatting choice to one editor command, for example H3 becomes setHeading(3).
        // A type with no matching branch does nothing.
        fontPopup = new FontPopup(mContext, new FontPopup.OnClickListener() {
            @Override
            public void onClick(RichEditor.Type type) {
                if (type.equals(RichEditor.Type.BOLD)){
                    richEditor.setBold();
                }
                if (type.equals(RichEditor.Type.ITALIC)){
                    richEditor.setItalic();
                }
                if (type.equals(RichEditor.Type.H3)){
                    richEditor.setHeading(3);
                }
                if (type.equals(RichEditor.Type.BLOCKQUOTE)){
                    richEditor.setBlockquote();
                }
                if (type.equals(RichEditor.Type.OUTDENT)){
                    richEditor.setOutdent();
                }
                if (type.equals(RichEditor.Type.ORDEREDLIST)){
                    richEditor.setNumbers();
                }
                if (type.equals(RichEditor.Type.UNORDEREDLIST)){
                    richEditor.setBullets();
                }
            }
        });

        fontPopup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clears the selected state that onViewClicked sets on the font button before
                // showing this popup.
                ibA.setSelected(false);
            }
        });

        // Cancel discards the work and closes the screen. Confirm saves through release(0), which
        // closes the screen only when the save succeeds.
        draftDialog = new TipDialog();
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
        // A starting label is preselected, so the counter opens at 1 instead of 0.
        if (labelBean != null){
            tags.add(labelBean);
            setTagNum(tags.size());
            tagAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The draft is loaded later from inside morePet's callbacks, so the pet list is already
        // filled when the draft's checked pets are applied.
        morePet();
    }

    private boolean isDraftArticle;//是否是草稿文章发布
    private int draftArticleId;

    @OnClick({R.id.iv_cancel, R.id.tv_draft, R.id.tv_publish,R.id.ib_pic,R.id.ib_arrow_down,R.id.ib_link,R.id.ib_a,R.id.iv_line,R.id.iv_previous,R.id.iv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // The save prompt depends only on the body HTML. A typed title with an empty body
                // closes the screen without asking.
                if (!TextUtils.isEmpty(richEditor.getHtml())){
                    draftDialog.show(getSupportFragmentManager(),"draft");
                }else {
                    finish();
                }

                break;
            case R.id.ib_arrow_down:
                KeyboardUtils.hideSoftInput(this);
                break;
            case R.id.ib_pic:
                showPicPopup();
                break;
            case R.id.ib_link:
                linkInputPopup.showPopupWindow();
                break;
            case R.id.ib_a:
                ibA.setSelected(true);
                showFontPopup();
                break;
            case R.id.iv_line:
                richEditor.setHr();
                break;
            case R.id.iv_previous:
                richEditor.undo();
                break;
            case R.id.iv_next:
                richEditor.redo();
                break;

            case R.id.tv_draft:
                // Opens the list of saved drafts. This screen stays open underneath.
                openActivity(DraftActivity.class);
                break;
            case R.id.tv_publish:
                // Publishing runs release's title and body checks. Saving from the dialog uses
                // status 0 and skips them.
                release(1);
                break;
        }
    }

    private void showPicPopup(){
        picPopup.showPopupWindow(ibPic);
    }

    private void showFontPopup(){
        fontPopup.showPopupWindow(ibA);
    }

    /**
     * Fetches a stored draft by id and fills the form from it. The title is set only when not
     * empty, the body HTML replaces the editor content, the tags are appended, and pets are marked
     * checked by their ids.
     */
    private void editDraft(int draftId){
        showLoading();
        Map<String,Object> paramsMap=new HashMap<>();

        paramsMap.put("id",draftId);

        post("article/editDraft",paramsMap, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                EditDraftBean draftBean = JsonUtils.jsonToBean(response,EditDraftBean.class);
                if (draftBean != null) {
                    if (!TextUtils.isEmpty(draftBean.getTitle())){
                        etTitle.setText(draftBean.getTitle());
                    }
                    richEditor.setHtml(draftBean.getContent());
                    // addAll appends, so a starting label from initArgs stays alongside the
                    // draft's tags.
                    tags.addAll(draftBean.getLableVoList());
                    setTagNum(tags.size());
                    tagAdapter.notifyDataSetChanged();
                    petAdapter.setCheckedList(getPetIds(draftBean.getPetVoList()));
                    petAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailed(int status, String message) {

            }
        });
    }

    /*
     * desc：我的宠物
     */
    private void morePet() {
        get("pet/morePet", new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                PetPageWrapper wrapper = JsonUtils.jsonToBean(response, PetPageWrapper.class);
                if (wrapper != null) {
                    // The pet row is shown only when the user has at least one pet, and otherwise
                    // keeps its layout visibility.
                    if (wrapper.getList().size()> 0){
                        llPets.setVisibility(View.VISIBLE);
                    }
                    pets.addAll(wrapper.getList());
                    petAdapter.notifyDataSetChanged();
                    // getIntExtra falls back to 0, so an id of 0 or a missing id means a new
                    // article rather than a draft.
                    if (getIntent() != null && getIntent().getIntExtra("id",0) != 0){
                        isDraftArticle = true;
                        draftArticleId = getIntent().getIntExtra("id",0);
                        editDraft(draftArticleId);
                    }
                }
            }

            @Override
            public void onFailed(int code, String errorMsg) {
                // The draft still opens, without its pets, so that saving updates it.
                if (getIntent() != null && getIntent().getIntExtra("id",0) != 0){
                    isDraftArticle = true;
                    draftArticleId = getIntent().getIntExtra("id",0);
                    editDraft(draftArticleId);
                }
            }
        });
    }

    /**
     * The count is formatted into the header, so 2 tags show "+ 标签 (2/3)". The "/3" is fixed text,
     * and this method does not enforce any limit.
     */
    private void setTagNum(int num){
        tvTag.setText(String.format("+ 标签 (%d/3)",num));
    }

    /**
     * Toggles the six body-formatting buttons together. The keyboard arrow is not one of them.
     */
    private void setButtonsEnable(boolean enable){
        ibA.setEnabled(enable);
        ibPic.setEnabled(enable);
        ivLine.setEnabled(enable);
        ibLink.setEnabled(enable);
        ivPrevious.setEnabled(enable);
        ivNext.setEnabled(enable);
    }

    private TipDialog draftDialog;

    /**
     * Camera capture asks for both storage reading and the camera.
     */
    private String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photo:
                // From API 23 on, runtime permissions are checked with request code 2040, and
                // takePhoto runs only when the check returns true. The popup is dismissed either
                // way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (PermissionUtils.checkPermissionArray(mContext, permissions, 2040)) {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                picPopup.dismiss();
                break;
            case R.id.tv_choose_photo:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The gallery path asks only for storage reading, with the same request code.
                    if (PermissionUtils.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 2040)) {
                        choosePhoto();
                    } else {
                        choosePhoto();
                    }
                } else {
                    choosePhoto();
                }
                picPopup.dismiss();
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
            // A non-empty chooser result replaces the whole tag list. A null or empty result
            // leaves the current tags unchanged.
            case CHOOSE_TAG:
                if (resultCode == RESULT_OK && data != null) {
                    List<LabelBean> labels = JsonUtils.jsonToList(data.getStringExtra("tags"), LabelBean.class);
                    if (labels != null && labels.size() > 0) {
                        if (tags.size() > 0) {
                            tags.clear();
                        }
                        tags.addAll(labels);

                        setTagNum(tags.size());

                        tagAdapter.notifyDataSetChanged();

                    }
                }
                break;
            case CHOOSE_PHOTO:
                if (resultCode == RESULT_OK && data != null) {
                    // The gallery returns a content URI, which FileUtils resolves to a file path
                    // before uploading.
                    Uri uri = data.getData();
                    String path = FileUtils.getUriPath(mContext, uri);
                    upload(path);
                }
                break;
            case TAKE_PHOTO:
                // With EXTRA_OUTPUT set, the photo is in the file at mTempPhotoPath rather than in
                // the result intent, so only resultCode is checked.
                if (resultCode == RESULT_OK) {
                    upload(mTempPhotoPath);
                }
                break;
        }
    }

    private void choosePhoto() {
        // ACTION_PICK on the external image collection, restricted to image MIME types.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    private void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Builds a unique path under the external storage root in a fixed folder, named
        // "fz_<current millis>.jpeg", so each capture gets its own file.
        mTempPhotoPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                + "粉爪" + File.separator
                + "fz_" + System.currentTimeMillis() + ".jpeg";

        File mTempPhotoFile = new File(mTempPhotoPath);
        // A fresh timestamped file normally doesn't exist yet, so its parent folder is created
        // before the camera writes into it.
        if (!mTempPhotoFile.exists()) {
            mTempPhotoFile.getParentFile().mkdirs();
        }
        // The file is exposed through FileProvider7 as a URI that the camera app can write to. It
        // is passed as EXTRA_OUTPUT.
        imageUri = FileProvider7.getUriForFile(this, mTempPhotoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    private void release(final int status){//0草稿 1正式
        // The title is trimmed before the checks, so a title of only spaces counts as empty when
        // publishing.
        String title = etTitle.getText().toString().trim();
        String content = richEditor.getHtml();
        if (status == 1){
            if (TextUtils.isEmpty(title)){
                ToastUtils.show("请输入文章标题");
                return;
            }
            if (TextUtils.isEmpty(content)){
                ToastUtils.show("请输入正文");
                return;
            }
        }
        Map<String,Object> paramsMap=new HashMap<>();
        // An id is sent only when editing a loaded draft, which tells the server to update that
        // article rather than create a new one.
        if (isDraftArticle){
            paramsMap.put("id",draftArticleId);
        }
        paramsMap.put("title",title);
        paramsMap.put("content",content);
        paramsMap.put("status",status);
        // The article type is always sent as 0 from this screen.
        paramsMap.put("type",0);

        // Tag ids and pet ids are sent only when non-empty, and are left out of the request
        // otherwise. For example, two tags with ids 5 and 9 become ids [5, 9].
        if (tags.size() > 0){
            paramsMap.put("ids", getLabelIdArray(tags));
        }
        if (petAdapter.getCheckedList().size()>0) {
            paramsMap.put("petIds", Objects.requireNonNull(petAdapter.getCheckedList().toArray()));
        }

        showLoading();
         post("article/release", paramsMap, new BaseCallback() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                if (status == 1){
                    ToastUtils.show("文章发布成功");
                }else {
                    ToastUtils.show("草稿已保存");
                }
                // A successful draft save or publish both close the screen, after a toast that
                // depends on status.
                finish();
            }

            @Override
            public void onFailed(int code, String errorMsg) {

            }
        });
    }

    /**
     * Uploads the file at path as the multipart part "file". On success it parses the reply as
     * JSON, and when "code" is the string "200" it inserts the image with the returned "data" URL
     * as both its source and its alt text. Any other code shows the server's "message" as a toast.
     */
    private void upload(final String path) {
        showLoading();
        ViseHttp.UPLOAD("file/upload", new UCallback(){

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
                            String code = jsonObject.optString("code");
                            if (code.equals("200")){
                                String url = jsonObject.optString("data");
                                richEditor.insertImage(url, url);
                            }else {
                                ToastUtils.show(jsonObject.optString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Hides the loading indicator that was shown at the start of the upload.
                        hideLoading();
                    }
                });
    }

    /**
     * Collects label ids in list order into an Object array, which release sends as "ids".
     */
    private Object[] getLabelIdArray(List<LabelBean> beans) {
        List<Integer> ids = new ArrayList<>();
        for (LabelBean labelBean : beans) {
            ids.add(labelBean.getId());
        }
        return ids.toArray();
    }

    /**
     * Turns the draft's pets into their ids, so editDraft can mark them checked in petAdapter.
     */
    private List<Integer> getPetIds(List<PetBean> beans) {
        List<Integer> ids = new ArrayList<>();
        for (PetBean petBean : beans) {
            ids.add(petBean.getId());
        }
        return ids;
    }
}
