/*
 * Shows chat lines in a RecyclerView, each row holding a head image, the sender name and the
 * message, with bracketed emoji codes found in EmojiUtils.EMOJI_MAP turned into inline drawables.
 * Callers push ChatBean items through addItem or addItems, which append to one list and refresh
 * the whole list. onBindViewHolder builds an HTML string for each row and hands it to
 * Html.fromHtml, whose image callback turns each numeric src back into a drawable. A listener set
 * with setOnItemClickListener hears taps on the head image.
 */
package com.ixmevik.intelligence.library.live.adapter;

import android.graphics.drawable.Drawable;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.live.model.ChatBean;
import com.ixmevik.intelligence.library.utils.AppUtils;
import com.ixmevik.intelligence.library.utils.EmojiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscussAdapter extends RecyclerView.Adapter<DiscussAdapter.MyHolder> {

    private List<ChatBean> mList = new ArrayList<>();
    private OnRecyclerItemListener<ChatBean> mOnItemClickListener;

    public void setOnItemClickListener(OnRecyclerItemListener<ChatBean> value) {
        this.mOnItemClickListener = value;
    }

    public void addItem(ChatBean bean) {
        if (bean == null) {
            return;
        }
        mList.add(bean);
        notifyDataSetChanged();
    }

    public void addItems(List<ChatBean> list) {
        if (list == null) {
            return;
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public ChatBean getItem(int position) {
        return mList.get(position);
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it skip the adapter's
     * refresh calls.
     */
    public List<ChatBean> getAllItems() {
        return mList;
    }

    public void clearAll() {
        this.mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discuss, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        ChatBean item = getItem(position);
        // 创建匹配器对象
        Matcher matcher = Pattern.compile("\\[(.+?)\\]").matcher(item.getMsg());
        StringBuffer buffer = new StringBuffer();
        holder.tvName.setText(item.getUserName() + "：");
        AppUtils.loadImage(holder.itemView.getContext(), item.getUserIcon(), holder.ivHead,
                R.mipmap.ic_person);
        String msg = item.getMsg();
        // last marks the end of the text already copied into buffer. It moves only past codes that
        // map to a drawable, so an unknown code such as "[abc]" stays as plain text inside the
        // next copied slice.
        int last = 0;
        // 查找符合条件的表情代码，替换为图片标签
        while (matcher.find()) {
            Integer resId = EmojiUtils.EMOJI_MAP.get(matcher.group());
            if (resId != null) {
                // Plain text is HTML-encoded before it goes into the markup, so a message holding
                // "<b>" shows those characters instead of bold text; for example, "hi [smile]!"
                // with "[smile]" mapped becomes "hi <img src='id'/>!".
                buffer.append(TextUtils.htmlEncode(msg.substring(last, matcher.start())));
                buffer.append("<img src='").append(resId).append("'/>");
                last = matcher.end();
            }
        }
        // 将剩余的字符串添加到StringBuffer中
        buffer.append(TextUtils.htmlEncode(msg.substring(last)));

        holder.tvMessage.setText(Html.fromHtml(buffer.toString(), source -> {
            try {
                // The src holds the resource id written into the img tag above; a value that is
                // not a number, or not a resource, makes the getter return null.
                int id = Integer.parseInt(source);
                //根据id从Resources中获取图片
                Drawable d = holder.itemView.getContext().getResources().getDrawable(id);
                // Each emoji is drawn at two thirds of its natural size, so a 48 by 48 drawable
                // gets bounds of 32 by 32.
                d.setBounds(0, 0, (int) (d.getIntrinsicWidth() / 1.5f),
                        (int) (d.getIntrinsicHeight() / 1.5f));
                return d;
            } catch (NumberFormatException | Resources.NotFoundException e) {
                return null;
            }
        }, null));
        holder.ivHead.setOnClickListener(v -> {
            if (this.mOnItemClickListener != null) {
                // The position is read at click time, while item is the bean captured when the row
                // was bound.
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
        public TextView tvMessage;
        public ImageView ivHead;


        public MyHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name_tv);
            tvMessage = itemView.findViewById(R.id.message_tv);
            ivHead = itemView.findViewById(R.id.head_iv);
        }
    }
}
