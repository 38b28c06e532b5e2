/*
 * Shows a live room message feed whose first row is a fixed notice and whose later rows are chat
 * messages with an optional colored sender name. Messages are appended one at a time with
 * addMessage, which redraws the whole list. Binding builds an HTML string from the name prefix and
 * then the content, with known bracket codes replaced by img tags. Html.fromHtml resolves each img
 * tag through emojiDrawable.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.message.ChatMessage;

import com.ixmevik.intelligence.library.R;

import app.util.EmojiMap;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.NoticeHolder> {

    /**
     * Index 0 always holds the notice, because the constructor adds it first and addMessage only
     * appends. onBindViewHolder relies on this when it skips encoding for row 0.
     */
    public List<ChatMessage> messages = new ArrayList<>();

    public static class NoticeHolder extends RecyclerView.ViewHolder {

        public TextView messageView;

        public NoticeHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.message_tv);
        }
    }

    public MessageAdapter() {
        ChatMessage msg = new ChatMessage();
        msg.setContent("<span style=\"color:#FF0000;\">通知: 欢迎来到直播间。直播间内禁止未成年人打赏礼物或进行直播/连麦，禁止主播诱导观众私下交易，直播及连麦时禁止出现违法违规、色情低俗、诱导欺诈、抽烟酗酒等内容。请谨慎判断，理性消费，避免财产及人身损失，发现违规行为请及时投诉。</span>");
        messages.add(msg);
    }

    /**
     * Resolves an img source to an emoji drawable. Text that is not a number, or an id not among
     * the emoji map values, gives null. Bounds are two thirds of the intrinsic size, so a drawable
     * 30 pixels wide becomes 20.
     */
    public static Drawable emojiDrawable(NoticeHolder holder, String source) {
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

    /**
     * A null message is ignored, and a non-null one goes to the end, after the notice.
     */
    public void addMessage(ChatMessage message) {
        if (message == null) {
            return;
        }
        messages.add(message);
        notifyDataSetChanged();
    }

    public ChatMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        ChatMessage msg = getMessage(position);
        Pattern p = Pattern.compile("\\[(.+?)\\]");
        // Row 0 is the notice that the constructor writes as HTML; chat text is shown as typed.
        Matcher matcher = p.matcher(position == 0 ? msg.getContent() : TextUtils.htmlEncode(msg.getContent()));
        StringBuffer sb = new StringBuffer();
        // The name is encoded and wrapped in a green span that ends in a full-width colon. Empty
        // or null names get no prefix, so the row shows the content alone.
        if (!TextUtils.isEmpty(msg.getName())) {
            sb.append("<span style=\"color:#00C06F;\">");
            sb.append(TextUtils.htmlEncode(msg.getName()));
            sb.append("：</span>");
        }
        // Replace known [emoji] codes with inline images
        while (matcher.find()) {
            Integer id = EmojiMap.emojiIcons.get(matcher.group());
            if (id != null) {
                matcher.appendReplacement(sb, "<img src='" + id + "'/>");
            }
        }
        matcher.appendTail(sb);
        Spanned spanned = Html.fromHtml(sb.toString(), (source) -> emojiDrawable(holder, source), null);
        holder.messageView.setText(spanned);
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new NoticeHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
