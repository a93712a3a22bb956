/*
 * Shows a short toast for every outcome of a request whose response resolves to a Token: the
 * failure message, the success code, or the data error message, all through the context held from
 * construction.
 */
package com.y.shopmallproject.shop.util.JsonParse;

import android.content.Context;
import android.widget.Toast;

import com.y.shopmallproject.shop.data.entity.Token;
import com.y.shopmallproject.shop.util.JsonResponseResolverCallback;

public class NormalCallBack extends JsonResponseResolverCallback<Token> {

    private Context context;

    public NormalCallBack(Context context) {
        // Token.class tells the parent resolver which type to build from the response.
        super(Token.class);
        this.context = context;
    }

    @Override
    protected void onRequestFailure(int network_error, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDataSuccess(Token respond, String result, String code) {
        // Only the code string is shown; the parsed Token and the raw result are not used.
        Toast.makeText(context, code, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDataError(int error_code, String error_msg) {
        Toast.makeText(context, error_msg, Toast.LENGTH_SHORT).show();
    }

}
