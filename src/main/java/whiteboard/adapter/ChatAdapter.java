/*
 * Shows a list of ChatMessage items as chat bubbles, choosing a right- or left-aligned layout from
 * each message's type and showing its content with a short month-day time stamp. Messages are
 * appended with addMessage or edited in place with updateMessageContent, and each of these
 * notifies only the affected row.
 */
package whiteboard.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynorel.whiteboardlib.R;
import com.cynorel.whiteboardlib.entity.ChatMessage;
import com.cynorel.whiteboardlib.view.roundview.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends RecyclerView.Adapter {
    public final List<ChatMessage> messages;
    public final Context context;

    public ChatAdapter(Context context, List<ChatMessage> messages) {
        this.context = context;
        // A null list is replaced with an empty one so that addMessage can append without a null
        // check.
        this.messages = messages == null ? new ArrayList<>() : messages;
    }

    @Override
    public int getItemCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChatViewHolder vh = (ChatViewHolder) holder;
        ChatMessage message = messages.get(position);
        vh.contentView.setText(message.getContent());
        // The timestamp is formatted as month-day plus 24-hour time, so no year is shown.
        CharSequence timeStr = DateFormat.format("MM-dd HH:mm", message.getTimestamp());
        vh.timeView.setText(timeStr);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 1 uses the right-hand layout; every other type, including 0, uses the left-hand
        // one.
        if (viewType == 1) {
            view = inflater.inflate(R.layout.item_ai_chat_right, parent, false);
        } else {
            view = inflater.inflate(R.layout.item_ai_chat_left, parent, false);
        }
        return new ChatViewHolder(view);
    }

    public void addMessage(ChatMessage message) {
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    public void updateMessageContent(int index, String content) {
        // Out-of-range indexes are ignored without error, so a stale index after the list shrinks
        // does nothing.
        if (index >= 0 && index < messages.size()) {
            messages.get(index).setContent(content);
            notifyItemChanged(index);
        }
    }

    /**
     * Returns the live list; edits made through it are not shown until the caller notifies the
     * adapter.
     */
    public List<ChatMessage> getMessages() {
        return messages;
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {

        public RoundTextView contentView;
        public TextView timeView;

        public ChatViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tvMessage);
            timeView = itemView.findViewById(R.id.tvTime);
        }
    }
}
