/*
 * Form for creating or editing a shipping address. When an address bean arrives under "address",
 * the form is prefilled, the delete link is shown, and save posts to "address/alter"; otherwise
 * save posts to "address/add". Province, city and area are picked one level at a time: each tap
 * fetches the children of a parent id from "address/cityList", fills one shared options picker,
 * and type records which level the picked option applies to. The chosen ids are kept apart from
 * the displayed names, and validation checks the names. Each successful add, update or delete
 * returns RESULT_OK and closes the screen.
 */
package com.zenmetix.roudian.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.AddressBean;
import com.zenmetix.roudian.bean.ReceiveAddressBean;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.wrapper.AddressWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditAddressActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.et_receiver)
    EditText etReceiver;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_province)
    TextView tvProvince;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.et_address_detail)
    EditText etAddressDetail;
    @BindView(R.id.switch_status)
    Switch switchStatus;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Null in add mode; when set, save updates this address and delete is available.
     */
    private ReceiveAddressBean receiveAddressBean;
    /**
     * A single picker is reused for all three levels; its selection is applied according to type.
     */
    private OptionsPickerView<String> addressOptions;
    /**
     * addressBeanList and addressList are parallel: index i in each refers to the same place, so
     * the picker's option index finds the bean.
     */
    private List<AddressBean> addressBeanList = new ArrayList<>();
    private List<String> addressList = new ArrayList<>();
    /**
     * The level being picked, one of the constants below.
     */
    private int type = 0;
    /**
     * The constants are ordered so that type >= CITY covers both city and area.
     */
    private static final int PROVINCE = 0;
    private static final int CITY = 1;
    private static final int COUNTRY = 2;
    /**
     * These ids, not the displayed names, are sent to the server; in edit mode they start from the
     * passed bean.
     */
    private int provinceId;
    private int cityId;
    private int countryId;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        // A null bundle leaves the bean null, so the screen opens in add mode.
        if (bundle != null) {
            receiveAddressBean = (ReceiveAddressBean) bundle.getSerializable("address");

        }
        return super.initArgs(bundle);
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        if (receiveAddressBean != null) {
            tvDel.setVisibility(View.VISIBLE);
            etReceiver.setText(receiveAddressBean.getPerson());
            etPhone.setText(receiveAddressBean.getPhone());
            provinceId = receiveAddressBean.getProvince();
            cityId = receiveAddressBean.getCity();
            countryId = receiveAddressBean.getArea();
            tvProvince.setText(receiveAddressBean.getProvinceName());
            tvCity.setText(receiveAddressBean.getCityName());
            tvCountry.setText(receiveAddressBean.getAreaName());
            etAddressDetail.setText(receiveAddressBean.getDetail());
            // An isDefault of 0 turns the switch off; any other value turns it on.
            if (receiveAddressBean.getIsDefault() == 0) {
                switchStatus.setChecked(false);
            } else {
                switchStatus.setChecked(true);
            }


        }
        // Only options1 is used, so the picker acts as a single-column list.
        addressOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (type == PROVINCE) {
                    tvProvince.setText(addressBeanList.get(options1).getCityname());
                    provinceId = addressBeanList.get(options1).getId();
                    // A city and area picked under the old province no longer belong to it.
                    tvCity.setText("");
                    tvCountry.setText("");
                } else if (type == CITY) {
                    tvCity.setText(addressBeanList.get(options1).getCityname());
                    cityId = addressBeanList.get(options1).getId();
                    // The area name is cleared for the same reason when the city changes.
                    tvCountry.setText("");
                } else if (type == COUNTRY) {
                    tvCountry.setText(addressBeanList.get(options1).getCityname());
                    countryId = addressBeanList.get(options1).getId();
                }
            }
        }).build();
    }


    @OnClick({R.id.iv_back, R.id.tv_del, R.id.tv_province, R.id.tv_country, R.id.tv_city, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_del:
                removeAddress();
                break;
            case R.id.tv_province:
                hideSoftInput();
                // The province list is requested with the fixed parent id 1.
                showPickerView(PROVINCE,1);
                break;
            case R.id.tv_country:
                hideSoftInput();
                // The area list's parent is the currently chosen cityId, and the city list's
                // parent is provinceId.
                showPickerView(COUNTRY,cityId);
                break;
            case R.id.tv_city:
                hideSoftInput();
                showPickerView(CITY,provinceId);
                break;
            case R.id.btn_save:
                // Add or update is chosen by whether a bean was passed in.
                if (receiveAddressBean == null) {
                    addAddress();
                } else {
                    updateAddress();
                }
                break;
            default:

        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * 验证参数
     */
    private boolean validateParams(String receiver, String phone, String province, String city, String country, String addressDetail) {
        // Checks run in order and the first empty field shows its toast and returns false;
        // province, city and area share one message.
        if (TextUtils.isEmpty(receiver)) {
            ToastUtils.show("请填写收货人姓名");
            return false;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请填写收货人手机号");
            return false;
        }
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(country)) {
            ToastUtils.show("请选择省市区");
            return false;
        }
        if (TextUtils.isEmpty(addressDetail)) {
            ToastUtils.show("请输入详细地址");
            return false;
        }
        return true;
    }

    /**
     * 添加地址
     */
    private void addAddress() {
        // Loading is shown before validation, so the failure path must hide it again.
        showLoading();
        String receiver = etReceiver.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String s_province = tvProvince.getText().toString();
        String s_city = tvCity.getText().toString();
        String s_country = tvCountry.getText().toString();
        String address_detail = etAddressDetail.getText().toString().trim();
        // The switch maps to isDefault as 1 when checked and 0 otherwise.
        int state = 0;
        if (switchStatus.isChecked()) {
            state = 1;
        } else {
            state = 0;
        }

        if (!validateParams(receiver, phone, s_province, s_city, s_country, address_detail)) {
            hideLoading();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("person", receiver);
        map.put("phone", phone);
        map.put("province", provinceId);
        map.put("city", cityId);
        map.put("area", countryId);
        map.put("detail", address_detail);
        map.put("isDefault", state);
        // On success the caller gets RESULT_OK, so it can reload its address list.
        post("address/add", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 删除地址
     */
    private void removeAddress() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // Only reachable from the delete link, which is shown only in edit mode, so the bean is
        // set.
        map.put("id", receiveAddressBean.getId());
        post("address/remove", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 修改地址
     */
    private void updateAddress() {
        showLoading();
        String receiver = etReceiver.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String s_province = tvProvince.getText().toString();
        String s_city = tvCity.getText().toString();
        String s_country = tvCountry.getText().toString();
        String address_detail = etAddressDetail.getText().toString().trim();
        // Same mapping as in addAddress: 1 when checked, 0 otherwise.
        int state = switchStatus.isChecked() ? 1 : 0;
        if (!validateParams(receiver, phone, s_province, s_city, s_country, address_detail)) {
            hideLoading();
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The address id is what separates this request from an add.
        map.put("id", receiveAddressBean.getId());
        map.put("person", receiver);
        map.put("phone", phone);
        map.put("province", provinceId);
        map.put("city", cityId);
        map.put("area", countryId);
        map.put("detail", address_detail);
        map.put("isDefault", state);
        post("address/alter", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 选择地址
     */
    private void showPickerView(int type, int id) {

        // Example: tapping the area with no province chosen gives type 2 >= 1 and an empty
        // province, so the province toast is shown first.
        if (type >= CITY && TextUtils.isEmpty(tvProvince.getText().toString())) {
            ToastUtils.show("请选择省");
            return;
        }

        if (type == COUNTRY && TextUtils.isEmpty(tvCity.getText().toString())) {
            ToastUtils.show("请选择市");
            return;
        }
        // type is set before the request, so the picker's callback applies the selection to this
        // level.
        this.type = type;
        getList(id);
    }

    /**
     * Fetches the children of the given id and shows them in the picker.
     */
    private void getList(int id) {

        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        post("address/cityList", map, new BaseCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                AddressWrapper wrapper = JsonUtils.jsonToBean(result, AddressWrapper.class);
                if (wrapper != null) {
                    // Both lists are emptied before refilling, so the picker offers only the new
                    // level's entries.
                    if (addressBeanList.size() > 0) {
                        addressBeanList.clear();
                        addressList.clear();
                    }
                    addressBeanList.addAll(wrapper.getList());
                    for (AddressBean bean : addressBeanList) {
                        addressList.add(bean.getCityname());
                    }
                    // The names go to the picker in the same order as addressBeanList, keeping the
                    // option index valid for lookups.
                    addressOptions.setPicker(addressList);
                    addressOptions.show();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }
}
