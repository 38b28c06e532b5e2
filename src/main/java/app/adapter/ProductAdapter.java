/*
 * Lists products with an image, a name, a current and a second price, and an action label. The
 * label's text and the click handling depend on a mode fixed at construction. Mode 0 labels items
 * as shelved or to be shelved and ignores taps on shelved products. Any other mode labels every
 * item as a purchase and reports every tap. clearProducts and addProducts each redraw the whole
 * list.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.intelligence.library.live.model.Product;

import com.ixmevik.intelligence.library.R;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    public List<Product> products = new ArrayList<>();
    public int mode;
    public OnItemClickListener<Product> listener;
    /**
     * Loaded for any product whose image URL is null or empty. The field is static and public, so
     * one assignment changes it for every adapter.
     */
    public static String defaultImageUrl = "https://cdn.example/images/service.png";

    public static class ProductHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameView, priceView, originalPriceView, shelvesView;

        public ProductHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.head_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            priceView = itemView.findViewById(R.id.price_tv);
            originalPriceView = itemView.findViewById(R.id.price2_tv);
            shelvesView = itemView.findViewById(R.id.shelves_tv);
        }
    }

    public ProductAdapter(int mode) {
        this.mode = mode;
    }

    public void addProducts(List<Product> list) {
        if (list == null) {
            return;
        }
        products.addAll(list);
        notifyDataSetChanged();
    }

    public void clearProducts() {
        products.clear();
        notifyDataSetChanged();
    }

    private void onItemClick(Product product, ProductHolder holder, View v) {
        // Products already on the shelf are not clickable in mode 0
        if (mode == 0 && product.isOnShelf()) {
            return;
        }
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition(), product);
        }
    }

    public Product getProduct(int position) {
        return products.get(position);
    }

    @Override
    public void onBindViewHolder(ProductHolder holder, int position) {
        Product product = getProduct(position);
        AppUtils.loadImage(holder.itemView.getContext(), TextUtils.isEmpty(product.getImageUrl()) ? defaultImageUrl : product.getImageUrl(), holder.imageView, R.mipmap.ic_liveroom_default);
        holder.nameView.setText(product.getName());
        // Each price value is joined to the currency sign as it is, so its formatting comes from
        // its string form.
        holder.priceView.setText("￥" + product.getPrice());
        holder.originalPriceView.setText("￥" + product.getPrice2());
        // Mode 0 shows "已上架" for a shelved product and "上架" otherwise, and any other mode always
        // shows "购买". For example, in mode 1 a shelved product shows "购买" and its tap still
        // reaches the listener.
        holder.shelvesView.setText(mode == 0 ? (product.isOnShelf() ? "已上架" : "上架") : "购买");
        holder.itemView.setOnClickListener(v -> onItemClick(product, holder, v));
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
        return new ProductHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public void setListener(OnItemClickListener<Product> listener) {
        this.listener = listener;
    }
}
