/*
 * Lists products with an image, a name, a discounted and an original price, and an action label,
 * in one of two modes chosen at construction. In mode 0 the label shows whether each product is
 * already listed, and taps on listed products are ignored. In any other mode every row reads as a
 * purchase and every tap reaches the listener. A missing product image falls back to the shared
 * default address.
 */
package com.ixmevik.intelligence.library.live.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.live.model.ProductBean;
import com.ixmevik.intelligence.library.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyHolder> {

    private List<ProductBean> mList = new ArrayList<>();
    private OnRecyclerItemListener<ProductBean> mOnItemClickListener;
    /**
     * This field is static and public, so one change affects every instance; it is used whenever a
     * product's image is null or empty.
     */
    public static String mDefaultUrl = "https://cdn.example/images/default_service.png";
    private int type;// 0 选品 1 购买

    public ProductAdapter(int type) {
        this.type = type;
    }

    public void setOnItemClickListener(OnRecyclerItemListener<ProductBean> value) {
        this.mOnItemClickListener = value;
    }

    public void addItem(ProductBean bean) {
        if (bean == null) {
            return;
        }
        mList.add(bean);
    }

    public void addItems(List<ProductBean> list) {
        if (list == null) {
            return;
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public ProductBean getItem(int position) {
        return mList.get(position);
    }

    public List<ProductBean> getAllItems() {
        return mList;
    }

    public void clearAll() {
        this.mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        ProductBean item = getItem(position);
        // TextUtils.isEmpty covers both null and an empty string, so either case falls back to the
        // default image.
        AppUtils.loadImage(holder.itemView.getContext(), TextUtils.isEmpty(item.getGoodsImage()) ? mDefaultUrl : item.getGoodsImage(), holder.ivHead, R.mipmap.ic_liveroom_default);
        holder.tvName.setText(item.getGoodsName());
        holder.tvPrice.setText("￥" + item.getDiscountPrice());
        holder.tvPrice2.setText("￥" + item.getOriginalPrice());
        // This is a nested choice: mode 0 gives "已上架" for a listed product or "上架" for one not yet
        // listed, and any other mode always gives "购买".
        holder.tvShelves.setText(type == 0 ? item.hasShelves() ? "已上架" : "上架" : "购买");
        holder.itemView.setOnClickListener(v -> {
            // In mode 0, an already listed product swallows the tap, so the listener never sees
            // it; in other modes hasShelves is not checked.
            if (this.type == 0 && item.hasShelves()) {
                return;
            }
            if (this.mOnItemClickListener != null) {
                this.mOnItemClickListener.onItemClicked(holder.getAdapterPosition(), item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tvPrice;

        public TextView tvPrice2;
        public ImageView ivHead;
        public TextView tvShelves;


        public MyHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.head_iv);
            tvName = itemView.findViewById(R.id.name_tv);
            tvPrice = itemView.findViewById(R.id.price_tv);
            tvPrice2 = itemView.findViewById(R.id.price2_tv);
            tvShelves = itemView.findViewById(R.id.shelves_tv);
        }
    }
}
