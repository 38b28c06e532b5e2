/*
 * Lists live-room users, each with a head image, a name and a link button whose label and
 * background follow that user's linked state. The show type given to the constructor decides once,
 * for every row, whether the button is visible at all, and only type 0 shows it. Items are
 * appended through addItem, which refreshes just the new last row, or through addItems, which
 * refreshes all rows. A tap anywhere on a row reports its position and bean to the listener.
 */
package com.ixmevik.intelligence.library.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.intelligence.library.R;
import com.ixmevik.intelligence.library.live.model.LiveUserBean;
import com.ixmevik.intelligence.library.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveUsersAdapter extends RecyclerView.Adapter<LiveUsersAdapter.MyHolder> {

    private List<LiveUserBean> mList = new ArrayList<>();
    private OnRecyclerItemListener<LiveUserBean> mOnItemClickListener;
    /**
     * A value of 0 shows the link button on every row; any other value hides it.
     */
    private int mShowType;

    public LiveUsersAdapter(int showType) {
        this.mShowType = showType;
    }

    public void setOnItemClickListener(OnRecyclerItemListener<LiveUserBean> value) {
        this.mOnItemClickListener = value;
    }

    public void addItem(LiveUserBean bean) {
        if (bean == null) {
            return;
        }
        mList.add(bean);
        // After the add, the new bean sits at size minus one, so only that row is announced as
        // inserted rather than the whole list being redrawn.
        notifyItemInserted(mList.size() - 1);
    }

    public void addItems(List<LiveUserBean> list) {
        if (list == null) {
            return;
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public boolean isEmpty() {
        return mList.isEmpty();
    }

    public LiveUserBean getItem(int position) {
        return mList.get(position);
    }

    public List<LiveUserBean> getAllItems() {
        // Hands out the backing list itself, so edits made through it are not announced to the
        // RecyclerView.
        return mList;
    }

    public void clearAll() {
        this.mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_users, parent, false));
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        LiveUserBean item = getItem(position);
        AppUtils.loadImage(holder.itemView.getContext(), item.getUserIcon(), holder.ivHead, R.mipmap.ic_liveroom_default);
        holder.tvName.setText(item.getUserName());
        holder.tvLink.setVisibility(mShowType == 0 ? View.VISIBLE : View.GONE);
        // Both branches set the text and the background, so a recycled row never keeps the look of
        // the user it showed before.
        if (item.isLinked()) {
            holder.tvLink.setText("结束连麦");
            holder.tvLink.setBackgroundResource(R.drawable.shape_button_bg_red);
        } else {
            holder.tvLink.setText(R.string.live_link);
            holder.tvLink.setBackgroundResource(R.drawable.selector_button_bg);
        }
        // The listener is reattached at every bind, and the position is read with
        // getAdapterPosition at tap time.
        holder.itemView.setOnClickListener(v -> {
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
        public TextView tvLink;
        public ImageView ivHead;


        public MyHolder(View itemView) {
            super(itemView);
            ivHead = itemView.findViewById(R.id.head_iv);
            tvName = itemView.findViewById(R.id.name_tv);
            tvLink = itemView.findViewById(R.id.link_tv);
        }
    }
}
