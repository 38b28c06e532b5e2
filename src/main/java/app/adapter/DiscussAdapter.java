/*
 * Shows chat messages as rows with a sender name, an avatar and message text in which bracketed
 * emoji codes become inline images. Callers fill the public items list through addItems or
 * clearItems, and each call redraws the whole list. onBindViewHolder encodes the content and swaps
 * each known code for an img tag whose source is the resource id. Html.fromHtml then calls
 * emojiDrawable to turn each id into a scaled drawable. Taps on the avatar go to the listener with
 * the row's current position.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.intelligence.library.R;

import app.util.AppUtils;
import app.util.EmojiMap;

import app.message.ChatMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscussAdapter extends RecyclerView.Adapter<DiscussAdapter.DiscussHolder> {

    public List<ChatMessage> items = new ArrayList<>();
    public OnItemClickListener<ChatMessage> listener;

    public static class DiscussHolder extends RecyclerView.ViewHolder {

        public TextView nameView, messageView;
        public ImageView headView;

        public DiscussHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
            messageView = itemView.findViewById(R.id.message_tv);
            headView = itemView.findViewById(R.id.head_iv);
        }
    }

    /**
     * Image getter for Html.fromHtml, where source is the id text written by onBindViewHolder.
     * Text that is not a number, or an id that is not among the emoji map values, yields null.
     * Bounds are two thirds of the intrinsic size, so a 48x48 drawable becomes 32x32.
     */
    public static Drawable emojiDrawable(DiscussHolder holder, String source) {
        int id;
        try {
            id = Integer.parseInt(source);
        } catch (NumberFormatException e) {
            return null;
        }
        if (!EmojiMap.emojiIcons.containsValue(id)) {
            return null;
        }
        Drawable drawable = holder.itemView.getContext().getResources().getDrawable(id);
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() / 1.5f), (int) (drawable.getIntrinsicHeight() / 1.5f));
        return drawable;
    }

    private void onItemClick(DiscussHolder holder, ChatMessage message, View v) {
        if (listener != null) {
            // getAdapterPosition is read at tap time, so it follows later inserts and can be
            // RecyclerView.NO_POSITION if the row is gone.
            listener.onItemClick(holder.getAdapterPosition(), message);
        }
    }

    public void addItems(List<ChatMessage> list) {
        if (list == null) {
            return;
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    public ChatMessage getItem(int position) {
        return items.get(position);
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DiscussHolder holder, int position) {
        ChatMessage msg = getItem(position);
        // The lazy match takes the shortest bracketed run, so "[a][b]" gives two matches rather
        // than one.
        Pattern p = Pattern.compile("\\[(.+?)\\]");
        // Encoding first makes angle brackets in the message show as text, while square brackets
        // survive encoding, so the codes still match.
        Matcher matcher = p.matcher(TextUtils.htmlEncode(msg.getContent()));
        StringBuffer sb = new StringBuffer();
        holder.nameView.setText(msg.getName() + "：");
        AppUtils.loadImage(holder.itemView.getContext(), msg.getAvatarUrl(), holder.headView, R.mipmap.ic_person);
        // Replace known [emoji] codes with inline images
        while (matcher.find()) {
            // The key is the whole match with its brackets. Unknown codes are not replaced, and
            // the next appendReplacement or appendTail copies them through as plain text.
            Integer id = EmojiMap.emojiIcons.get(matcher.group());
            if (id != null) {
                matcher.appendReplacement(sb, "<img src='" + id + "'/>");
            }
        }
        matcher.appendTail(sb);
        Spanned spanned = Html.fromHtml(sb.toString(), (source) -> emojiDrawable(holder, source), null);
        holder.messageView.setText(spanned);
        holder.headView.setOnClickListener(v -> onItemClick(holder, msg, v));
    }

    @Override
    public DiscussHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discuss, parent, false);
        return new DiscussHolder(itemView);
    }

    public void setListener(OnItemClickListener<ChatMessage> listener) {
        this.listener = listener;
    }
}
