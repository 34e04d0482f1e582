/*
 * Builds a user menu popup. It has a header showing login state (background, avatar and name), a
 * login row, a logout row guarded by a confirmation dialog, an exit row, and caller-added menu
 * rows. The constructor runs initView, which creates the adapter over the menuItems list. addItem
 * appends to that same list, and the new rows appear once showAsDropDown or refreshUserInfo tells
 * the adapter the data changed. refreshUserInfo reads the stored token and user info to choose the
 * logged-in or logged-out header, and it sets the window's size, so it has to run before the popup
 * is shown. Row taps, login and exit go to the UserMenuListener passed in.
 */
package com.cynorel.whiteboardlib.popuwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.Utils.EventBusPoster;
import com.cynorel.whiteboardlib.Utils.GlideLoader;
import com.cynorel.whiteboardlib.bean.UserInfoBean;
import com.cynorel.whiteboardlib.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import app.core.PrefsUtils;

import device.GsonHolder;

import androidx.core.content.ContextCompat;

public class UserMenuPopup extends PopupWindow {
    public Context context;
    public View popupView;
    public ImageView userBackground;
    public ImageView avatarImage;
    public TextView nameText;
    public LinearLayout exitLoginLayout;
    public List menuItems;
    public RecyclerView recyclerView;
    public MenuAdapter menuAdapter;
    public boolean showIcon;
    public UserMenuListener listener;
    public int itemLayoutId;

    /**
     * There is no super(context) call, so the no-argument PopupWindow constructor runs and the
     * window starts with zero width and height; only refreshUserInfo gives it a size.
     */
    public UserMenuPopup(Context context, boolean showSelectMark, int itemLayoutId , UserMenuListener listener) {
        this.context = context;
        this.showIcon = showSelectMark;
        this.listener = listener;
        this.itemLayoutId = itemLayoutId;
        initView();
    }

    /**
     * Appends to the list the adapter already holds without notifying it. The change appears at
     * the next showAsDropDown or refreshUserInfo.
     */
    public void addItem(MenuItem2 newItem) {
        menuItems.add(newItem);
    }

    public void refreshUserInfo() {
        setWidth((int) context.getResources().getDimension(R.dimen.dp_222));
        // A non-empty stored token counts as logged in. The stored userInfo JSON is then parsed
        // for the avatar path and the name.
        if(!PrefsUtils.getStringOrEmpty("token").isEmpty()){
            String userInfoStr = PrefsUtils.getStringOrEmpty("userInfo");
            UserInfoBean beanEntity = GsonHolder.gson.fromJson(userInfoStr,UserInfoBean.class);
            Glide.with(context).load(R.mipmap.bg_user_login).into(userBackground);
            // An empty icon path falls back to the bundled ic_mine image, the same one used when
            // logged out.
            if (!TextUtils.isEmpty(beanEntity.getUserIconPath())) {
                GlideLoader.loadCircleImage(context,avatarImage,beanEntity.getUserIconPath());
            } else {
                Glide.with(context).load(R.mipmap.ic_mine).into(avatarImage);
            }
            nameText.setText(beanEntity.getUserName());
            exitLoginLayout.setVisibility(View.VISIBLE);
            // The logged-in height, dp_373, goes with the visible exit-login row; the logged-out
            // branch hides that row and uses dp_342.
            setHeight((int) context.getResources().getDimension(R.dimen.dp_373));
        }else{
            Glide.with(context).load(R.mipmap.bg_user_no_login).into(userBackground);
            Glide.with(context).load(R.mipmap.ic_mine).into(avatarImage);
            nameText.setText(context.getString(R.string.user_not_logged_in));
            exitLoginLayout.setVisibility(View.GONE);
            setHeight((int) context.getResources().getDimension(R.dimen.dp_342));
        }
        menuAdapter.notifyDataSetChanged();
    }
    public final void initView() {
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        menuItems = new ArrayList();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = inflater.inflate(R.layout.radio_pop_view, null);
        setContentView(popupView);
        recyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerview);
        menuAdapter = new MenuAdapter(context, menuItems, listener, showIcon, itemLayoutId);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(menuAdapter);
        userBackground = (ImageView) popupView.findViewById(R.id.iv_user_bg);
        avatarImage = (ImageView) popupView.findViewById(R.id.iv_mine);
        nameText = (TextView) popupView.findViewById(R.id.tv_name);
        exitLoginLayout = popupView.findViewById(R.id.ll_exit_login);

