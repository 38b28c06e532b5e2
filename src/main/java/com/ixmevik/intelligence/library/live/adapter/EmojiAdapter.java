/*
 * Lists every emoji from EmojiUtils.EMOJI_MAP as a tappable image in a RecyclerView. The
 * constructor copies the map's entries once, in the map's iteration order. Each row is a bare
 * AppCompatImageView built in code with 5dp of padding above and below. A tap passes the entry,
 * with its code as key and its drawable id as value, to the listener.
 */
package com.ixmevik.intelligence.library.live.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtil;
import com.ixmevik.intelligence.library.utils.EmojiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.MyHolder> {

    private List<Map.Entry<String, Integer>> mList = new ArrayList<>();
    private OnRecyclerItemListener<Map.Entry<String, Integer>> mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerItemListener<Map.Entry<String, Integer>> value) {
        this.mOnItemClickListener = value;
    }

    public EmojiAdapter() {
        // The entries are taken only once, so emoji added to the map later do not appear in an
        // adapter that already exists.
        for (Map.Entry<String, Integer> entry : EmojiUtils.EMOJI_MAP.entrySet()) {
            mList.add(entry);
        }
    }

    public Map.Entry<String, Integer> getItem(int position) {
        return mList.get(position);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AppCompatImageView imageView = new AppCompatImageView(parent.getContext());
        imageView.setPadding(0, DensityUtil.dp2px(parent.getContext(), 5.0f),
                0, DensityUtil.dp2px(parent.getContext(), 5.0f));
        return new MyHolder(imageView);
    }


    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Map.Entry<String, Integer> item = getItem(position);
        holder.imageView.setImageResource(item.getValue());
        holder.imageView.setOnClickListener(v -> {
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
        public AppCompatImageView imageView;

        public MyHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes an AppCompatImageView as the
            // row view.
            imageView = (AppCompatImageView) itemView;
        }
    }
}
