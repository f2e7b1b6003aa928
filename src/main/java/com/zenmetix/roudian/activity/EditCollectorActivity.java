/*
 * initArgs copies the launch extras into fields, and initWidget fills the form from them only in
 * edit mode. save checks the name and builds folderName and isHide, adding id when editing. It
 * picks the endpoint by type, and on success posts the event and closes.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.event.RefreshCollectionEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates a collection folder (type 0) or edits one (type 1: name, id, status = isHide, 0 public,
 * 1 private), then tells the folder screens through RefreshCollectionEvent and closes.
 */
public class EditCollectorActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.cb_private)
    CheckBox cbPrivate;

    private String title;
    /**
     * Any value other than 1 is treated as create. type decides whether the form is filled in,
     * whether id is sent and which endpoint is called.
     */
    private int type;
    private String name;
    private int id;
    /**
     * Read only in edit mode, to set the checkbox: 1 checks it, anything else leaves it clear.
     */
    private int status;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_edit_collector;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            title = bundle.getString("title");
            type = bundle.getInt("type");
            name = bundle.getString("name");
            id = bundle.getInt("id");
            status = bundle.getInt("status");
        }
        // Opens even without a bundle; type is then 0, so the screen behaves as create with a null
        // title.
        return true;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        tvTitle.setText(title);
        if (type == 1) {
            etName.setText(name);
            // Puts the cursor after the filled-in name so typing continues at its end.
            etName.setSelection(etName.getText().length());
            cbPrivate.setChecked(status == 1);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    private void save() {
        // final so the callback can carry the new name in its event. Trimming means a name of only
        // spaces is refused.
        final String folderName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(folderName)) {
            ToastUtils.show("请输入收藏夹名称");
            return;
        }
        // A checked box sends isHide 1, and the same value is handed to the open folder screen in
        // the event.
        final int isHide = cbPrivate.isChecked() ? 1 : 0;
        Map<String, Object> map = new HashMap<>();
        map.put("folderName", folderName);
        map.put("isHide", isHide);
        if (type == 1) {
            // id is sent only on an edit, to name the folder being updated; a create sends just
            // name and visibility.
            map.put("id", id);
        }
        showLoading();
        post(type == 1 ? "collection/updateFolder" : "collection/addFolder", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                // An edit gives the open folder screen its new name and status; a create only
                // asks the folder list to reload.
                EventBus.getDefault().post(type == 1 ? new RefreshCollectionEvent(true, folderName, isHide)
                        : new RefreshCollectionEvent(true));
                finish();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }
}
