/*
 * Drives a ListView of saved delivery addresses. Each row shows the name, phone, the joined
 * province, city, area and street text, and a default-address checkbox. Server changes go through
 * ManagerAddressPresenter using the token given to the constructor. Tapping the checkbox asks for
 * that address to become the default; delete asks for confirmation, then calls the presenter and
 * drops the row locally. When toSelect is set, edit_layout is hidden and tapping a row hands its
 * address to toSelectCallback; otherwise, edit opens ActivityEditAddressActivity with that
 * address.
 */
package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.entity.ReceiveAddressEntity;
import com.y.shopmallproject.shop.presenter.ManagerAddressPresenter;
import com.y.shopmallproject.shop.ui.ActivityEditAddressActivity;
import com.y.shopmallproject.shop.util.ToastDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class ItemRecipientAddressAdapter extends BaseAdapter {

    private String loginToken;
    private LayoutInflater layoutInflater;
    private List<ReceiveAddressEntity.DataBean> objects = new ArrayList<>();
    private Context context;
    private ManagerAddressPresenter presenter;
    /**
     * Read on every getView, so the list must be redrawn after changing it before the rows switch
     * mode.
     */
    public boolean toSelect = false;
    /**
     * May stay null; row taps in select mode then do nothing.
     */
    public ToSelectCallback toSelectCallback;

    public ItemRecipientAddressAdapter(Context context, String accessToken, List<ReceiveAddressEntity.DataBean> list, ManagerAddressPresenter MPresenter) {
        super();
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        loginToken = accessToken;
        // Replaces the empty default list with the caller's list, held by reference, so local
        // deletes remove entries from the caller's list too.
        objects = list;
        presenter = MPresenter;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public ReceiveAddressEntity.DataBean getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.item_receive_address, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        final ReceiveAddressEntity.DataBean object = getItem(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();

        initializeViews(position,object, holder, convertView);
        return convertView;
    }

    private void initializeViews(final int position, final ReceiveAddressEntity.DataBean object, final ViewHolder holder, View convertView) {
        // Only the value 1 counts as default, and any other value unchecks the box. Both cases
        // must be set because the view may be recycled from a default row.
        if (object.is_defalut == 1) {
            holder.commonAddressCheck.setChecked(true);
        } else {
            holder.commonAddressCheck.setChecked(false);
        }
        holder.receiverName.setText(object.name);
        holder.mPhone.setText(object.tel);
        // The parts are joined with no separator; for example, "A", "B", "C" and "D" become
        // "ABCD".
        holder.mAddress.setText(object.province_str + object.city_str + object.area_str + object.address);

        holder.commonAddressCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the address that is already default does nothing. Otherwise the request
                // goes to the presenter, which reloads the list once the server has set it; until
                // then the rows show the local is_defalut (the box's own toggle is undone).
                if (object.is_defalut != 1) {
                    presenter.setDefault(loginToken, object.id);
                }
                notifyDataSetChanged();
            }
        });

        // Both branches set the row listener, so a recycled view does not keep the select handler
        // after select mode is turned off.
        if (toSelect) {
            holder.editLayout.setVisibility(View.GONE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (toSelectCallback != null) {
                        toSelectCallback.toSelect(object);
                    }
                }
            });
        } else {
            holder.editLayout.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(null);
        }

        // Edit and delete listeners are reattached on every bind so they capture this row's entry
        // and position, not those of the row the view was recycled from.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, ActivityEditAddressActivity.class)
                        .putExtra("isToCreate", false)
                        .putExtra("address",object));
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(position,object.id);
            }
        });

    }

    /**
     * Nothing changes until the dialog's listener runs. It calls the presenter, then removes the
     * entry at the given position from the local list and redraws, without waiting for a server
     * reply.
     */
    public void delete(final int position, final int id){
        ToastDialogUtil.warning(context, "提示", "确定要删除这条地址吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.deleteReceiverAddress(loginToken, id);
                objects.remove(position);
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }

    /**
     * Only stores the flag and does not redraw; the rows pick it up on their next getView.
     */
    public void setToSelect(boolean toSelect) {
        this.toSelect = toSelect;
    }

    protected class ViewHolder {
        private CheckBox commonAddressCheck;
        private TextView mAddress;
        private TextView receiverName;
        private TextView mPhone;
        private TextView delete;
        private TextView edit;
        private final LinearLayout editLayout;

        public ViewHolder(View view) {
            commonAddressCheck = (CheckBox) view.findViewById(R.id.common_address_check);
            delete = (TextView) view.findViewById(R.id.delete);
            edit = (TextView) view.findViewById(R.id.edit);
            receiverName = (TextView) view.findViewById(R.id.receiver_name);
            mPhone = (TextView) view.findViewById(R.id.phone);
            mAddress = (TextView) view.findViewById(R.id.address);
            editLayout = (LinearLayout) view.findViewById(R.id.edit_layout);
        }
    }

    public void setToSelectCallback(ToSelectCallback toSelectCallback) {
        this.toSelectCallback = toSelectCallback;
    }

    public interface ToSelectCallback {
        /**
         * Receives the tapped row's own entry object from the adapter's list.
         */
        void toSelect(ReceiveAddressEntity.DataBean object);
    }

}
