/*
 * Confirms the exchange of one product for cans: it shows the product and a shipping address and
 * places the order with shop/exchange. address is the shared state: getAddressList, the picker
 * result and exchange all read or replace it. showAddress redraws the address block from it. The
 * screen starts with no address, loads address/list in initData and may reload it after the picker
 * returns. On success the caller gets RESULT_OK and the screen closes.
 */
package com.zenmetix.roudian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.hjq.toast.ToastUtils;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.base.BaseCallback;
import com.zenmetix.roudian.bean.ProductBean;
import com.zenmetix.roudian.bean.ReceiveAddressBean;
import com.zenmetix.roudian.util.JsonUtils;
import com.zenmetix.roudian.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 确认订单 for the "product" extra: shows it with its can price and a shipping address (my default
 * one at first), lets another be chosen in ReceiveAddressActivity, and places the order with
 * shop/exchange. A refusal (balance, stock, weekly exchanges) is shown by the base's failure toast.
 */
public class OrderConfirmationActivity extends BaseActivity {

    /**
     * Request code for ReceiveAddressActivity; onActivityResult ignores any other code.
     */
    private static final int CHOOSE_ADDRESS = 1;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_add_address)
    RelativeLayout rlAddAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.fl_choose_address)
    FrameLayout flChooseAddress;
    @BindView(R.id.psi_pic)
    PorterShapeImageView psiPic;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_can_num)
    TextView tvCanNum;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_can_num_bottom)
    TextView tvCanNumBottom;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;

    /**
     * Set in initArgs; initWidget and exchange read it without null checks.
     */
    private ProductBean product;
    /**
     * The address the order ships to; null shows the "add address" block.
     */
    private ReceiveAddressBean address;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_order_confirmation;
    }

    @Override
    protected boolean initArgs(Bundle bundle) {
        if (bundle != null) {
            product = (ProductBean) bundle.getSerializable("product");
        }
        // Returns false when the product extra is missing; the rest of the screen relies on
        // product being non-null.
        return product != null;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        Glide.with(mContext).load(product.getPicture()).into(psiPic);
        tvGoodsName.setText(product.getTitle());
        // The price is a number of cans, shown as plain digits both here and in the bottom bar.
        tvCanNum.setText(product.getPrice() + "");
        // %d needs an integer price: 120 reads 120罐头 × 1, and the quantity is fixed at one.
        tvPrice.setText(String.format("%d罐头 × 1", product.getPrice()));
        tvCanNumBottom.setText(product.getPrice() + "");
        // address is still null here, so the add-address block shows until the list loads.
        showAddress();
    }

    @Override
    protected void initData() {
        super.initData();
        getAddressList();
    }

    /**
     * Keeps the shown address if it is still in the list, else takes the default one, else the
     * first, else none.
     */
    private void getAddressList() {
        get("address/list", new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                List<ReceiveAddressBean> items;
                try {
                    items = JsonUtils.jsonToList(new JSONObject(data).optString("list"), ReceiveAddressBean.class);
                } catch (JSONException e) {
                    // A body that isn't a JSON object leaves the current address untouched.
                    return;
                }
                // Walk order matters. A match for the shown address wins at once; otherwise the
                // first default seen is kept, because later defaults are skipped once chosen is
                // set. With items A (default), B and C, and B currently shown, chosen becomes A
                // and then B at the break. With nothing shown, it ends as A.
                ReceiveAddressBean chosen = null;
                if (items != null) {
                    for (ReceiveAddressBean bean : items) {
                        if (address != null && bean.getId() == address.getId()) {
                            chosen = bean;
                            break;
                        }
                        if (chosen == null && bean.getIsDefault() != 0) {
                            chosen = bean;
                        }
                    }
                    // With no match and no default, the first address is taken; an empty list
                    // leaves chosen null and the add block shows.
                    if (chosen == null && items.size() > 0) {
                        chosen = items.get(0);
                    }
                }
                // Replaces address even with null, so an address deleted elsewhere drops off this
                // screen.
                address = chosen;
                showAddress();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    private void showAddress() {
        if (address == null) {
            rlAddAddress.setVisibility(View.VISIBLE);
            rlAddress.setVisibility(View.GONE);
            return;
        }
        rlAddAddress.setVisibility(View.GONE);
        rlAddress.setVisibility(View.VISIBLE);
        tvName.setText(address.getPerson());
        tvPhone.setText(StringUtils.getStarPhone(address.getPhone()));
        // isDefault works as a flag: 0 hides the default tag and any other value shows it.
        tvDefault.setVisibility(address.getIsDefault() == 0 ? View.GONE : View.VISIBLE);
        // The parts are joined with no separator between them.
        tvAddress.setText(address.getProvinceName() + address.getCityName() + address.getAreaName() + address.getDetail());
    }

    @OnClick({R.id.iv_back, R.id.fl_choose_address, R.id.tv_exchange})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.fl_choose_address:
                Bundle bundle = new Bundle();
                // choose true makes ReceiveAddressActivity return the tapped row instead of only
                // listing addresses.
                bundle.putBoolean("choose", true);
                openActivityForResult(ReceiveAddressActivity.class, bundle, CHOOSE_ADDRESS);
                break;
            case R.id.tv_exchange:
                exchange();
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CHOOSE_ADDRESS) {
            return;
        }
        // Only a picked address replaces the current one; a cancel or a result without an address
        // goes to the reload instead.
        if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("address") != null) {
            address = (ReceiveAddressBean) data.getSerializableExtra("address");
            showAddress();
        } else {
            // Addresses may have been added, edited or deleted there without a choice.
            getAddressList();
        }
    }

    private void exchange() {
        // Guard so the request never goes out without an addressId.
        if (address == null) {
            ToastUtils.show("请选择收货地址");
            return;
        }
        // The loading indicator stays up until the success path hides it just before closing.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        // Only the two ids are sent; the price shown on screen is not part of the request.
        map.put("productId", product.getId());
        map.put("addressId", address.getId());
        post("shop/exchange", map, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                hideLoading();
                ToastUtils.show("兑换成功");
                // RESULT_OK with no data tells the caller an exchange was placed.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }
}
