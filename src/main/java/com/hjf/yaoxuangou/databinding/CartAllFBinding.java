/*
 * Binds the cart screen's root view and drives visibility from two Boolean variables. bind()
 * checks the root's tag, and the constructor looks each view up once by id and schedules a first
 * binding. Each setter stores its value, marks the binding dirty and fires a property change.
 * bindViews then applies both values on the next rebind.
 */
package com.hjf.yaoxuangou.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.BR;
import com.hjf.yaoxuangou.R;

/**
 * Binding of cart_all_f, as the data-binding compiler would write it: isEmpty shows the empty
 * block in place of the list and the bottom bar, isLoading the loading label.
 */
public class CartAllFBinding extends BaseBinding {
    public final View actionbar;
    public final View back;
    public final TextView edit;
    public final RecyclerView listViewCart;
    public final CheckBox cbCartAll;
    public final TextView tvCartAllprice;
    public final TextView tvCartBuyOrDel;
    public final TextView descri;
    public final TextView tvGoShop;
    private final View emptyLayout;
    private final View bottomBar;
    private final View loading;
    /**
     * Both flags start null, and bindViews treats null as false, so before any setter runs the
     * list and bottom bar show while the empty block and the loading label stay hidden.
     */
    private Boolean mIsEmpty;
    private Boolean mIsLoading;

    private CartAllFBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
        actionbar = root.findViewById(R.id.actionbar);
        back = root.findViewById(R.id.back);
        edit = root.findViewById(R.id.edit);
        listViewCart = root.findViewById(R.id.list_view_cart);
        cbCartAll = root.findViewById(R.id.cb_cart_all);
        tvCartAllprice = root.findViewById(R.id.tv_cart_allprice);
        tvCartBuyOrDel = root.findViewById(R.id.tv_cart_buy_or_del);
        descri = root.findViewById(R.id.descri);
        tvGoShop = root.findViewById(R.id.tv_goShop);
        emptyLayout = root.findViewById(R.id.cart_empty);
        bottomBar = root.findViewById(R.id.cart_bottom);
        loading = root.findViewById(R.id.cart_loading);
        // Clears the layout tag that bind() just matched; setRootTag then records this binding on
        // the root view.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so the default visibilities apply even if
        // no setter is ever called.
        invalidateAll();
    }

    public static CartAllFBinding bind(View view, Object bindingComponent) {
        // Calling equals on the literal makes a null tag fail this check instead of throwing
        // NullPointerException.
        if (!"layout/cart_all_f_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CartAllFBinding(bindingComponent, view);
    }

    public void setIsEmpty(Boolean isEmpty) {
        mIsEmpty = isEmpty;
        invalidateAll();
        notifyPropertyChanged(BR.isEmpty);
    }

    public void setIsLoading(Boolean isLoading) {
        mIsLoading = isLoading;
        invalidateAll();
        notifyPropertyChanged(BR.isLoading);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id, such as BR.comment, returns false, meaning this binding has no such
        // variable. A non-Boolean value for these ids throws ClassCastException.
        if (variableId == BR.isEmpty) {
            setIsEmpty((Boolean) variable);
        } else if (variableId == BR.isLoading) {
            setIsLoading((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void bindViews() {
        boolean isEmpty = Boolean.TRUE.equals(mIsEmpty);
        // All three views follow the one flag: with isEmpty true only emptyLayout shows, and
        // otherwise the list and bottomBar show.
        emptyLayout.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        listViewCart.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        bottomBar.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        loading.setVisibility(Boolean.TRUE.equals(mIsLoading) ? View.VISIBLE : View.GONE);
    }
}
