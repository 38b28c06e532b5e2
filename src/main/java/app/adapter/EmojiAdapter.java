/*
 * Lists every emoji from EmojiMap.emojiIcons as a padded image and reports taps on one. The
 * constructor copies the map's entries once, so the grid follows the map's iteration order at that
 * moment. Each entry pairs the bracketed code that the chat adapters look up with its drawable id.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DensityUtil;
import app.util.EmojiMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EmojiAdapter extends RecyclerView.Adapter<EmojiAdapter.EmojiHolder> {

    public List<Map.Entry<String, Integer>> entries = new ArrayList<>();
    public OnItemClickListener<Map.Entry<String, Integer>> listener;

    public static class EmojiHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView emojiView;

        public EmojiHolder(View itemView) {
            super(itemView);
            emojiView = (AppCompatImageView) itemView;
        }
    }

    public EmojiAdapter() {
        Iterator<Map.Entry<String, Integer>> iterator = EmojiMap.emojiIcons.entrySet().iterator();
        while (iterator.hasNext()) {
            entries.add(iterator.next());
        }
    }

    private void onItemClick(EmojiHolder holder, Map.Entry<String, Integer> entry, View v) {
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition(), entry);
        }
    }

    public Map.Entry<String, Integer> getEntry(int position) {
        return entries.get(position);
    }

    @Override
    public void onBindViewHolder(EmojiHolder holder, int position) {
        Map.Entry<String, Integer> entry = getEntry(position);
        holder.emojiView.setImageResource(entry.getValue());
        // Hands the tapped entry itself to the listener, with the position read by
        // getAdapterPosition at tap time.
        holder.emojiView.setOnClickListener(v -> onItemClick(holder, entry, v));
    }

    @Override
    public EmojiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code with no layout, so EmojiHolder casts itemView straight to the
        // image view.
        AppCompatImageView emojiView = new AppCompatImageView(parent.getContext());
        // Adds 5dp of padding at the top and bottom, converted to pixels for the parent's density;
        // the sides stay at zero.
        emojiView.setPadding(0, DensityUtil.dp2px(parent.getContext(), 5.0F),
                0, DensityUtil.dp2px(parent.getContext(), 5.0F));
        return new EmojiHolder(emojiView);
    }

    public void setListener(OnItemClickListener<Map.Entry<String, Integer>> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }
}
