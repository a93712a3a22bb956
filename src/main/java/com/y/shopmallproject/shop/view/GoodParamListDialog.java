/*
 * Bottom sheet style dialog that lists a product's properties as name and value rows. setData may
 * be called before or after the dialog is shown. The rows live in a list the dialog owns, and the
 * inner adapter reads that same list directly, so refilling it in place and notifying the adapter
 * is enough to refresh the view.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjf.yaoxuangou.R;
import com.y.shopmallproject.shop.data.entity.GoodDetail;

import java.util.ArrayList;
import java.util.List;

public class GoodParamListDialog extends Dialog {


    /**
     * Kept for building the layout manager and inflating rows, which happens after construction.
     */
    private Context context;
    private ImageView cancle;
    private TextView title;
    private RecyclerView list;
    private MyAdapter adapter;


    public GoodParamListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public GoodParamListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected GoodParamListDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * One list instance for the dialog's whole life; setData refills it rather than replacing it,
     * so the adapter never holds a stale list.
     */
    List<GoodDetail.DataBean.PropertyBean> data = new ArrayList<>();

    public void setData(List<GoodDetail.DataBean.PropertyBean> data) {
        this.data.clear();
        this.data.addAll(data);
        // Before onCreate there is no adapter yet; onCreate then builds one that reads the list
        // already filled here.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_good_param);
        title = findViewById(R.id.title);
        list = findViewById(R.id.list);
        cancle = findViewById(R.id.cancle);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MyAdapter();
        list.setAdapter(adapter);
        // The window attributes are set after setContentView so the dialog spans the full width,
        // sizes to its content and sits at the bottom of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {


        @NonNull
        @Override
        public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_good_param, parent, false);
            return (new ViewHolder(view));
        }

        @Override
        public void onBindViewHolder(@NonNull MyAdapter.ViewHolder holder, final int position) {
            // Position indexes the shared data list, whose size getItemCount reports.
            holder.paramName.setText(data.get(position).getName());
            holder.paramContent.setText(data.get(position).getV());
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private final TextView paramName;
            private final TextView paramContent;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                paramName = itemView.findViewById(R.id.paramName);
                paramContent = itemView.findViewById(R.id.paramContent);

            }
        }
    }
}
