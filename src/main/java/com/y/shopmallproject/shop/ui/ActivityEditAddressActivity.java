/*
 * Lets the user create or edit a shipping address. onCreate reads the mode flags and, in edit
 * mode, the existing address from the launching intent. The region picker fills the province, city
 * and area ids and the visible region text, and the save button checks the form and sends either
 * an update or an add request. The province, city and area fields are shared by initView, the
 * picker callback and onClick, so whichever of the first two ran last decides what region is
 * submitted. A successful reply closes the screen; any failure only shows the server message.
 */
package com.y.shopmallproject.shop.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.api.ShopApi;
import com.y.shopmallproject.shop.data.entity.ReceiveAddressEntity;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;
import com.y.shopmallproject.shop.util.AddressNewUtils;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

public class ActivityEditAddressActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Stays false unless the intent carries "isToCreate"; when false the screen runs in edit mode
     * and reads the "address" extra.
     */
    private boolean isToCreate;//是否为新增
    /**
     * Only seeds the switch; in edit mode initView later overwrites the switch with the stored
     * flag.
     */
    private boolean isSettingDefault;//是否设置为默认的

    /**
     * Set only in edit mode; its id is what the update request targets.
     */
    private ReceiveAddressEntity.DataBean entity;
    private TextView provinceCityDistrict;
    private EditText detail_address;
    private Switch default_switch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        // Because of the hasExtra guard, a missing extra leaves the field default false, so the
        // fallback value true passed to getBooleanExtra is never used.
        if (getIntent().hasExtra("isToCreate")) {
            isToCreate = getIntent().getBooleanExtra("isToCreate", true);
        }
        if (getIntent().hasExtra("isSettingDefault")) {
            isSettingDefault = getIntent().getBooleanExtra("isSettingDefault", false);
        }

        provinceCityDistrict = (TextView) findViewById(R.id.province_city_district);
        detail_address = (EditText) findViewById(R.id.detail_address);
        default_switch = (Switch) findViewById(R.id.default_switch);
        default_switch.setChecked(isSettingDefault);


        if (isToCreate) {
            setTitle("新增收货地址");
        } else {
            setTitle("修改收货地址");
            entity = (ReceiveAddressEntity.DataBean) getIntent().getSerializableExtra("address");
            // Must run after the views above are looked up, since initView writes into them and
            // would otherwise touch null fields.
            initView(entity);
        }

        findViewById(R.id.save_btn).setOnClickListener(this);
        findViewById(R.id.select_provice).setOnClickListener(this);

    }

    /**
     * Copies the stored region ids into the shared fields, so saving without reopening the picker
     * resubmits the same region; the text field shows the region names instead. A null entity
     * leaves the form empty and the ids at 0.
     */
    private void initView(ReceiveAddressEntity.DataBean entity) {
        if (entity != null) {
            province = entity.getProvince();
            city = entity.getCity();
            area = entity.getArea();
            getReceiverName().setText(entity.name);
            getReceiverPhone().setText(entity.tel);
            provinceCityDistrict.setText(entity.getProvince_str() + " " + entity.getCity_str() + " " + entity.getArea_str());
            detail_address.setText(entity.getAddress());
            // A stored value of 1 checks the switch; any other value leaves it unchecked.
            default_switch.setChecked(entity.is_defalut == 1);

        }
    }

    private EditText getReceiverName() {
        return (EditText) findViewById(R.id.receiver_name);
    }

    private EditText getReceiverPhone() {
        return (EditText) findViewById(R.id.receiver_phone);
    }

    private EditText getStreet() {
        return (EditText) findViewById(R.id.street);
    }

    private EditText getZipCode() {
        return (EditText) findViewById(R.id.zip_code);
    }

    private EditText getDetailAddress() {
        return (EditText) findViewById(R.id.detail_address);
    }

    public Switch getIsDefault() {
        return (Switch) findViewById(R.id.default_switch);
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        if (id == R.id.select_provice) {//选择省市区
            showPickerView(v);
            this.hideSoft(getReceiverPhone().getWindowToken());
        } else if (id == R.id.save_btn) {
            // When check fails it has already shown its prompt, and nothing is sent.
            if (check()) {
                // Uses the same 1/0 encoding that initView reads from is_defalut.
                int isDefault = getIsDefault().isChecked() ? 1 : 0; //是否设置默认
                String receiverName = getReceiverName().getText().toString().trim();
                String receiverPhone = getReceiverPhone().getText().toString().trim();
                String detailAddress = getDetailAddress().getText().toString().trim();//详细地址
                String uid = getLoginToken(false);
                // The update call differs from the add call only by also sending the edited
                // entity's id.
                if (!isToCreate) {
                    ShopApi.updateReceivedAddress(uid, entity.getId(), receiverName, receiverPhone, province, city, area, detailAddress, isDefault,
                            new SubmitAddressCallBack(Token.class));
                } else {
                    ShopApi.addReceivedAddress(uid, receiverName, receiverPhone, province, city, area, detailAddress, isDefault,
                            new SubmitAddressCallBack(Token.class));
                }
            }
        }
    }


    /**
     * Builds a three-level picker from the AddressNewUtils singleton's lists. The selected indices
     * walk the nested lists: for indices (2, 0, 5) it takes the third province, that province's
     * first city and that city's sixth area. The three ids go into the shared fields and the three
     * names, joined by spaces, go into the region text, in the same format initView uses.
     */
    public void showPickerView(View view) {
        AddressNewUtils addressNewUtils = AddressNewUtils.getInstance(this);
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                province = addressNewUtils.options1Items.get(options1).getId();
                city = addressNewUtils.options2Items.get(options1).get(options2).getId();
                area = addressNewUtils.options3Items.get(options1).get(options2).get(options3).getId();
                String tx = addressNewUtils.options1Items.get(options1).getPickerViewText()
                        + " " + addressNewUtils.options2Items.get(options1).get(options2).getName()
                        + " " + addressNewUtils.options3Items.get(options1).get(options2).get(options3).getName();//选中地址名称
                provinceCityDistrict.setText(tx);
            }
        }).setTitleText("").setDividerColor(Color.GRAY).setTextColorCenter(Color.GRAY).setContentTextSize(13).setOutSideCancelable(false).build();
        // Level one is given the item objects while levels two and three get the string lists; the
        // callback still reads ids from the object lists at the same indices.
        pvOptions.setPicker(addressNewUtils.options1Items, addressNewUtils.options2ItemStrs, addressNewUtils.options3ItemStrs);
        pvOptions.show(view);
    }

    /**
     * Region ids submitted on save; they stay 0 until initView or the picker sets them, and check
     * only looks at the region text, not these ids.
     */
    int province = 0;
    int city = 0;
    int area = 0;


    /**
     * Checks the name, phone, region text and detail address in that order; the first empty one
     * shows its prompt and returns false. Input is trimmed first, so whitespace-only input counts
     * as empty.
     */
    private boolean check() {
        if (TextUtils.isEmpty(getReceiverName().getText().toString().trim())) {
            this.showToastInfo("请输入收货人名称");
            return false;
        }
        if (TextUtils.isEmpty(getReceiverPhone().getText().toString().trim())) {
            this.showToastInfo("请输入收货人手机号");
            return false;
        }
        if (TextUtils.isEmpty(provinceCityDistrict.getText().toString().trim())) {
            this.showToastInfo("请选择所在地区");
            return false;
        }
        if (TextUtils.isEmpty(getDetailAddress().getText().toString().trim())) {
            this.showToastInfo("请输入详细地址");
            return false;
        }

        return true;
    }

    /**
     * Shared by the add and update requests. Success shows the message and finishes the screen;
     * both error paths only show the message and keep the form open for another try.
     */
    class SubmitAddressCallBack extends JsonResponseResolverCallback<Token> {

        public SubmitAddressCallBack(Class<Token> tClass) {
            super(tClass);
        }

        @Override
        protected void onRequestFailure(int error_code, String msg) {
            showToastInfo(msg);
        }

        @Override
        protected void onDataSuccess(Token respond, String msg_code, String msg) {
            showToastInfo(msg);
            finish();
        }

        @Override

        protected void onDataError(int error_code, String msg) {
            showToastInfo(msg);
        }
    }


}
