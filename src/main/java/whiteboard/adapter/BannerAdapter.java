/*
 * Feeds a RecyclerView of banners. Each row shows a Lottie animation with a title and subtitle
 * taken from three parallel arrays at the same index.
 */
package whiteboard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.cynorel.whiteboardlib.R;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerHolder> {

    public final int[] imageResIds;
    public final String[] titles;
    public final String[] subtitles;

    public BannerAdapter(int[] imageResIds, String[] titles, String[] subtitles) {
        this.imageResIds = imageResIds;
        this.titles = titles;
        this.subtitles = subtitles;
    }

    @Override
    public int getItemCount() {
        // The count comes from imageResIds alone, so titles and subtitles must be at least as
        // long, or bindBanner throws ArrayIndexOutOfBoundsException.
        return imageResIds.length;
    }

    @NonNull
    @Override
    public BannerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView attach the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_item, parent, false);
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BannerHolder holder, int position) {
        bindBanner(holder, position);
    }

    public void bindBanner(BannerHolder holder, int position) {
        // setAnimation with an int loads from a raw resource id, so imageResIds holds raw
        // animation resources.
        holder.animationView.setAnimation(imageResIds[position]);
        holder.title.setText(titles[position]);
        holder.subtitle.setText(subtitles[position]);
    }

    public static class BannerHolder extends RecyclerView.ViewHolder {
        public LottieAnimationView animationView;
        public TextView title;
        public TextView subtitle;

        /**
         * Views are looked up once per holder and reused on every rebind.
         */
        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            animationView = itemView.findViewById(R.id.animationView);
            title = itemView.findViewById(R.id.tv_context1);
            subtitle = itemView.findViewById(R.id.tv_context2);
        }
    }

}
