/*
 * Lists audience users with an avatar, a name and a link button whose text and background follow
 * the user's linking state. A mode fixed at construction decides whether the button shows: mode 0
 * shows it and any other value hides it. Users only accumulate through addUsers, which redraws the
 * whole list. Taps anywhere on a row reach the listener with the user and the current position.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmevik.intelligence.library.live.model.AudienceUser;

import com.ixmevik.intelligence.library.R;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 观众列表
 */
public class LiveUserAdapter extends RecyclerView.Adapter<LiveUserAdapter.LiveUserHolder> {

    public List<AudienceUser> users = new ArrayList<>();
    /**
     * Read on every bind, so a change reaches rows already on screen only after they are bound
     * again.
     */
    public int mode;
    public OnItemClickListener<AudienceUser> listener;

    public static class LiveUserHolder extends RecyclerView.ViewHolder {

        public ImageView avatarView;
        public TextView nameView, linkView;

        public LiveUserHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.head_iv);
            nameView = itemView.findViewById(R.id.name_tv);
            linkView = itemView.findViewById(R.id.link_tv);
        }
    }

    public LiveUserAdapter(int mode) {
        this.mode = mode;
    }

    private void onItemClick(LiveUserHolder holder, AudienceUser user, View v) {
        if (listener != null) {
            listener.onItemClick(holder.getAdapterPosition(), user);
        }
    }

    /**
     * A null list is ignored. Duplicates are not filtered, so adding the same user twice shows two
     * rows.
     */
    public void addUsers(List<AudienceUser> list) {
        if (list == null) {
            return;
        }
        users.addAll(list);
        notifyDataSetChanged();
    }

    public AudienceUser getUser(int position) {
        return users.get(position);
    }

    @Override
    public void onBindViewHolder(LiveUserHolder holder, int position) {
        AudienceUser user = getUser(position);
        AppUtils.loadImage(holder.itemView.getContext(), user.getAvatarUrl(), holder.avatarView, R.mipmap.ic_liveroom_default);
        holder.nameView.setText(user.getName());
        holder.linkView.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        // Text and background are set even when the button is hidden, so a recycled row never
        // keeps the previous user's state.
        if (user.isLinking()) {
            holder.linkView.setText("结束连麦");
            holder.linkView.setBackgroundResource(R.drawable.shape_button_bg_red);
        } else {
            holder.linkView.setText(R.string.live_link);
            holder.linkView.setBackgroundResource(R.drawable.selector_button_bg);
        }
        // The whole row is the tap target, not only the link button.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, user, v));
    }

    @Override
    public LiveUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_users, parent, false);
        return new LiveUserHolder(itemView);
    }

    public void setListener(OnItemClickListener<AudienceUser> listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
