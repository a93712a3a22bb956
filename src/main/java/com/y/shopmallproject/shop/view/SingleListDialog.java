/*
 * Shows name and value pairs from GoodDetail property entries in a list dialog pinned to the
 * bottom of the screen. Callers pass entries through setData, which copies them into the dialog's
 * own list. onCreate inflates the layout, attaches a vertical RecyclerView with the inner adapter
 * and stretches the window across the screen. The adapter reads that shared list directly, so
 * setData works whether it runs before or after the dialog is shown.
 */
package com.y.shopmallproject.shop.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.entity.GoodDetail;

import java.util.ArrayList;
import java.util.List;

public class SingleListDialog extends Dialog {
    private Context context;
    /**
     * The adapter reads this list; setData swaps its contents, not the reference, so the adapter
     * keeps seeing the same object.
     */
    List<GoodDetail.DataBean.PropertyBean> data=new ArrayList<>();
    private TextView title;
    private RecyclerView list;
    private MyAdapter adapter;
    private ImageView cancle;

    public SingleListDialog( Context context) {
        super(context);
        this.context=context;
    }

    public SingleListDialog( Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }


    protected SingleListDialog( Context context, boolean cancelable,  DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context=context;
    }

    /**
     * Before onCreate the adapter is still null, so only the copy happens and the adapter built
     * later reads the stored entries.
     */
    public void setData(List<GoodDetail.DataBean.PropertyBean> data){
        this.data.clear();
        this.data.addAll(data);
        if(adapter!=null)
           adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_good_param);
        title=findViewById(R.id.title);
        list=findViewById(R.id.list);
        cancle=findViewById(R.id.cancle);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter=new MyAdapter();
        list.setAdapter(adapter);
        // Window attributes are set after setContentView so the dialog spans the full width, is
        // only as tall as its content and sits at the bottom edge.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.BOTTOM;
        window.setAttributes(params);
        // The close image is the dialog's only built-in way to dismiss itself.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleListDialog.this.dismiss();
            }
        });
    }

    /**
     * Inner, non-static class so it can use the dialog's context and data list.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder>{
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.item_good_param,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // Each row puts the entry's name into paramName and its getV value into
                // paramContent.
                holder.paramName.setText(data.get(position).getName());
                holder.paramContent.setText(data.get(position).getV());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            private final TextView paramName;
            private final TextView paramContent;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                paramName=itemView.findViewById(R.id.paramName);
                paramContent=itemView.findViewById(R.id.paramContent);
            }
        }
    }
}
