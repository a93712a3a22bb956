/*
 * Drives the address-management screen. It loads the user's receiving addresses, deletes one or
 * marks one as default through ManagerAddressModel, and reports the outcome to a
 * SimpleViewInterface. Delete and set-default both reload the list on success, so the view then
 * gets a fresh onSuccess or onFailure from load. The caller passes the token in on each call.
 */
package com.y.shopmallproject.shop.presenter;

import android.content.Context;
import android.util.Log;

import com.y.shopmallproject.shop.data.entity.ReceiveAddressEntity;
import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.inter.SimpleViewInterface;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;
import com.y.shopmallproject.shop.viewmodel.ManagerAddressModel;

import java.util.List;

/**
 * 管理收货地址展现层
 */
public class ManagerAddressPresenter {
    /**
     * Created once and shared by all three requests.
     */
    private final ManagerAddressModel model;
    private SimpleViewInterface view;
    private Context context;

    public ManagerAddressPresenter(Context context, SimpleViewInterface view) {
        this.context = context;
        this.view = view;
        model = new ManagerAddressModel();
    }

    /**
     * Serves both the first load and the reload that follows a successful delete or set-default.
     */
    public void load(String token) {
        model.load(token, new JsonResponseResolverCallback<ReceiveAddressEntity>(ReceiveAddressEntity.class) {
            @Override
            protected void onRequestFailure(int network_error, String msg) {
                view.onFailure(msg);
            }

            @Override
            protected void onDataSuccess(ReceiveAddressEntity respond, String result, String msg) {
                List<ReceiveAddressEntity.DataBean> data = respond.getData();
                Log.i(getClass().getName(), " manager result-->" + data);
                // An empty or null list goes to onFailure with a fixed message instead, so
                // onSuccess always receives at least one address.
                if (data != null && data.size() > 0) {
                    view.onSuccess(data);
                } else {
                    view.onFailure("无收货地址");
                }
            }

            @Override
            protected void onDataError(int err_num, String msg) {
                view.onFailure(msg);
            }
        });
    }

    /**
     * 删除收货地址
     *
     * @param id 收货地址id
     */
    public void deleteReceiverAddress(final String token, final int id) {
        // All three outcomes call view.onFailure with the server message, success included; success
        // then reloads the list, as the server may have made another address the default.
        model.delete(token, id, new JsonResponseResolverCallback<Token>(Token.class) {
            @Override
            protected void onRequestFailure(int network_error, String msg) {
                view.onFailure(msg);
            }

            @Override
            protected void onDataSuccess(Token respond, String result, String msg) {
                view.onFailure(msg);
                // The token captured as final is reused for the reload, so the list reflects the
                // deletion.
                load(token);
            }

            @Override
            protected void onDataError(int err_num, String msg) {
                view.onFailure(msg);
            }
        });
    }

    public void updateDBList(final List<ReceiveAddressEntity> data, final ReceiveAddressEntity defaultAddress) {

    }

    /**
     * 设置默认收货地址
     *
     * @param id 收货地址id
     */
    public void setDefault(final String token, final int id) {
        // Like delete, every outcome reports through onFailure, success included, and success
        // reloads the list so that it shows the new default.
        model.setDefault(token, id, new JsonResponseResolverCallback<Token>(Token.class) {

            @Override
            protected void onRequestFailure(int network_error, String msg) {
                view.onFailure(msg);
            }

            @Override
            protected void onDataSuccess(Token respond, String result, String msg) {
                view.onFailure(msg);
                load(token);
            }

            @Override
            protected void onDataError(int err_num, String msg) {
                view.onFailure(msg);
            }
        });
    }
}
