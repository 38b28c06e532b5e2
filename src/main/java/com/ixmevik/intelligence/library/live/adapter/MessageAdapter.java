/*
 * Shows room messages from the CIM SDK as rich-text rows. The constructor seeds the list with a
 * red notice message, so the list starts with one row and isEmpty returns false until clearAll
 * runs. For each row, onBindViewHolder builds HTML from an optional green sender prefix taken from
 * getExtra, followed by the content with mapped emoji codes swapped for img tags. The Html image
 * callback then resolves those tags into scaled drawables.
 */
package com.ixmevik.intelligence.library.live.adapter;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.farsunset.cim.sdk.android.model.Message;
import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.utils.EmojiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyHolder> {

    private List<Message> mList = new ArrayList<>();
    private OnRecyclerItemListener<Message> mOnItemClickListener;


    public MessageAdapter() {
        Message message = new Message();
        // The content is raw HTML, and it renders as styled text because the bind step puts the
        // content into the markup without encoding it.
        message.setContent("<span style=\"color:#FF0000;\">通知: 欢迎来到直播间。直播间内禁止未成年人打赏礼物或进行直播/连麦，禁止主播诱导观众私下交易，直播及连麦时禁止出现违法违规、色情低俗、诱导欺诈、抽烟酗酒等内容。请谨慎判断，理性消费，避免财产及人身损失，发现违规行为请及时投诉。</span>");
        mList.add(message);
    }

    public void setOnItemClickListener(OnRecyclerItemListener<Message> value) {
        this.mOnItemClickListener = value;
    }

    public void addItem(Message bean) {
        if (bean == null) {
            return;
        }
        mList.add(bean);
        notifyDataSetChanged();
    }

    public void addItems(List<Message> list) {
        if (list == null) {
            return;
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public Message getItem(int position) {
        return mList.get(position);
    }

    public List<Message> getAllItems() {
        return mList;
    }

    public void clearAll() {
        this.mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        Message item = getItem(position);
        // 创建匹配器对象
        Matcher matcher = Pattern.compile("\\[(.+?)\\]").matcher(item.getContent());
        StringBuffer buffer = new StringBuffer();
        // The extra value is added only when it is non-empty, encoded and wrapped in a green span
        // that ends with a full-width colon; a null or empty extra leaves just the content.
        if (!TextUtils.isEmpty(item.getExtra())) {
            buffer.append("<span style=\"color:#00C06F;\">");
            buffer.append(TextUtils.htmlEncode(item.getExtra()));
            buffer.append("：</span>");
        }
        // 查找符合条件的表情代码，替换为图片标签
        while (matcher.find()) {
            Integer resId = EmojiUtils.EMOJI_MAP.get(matcher.group());
            if (resId != null) {
                // appendReplacement copies the content from the previous match up to this one and
                // then adds the img tag. Codes not in the map are skipped here and get copied as
                // text by the next append; for example, "hi [smile]" with "[smile]" mapped ends as
                // "hi <img src='id'/>". The content text itself is not encoded, so any tags in it
                // stay live.
                matcher.appendReplacement(buffer, "<img src='" + resId + "'/>");
            }
        }

        // 将剩余的字符串添加到StringBuffer中
        matcher.appendTail(buffer);
        holder.tvMessage.setText(Html.fromHtml(buffer.toString(), source -> {
            try {
                int id = Integer.parseInt(source);
                //根据id从Resources中获取图片
                Drawable d = holder.itemView.getContext().getResources().getDrawable(id);
                // The bounds are the intrinsic size divided by 1.5, so a 30 by 30 drawable shows
                // at 20 by 20; an unparsable src or a missing resource returns null instead.
                d.setBounds(0, 0, (int) (d.getIntrinsicWidth() / 1.5f),
                        (int) (d.getIntrinsicHeight() / 1.5f));
                return d;
            } catch (NumberFormatException | Resources.NotFoundException e) {
                return null;
            }
        }, null));


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {

        public TextView tvMessage;

        public MyHolder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.message_tv);
        }
    }
}