        // The login row acts only when no token is stored: it asks the listener to log in and
        // closes the menu. When a token is stored, the tap does nothing.
        popupView.findViewById(R.id.rl_login).setOnClickListener(
                v -> {
                    if(TextUtils.isEmpty(PrefsUtils.getStringOrEmpty("token"))){
                        listener.onLoginClick();
                        dismiss();
                    }
                }
        );
        // Logout happens only on the confirmation dialog's confirm, which posts the text message
        // "0" through EventBusPoster and closes the menu. Cancel leaves the menu open.
        popupView.findViewById(R.id.ll_exit_login).setOnClickListener(
                v -> {
                    ConfirmDialog    mConfirmDialog = new ConfirmDialog(context,context.getString(R.string.tv_logout),context.getString(R.string.tv_logout_confirm),
                            context.getString(R.string.tv_galbetro_quit),context.getString(R.string.tv_galbetro_no), ContextCompat.getColor(context, R.color.colors_666666),ContextCompat.getColor(context, R.color.colors_error_red),
                            new ConfirmDialog.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    EventBusPoster.postTextMessage("0");
                                    dismiss();
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                    mConfirmDialog.showDialog();
                }
        );
        // The exit row notifies the listener on every tap and then closes the menu.
        popupView.findViewById(R.id.tv_exit_app).setOnClickListener(
                v -> {
                    listener.onExitClick();
                    dismiss();
                }
        );
    }
    /**
     * Refreshes the rows after showing, so items added with addItem since construction are drawn.
     */
    @Override
    public void showAsDropDown(View parent, int xoff, int yoff) {
        super.showAsDropDown(parent, xoff, yoff);
        menuAdapter.notifyDataSetChanged();
    }
    public static class MenuItem2 {
        public String title;
        public int iconRes; // 图标资源ID
        public boolean selected; // 是否选中

        public MenuItem2(String title,  int iconRes, boolean selected) {
            this.iconRes = iconRes;
            this.selected = selected;
            this.title = title;
        }
    }

    /**
     * Shares the popup's menuItems list and listener. Every row is forced to dp_39 high, both when
     * created and when bound.
     */
    public static class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
        public Context context;
        public boolean showIcon;
        public List items;
        public UserMenuListener listener;
        public int itemLayoutId;

        public MenuAdapter(Context context, List items, UserMenuListener listener, boolean showIcon, int itemLayoutId) {
            this.context = context;
            this.items = items;
            this.showIcon = showIcon;
            this.listener = listener;
            this.itemLayoutId = itemLayoutId;
        }

        @NonNull
        @Override
        public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
            ViewGroup.MarginLayoutParams marginLayoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            int spaceHeight = (int) context.getResources().getDimension(R.dimen.dp_39);
            marginLayoutParams.height = spaceHeight;
            view.setLayoutParams(marginLayoutParams);
            MenuViewHolder viewHolder = new MenuViewHolder(view);
            // showIcon is applied once per created holder, so the setting also holds for rows that
            // are later recycled.
            if (showIcon) {
                viewHolder.iconImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iconImage.setVisibility(View.GONE);
            }
            // With the default view type of 0, this reads the first item. bindItem then sets the
            // check mark again for the bound position.
            MenuItem2 item = (MenuItem2)items.get(viewType);
            if (item.selected) {
                viewHolder.checkImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkImage.setVisibility(View.GONE);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            bindItem(holder, position);
        }

        public void bindItem(MenuViewHolder holder, int position) {

            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            int spaceHeight = (int) context.getResources().getDimension(R.dimen.dp_39);
            layoutParams.height = spaceHeight;
            holder.itemView.setLayoutParams(layoutParams);

            // The position is the one captured at bind time. It goes with the row view to
            // UserMenuListener.onItemClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position, holder.itemView);
                }
            });
            MenuItem2 item = (MenuItem2)items.get(position);
            holder.iconImage.setImageResource(item.iconRes);
            holder.titleText.setText(item.title);
            if (item.selected) {
                holder.checkImage.setVisibility(View.VISIBLE);
            } else {
                holder.checkImage.setVisibility(View.GONE);
            }
        }


        @Override
        public int getItemCount() {
            return items.size();
        }
        /**
         * Looks up the title, icon and check views by id, so any layout passed as itemLayoutId
         * must contain tv, iv and iv_right.
         */
        public static class MenuViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconImage;
            public ImageView checkImage;
            public TextView titleText;

            public MenuViewHolder(@NonNull View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.tv);
                iconImage = (ImageView) itemView.findViewById(R.id.iv);
                checkImage = (ImageView) itemView.findViewById(R.id.iv_right);
            }
        }
    }


    /**
     * Callbacks for a menu row tap (its position and row view), the exit row and the login row.
     * All three are called directly on the listener given to the constructor.
     */
    public interface UserMenuListener {
        void onItemClick(int position, View view);

        void onExitClick();
        void onLoginClick();
    }
}
