/*
 * Binds shopping-cart rows (ShopCartEntity.DataBean) into a RecyclerView and reports user edits to
 * the caller. setProductList replaces the list and uses DiffUtil, keyed on pid, to notify only the
 * rows that changed. onBindViewHolder styles each row by its status and wires up the checkbox, the
 * quantity buttons and the link to the detail screen. Checkbox state lives in the static
 * Data.checkedList keyed by pid rather than in the rows, so it survives rebinding and is shared
 * with any other code reading that field. Quantity edits go only to the row's TextView and to
 * OnChangeShopCart, and the bound DataBean stays unchanged until the caller passes in a new list.
 */
package com.y.shopmallproject.shop.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.baselibrary.utils.GlideImageFacade;
import com.y.shopmallproject.shop.data.Data;
import com.y.shopmallproject.shop.data.entity.ShopCartEntity;
import com.y.shopmallproject.shop.ui.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class Adapter_ListView_cart extends RecyclerView.Adapter<Adapter_ListView_cart.HolderView> {


    /**
     * Current rows. setProductList replaces the whole list and every bind reads from it, so it
     * must be the list the last notification described.
     */
    List<ShopCartEntity.DataBean> mProductList = new ArrayList<>();
    /**
     * Edit mode. When true, rows with status 0 or 2 get an enabled checkbox. toShowEdit and
     * dismissEdit set it and also rebind the rows.
     */
    public boolean isEdit = false;
    private Context context;
    /**
     * Notified of checkbox toggles. When it is null, a toggle only updates Data.checkedList.
     */
    private onCheckedChanged listener;
    /**
     * Notified of quantity changes from the minus and plus buttons; may be null.
     */
    public OnChangeShopCart onChangeShopCart;

    public Adapter_ListView_cart(Context context) {
        this.context = context;
    }

    /**
     * Swaps in a new list. Both lists must be non-null, and every title and price must be
     * non-null, because the diff calls equals on them.
     */
    public void setProductList(final List<ShopCartEntity.DataBean> productList) {

        if (mProductList == null) {
            mProductList = productList;
            notifyItemRangeInserted(0, productList.size());
        } else {
            // calculateDiff runs synchronously here, so inside the callback mProductList still
            // refers to the old list; the reassignment must come after it.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return mProductList.size();
                }

                @Override
                public int getNewListSize() {
                    return productList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Rows count as the same item when their pid matches. For example, old [pid 5,
                    // pid 7] against new [pid 7] gives one removal at position 0 and a content
                    // check for pid 7.
                    return mProductList.get(oldItemPosition).getPid() == productList.get(newItemPosition).getPid();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    ShopCartEntity.DataBean mNewProduct = productList.get(newItemPosition);
                    ShopCartEntity.DataBean mOldProduct = mProductList.get(oldItemPosition);
                    // A change in title, status, count or price rebinds the row.
                    return mNewProduct.getPid() == mOldProduct.getPid()
                            && mNewProduct.getTitle().equals(mOldProduct.getTitle())
                            && mNewProduct.getStatus() == mOldProduct.getStatus()
                            && mNewProduct.getCount() == mOldProduct.getCount()
                            && mNewProduct.getPrice().equals(mOldProduct.getPrice());
                }
            });
            // Replaced before dispatch so that the binds and getItemCount calls triggered by the
            // dispatched notifications read the new list.
            mProductList = productList;
            // Dispatch the update to this adapter
            result.dispatchUpdatesTo(this);
        }
    }


    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_listview_cart, parent, false);
        return new HolderView(view);
    }

    @Override
    public void onBindViewHolder(final HolderView holder, int position) {
        final ShopCartEntity.DataBean mProduct = mProductList.get(position);
        // The original price is shown struck through next to the current price, and both get a ￥
        // prefix.
        holder.old_price.setText("￥" + mProduct.getSc_price());
        holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_price.setText("￥" + mProduct.getPrice());
        holder.tv_name.setText(mProduct.getTitle());
        // This text is the starting point for the minus and plus handlers, which parse the count
        // back from it.
        holder.num.setText(mProduct.getCount() + "");

        // Status 0 greys the row and shows a fixed expired notice in place of the sku. Its
        // checkbox is usable only in edit mode.
        if (mProduct.getStatus() == 0) {
            holder.ll_warning.setVisibility(View.GONE);
            holder.itemViewlayout.setBackgroundResource(R.color.background);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.text_gray));
            holder.ll_normal.setVisibility(View.GONE);
            holder.tv_type_color.setText("产品已过期，不能购买");
            if (isEdit) {
                holder.cb_choice.setEnabled(true);
                holder.cb_choice.setClickable(true);
            }else{
                holder.cb_choice.setEnabled(false);
                holder.cb_choice.setClickable(false);
            }

        } else if (mProduct.getStatus() == 2) {
            holder.ll_warning.setVisibility(View.VISIBLE);
            holder.itemViewlayout.setBackgroundResource(R.color.white);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.text_black));
            holder.ll_normal.setVisibility(View.VISIBLE);
            holder.tv_type_color.setText(mProduct.getSku());
            if (isEdit) {
                holder.cb_choice.setEnabled(true);
                holder.cb_choice.setClickable(true);
            }else{
                holder.cb_choice.setEnabled(false);
                holder.cb_choice.setClickable(false);
            }
        } else if (mProduct.getStatus() == 1) {
            holder.cb_choice.setEnabled(true);
            holder.cb_choice.setClickable(true);
            holder.ll_warning.setVisibility(View.GONE);
            holder.itemViewlayout.setBackgroundResource(R.color.white);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.text_black));
            holder.ll_normal.setVisibility(View.VISIBLE);
            holder.tv_type_color.setText(mProduct.getSku());
        }

        // The checked state is read from Data.checkedList by pid, so a recycled holder shows the
        // right state for its new row.
        boolean isChecked = Data.checkedList.get(mProduct.getPid());
        holder.cb_choice.setChecked(isChecked);
        holder.cb_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles from the stored value rather than from the CheckBox's own state. It
                // reports the new value before writing it back, so a listener that reads
                // Data.checkedList during getChoiceData still sees the old value.
                boolean checked = !Data.checkedList.get(mProduct.getPid());
                holder.cb_choice.setChecked(checked);
                if (listener != null) {
                    listener.getChoiceData(mProduct.getCart_id(), mProduct.getPid(), mProduct.getCount(), checked);
                }
                Data.checkedList.put(mProduct.getPid(), checked);
            }
        });
        holder.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product detail screen with the row's pid under the "id" extra.
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("id", mProduct.getPid());
                context.startActivity(intent);
            }
        });

        GlideImageFacade.loadCommonImage(holder.iv_adapter_list_pic, mProduct.getImg());

        holder.reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the count back from the TextView, so repeated taps build on each other
                // without a new list. For example, 3 becomes 2 and onChange(pid, 2, vid) fires. At
                // 1 nothing happens, so the count never drops below 1.
                int count = Integer.parseInt(holder.num.getText().toString().trim());
                if (count > 1) {
                    count--;
                    holder.num.setText(count + "");
                    if (onChangeShopCart != null)
                        onChangeShopCart.onChange(mProduct.getPid(), count, mProduct.getVid());
                }

            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper bound: 5 becomes 6 and onChange(pid, 6, vid) fires.
                int count = Integer.parseInt(holder.num.getText().toString().trim());
                count++;
                holder.num.setText(count + "");
                if (onChangeShopCart != null)
                    onChangeShopCart.onChange(mProduct.getPid(), count, mProduct.getVid());


            }
        });

    }

    @Override
    public int getItemCount() {
        return mProductList.size();
    }

    /**
     * Enters edit mode; notifyDataSetChanged rebinds every row so the status 0 and 2 checkboxes
     * become active.
     */
    public void toShowEdit() {
        isEdit = true;
        notifyDataSetChanged();
    }

    /**
     * Leaves edit mode and rebinds every row so those checkboxes are disabled again.
     */
    public void dismissEdit() {
        isEdit = false;
        notifyDataSetChanged();
    }

    /**
     * Receives the cart id, pid, count and new checked value on each checkbox tap.
     */
    public interface onCheckedChanged {
        void getChoiceData(int cartId, int pid, int count, boolean isChecked);
    }

    public void setOnCheckedChanged(onCheckedChanged listener) {
        this.listener = listener;
    }

    public void setOnChangeShopCart(OnChangeShopCart onChangeShopCart) {
        this.onChangeShopCart = onChangeShopCart;
    }

    /**
     * Receives the pid, the new count and the row's vid on each quantity change.
     */
    public interface OnChangeShopCart {
        void onChange(int id, int num, String vid);
    }

    /**
     * Looks up the row's views once per inflated view so that binds avoid repeated findViewById
     * calls.
     */
    public class HolderView extends RecyclerView.ViewHolder {
        private final LinearLayout itemViewlayout;
        private final LinearLayout rightLayout;
        private final ImageView iv_adapter_list_pic;
        private final TextView old_price;
        private final TextView tv_price;
        private final TextView add;
        private final TextView reduce;
        private final TextView num;
        private final RelativeLayout ll_warning;
        private final RelativeLayout ll_normal;
        private TextView tv_name;
        private TextView tv_type_color;
        private CheckBox cb_choice;

        public HolderView(View itemView) {
            super(itemView);
            itemViewlayout = itemView.findViewById(R.id.itemViewlayout);
            rightLayout = itemView.findViewById(R.id.rightLayout);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type_color = itemView.findViewById(R.id.tv_type_color);
            cb_choice = itemView.findViewById(R.id.cb_choice);
            iv_adapter_list_pic = itemView.findViewById(R.id.iv_adapter_list_pic);
            reduce = itemView.findViewById(R.id.reduce);
            // Unlike the other ids, this one resolves from the base library's R class.
            add = itemView.findViewById(com.y.baselibrary.R.id.add);
            num = itemView.findViewById(R.id.num);
            tv_price = itemView.findViewById(R.id.tv_price);
            old_price = itemView.findViewById(R.id.old_price);
            ll_warning = itemView.findViewById(R.id.ll_warning);
            ll_normal = itemView.findViewById(R.id.ll_normal);
        }
    }

}
