/*
 * Lists the user's delivery addresses and lets them add one or, when opened with an "isSelect"
 * extra, pick one to return to the caller. ManagerAddressPresenter loads the addresses for the
 * login token and reports back through the SimpleViewInterface callbacks onSuccess and onFailure.
 * onSuccess refills objects, the same list the adapter displays, and then notifies the adapter.
 * Loads run in onCreate and in every onResume, so returning from the edit screen refreshes the
 * list.
 */
package com.y.shopmallproject.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.adapter.ItemRecipientAddressAdapter;
import com.y.shopmallproject.shop.data.entity.ReceiveAddressEntity;
import com.y.shopmallproject.shop.inter.SimpleViewInterface;
import com.y.shopmallproject.shop.presenter.ManagerAddressPresenter;
import com.y.shopmallproject.shop.ui.base.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理收货地址
 */
public class ManageAddressActivity extends BaseActionBarActivity implements
        SimpleViewInterface {

    private Button addreceiveaddress;
    /**
     * The adapter holds this same list, so it must be changed in place (clear and addAll), never
     * reassigned.
     */
    private List<ReceiveAddressEntity.DataBean> objects = new ArrayList<>();
    private ListView addresslist;
    private ItemRecipientAddressAdapter addressAdapter;
    private RelativeLayout activitymanageaddress;
    private ManagerAddressPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);
        activitymanageaddress = (RelativeLayout) findViewById(R.id.activity_manage_address);
        addreceiveaddress = (Button) findViewById(R.id.add_recipient_address);
        addresslist = (ListView) findViewById(R.id.address_list);
        presenter = new ManagerAddressPresenter(this, this);
        String loginToken = getLoginToken(false);
        // The progress dialog only covers this first load. onResume follows onCreate and loads
        // again without it, so the first open sends two requests.
        startMaterialProgressDialog();
        presenter.load(loginToken);
        addressAdapter = new ItemRecipientAddressAdapter(this, loginToken, objects, presenter);
        addresslist.setAdapter(addressAdapter);
        addreceiveaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // True only when no address is loaded: a size of 0 gives true, a size of 2 gives
                // false.
                boolean isSettingDefault = objects.size() <= 0;
                Intent intent = new Intent(ManageAddressActivity.this,
                        ActivityEditAddressActivity.class).putExtra("isToCreate", true)
                        .putExtra("isSettingDefault", isSettingDefault);
                startActivity(intent);
            }
        });
        if (getIntent().hasExtra("isSelect")) {
            // Defaults to -1 when absent; the value is echoed back unchanged in the result.
            final int position = getIntent().getIntExtra("position", -1);
            addressAdapter.setToSelect(getIntent().getBooleanExtra("isSelect", false));
            addressAdapter.setToSelectCallback(new ItemRecipientAddressAdapter.ToSelectCallback() {
                @Override
                public void toSelect(ReceiveAddressEntity.DataBean object) {
                    // The result reuses the incoming intent, so the caller also gets back its own
                    // original extras along with the chosen address and position.
                    setResult(RESULT_OK, getIntent().putExtra("data", object).putExtra("position", position));
                    finish();
                }
            });
        }

    }

    @Override
    public void onSuccess(Object msg) {
        stopMaterialProgressDialog();
        if (msg!=null) {
            Log.i(getClass().getName(), msg.toString());
            objects.clear();
            // Unchecked cast: the presenter must pass a List of DataBean, or this line throws
            // ClassCastException.
            objects.addAll((List<ReceiveAddressEntity.DataBean>) msg);
            addressAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object data) {
        stopMaterialProgressDialog();
        // Expects the presenter to report failures as a String message.
        showToastInfo( (String) data);
    }

    @Override
    public void onSubmitProgress() {

    }

    @Override
    public void onStopSubmitProgress() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skips the reload if onCreate has not created the presenter yet.
        if (presenter != null) {
            String loginToken = getLoginToken(false);
            presenter.load(loginToken);
        }
    }


}
