/*
 * Holds Bitmaps for a RecyclerView, one image_item cell each, and reports a tap on a cell to one
 * listener together with the cell's adapter position.
 */
package prileto.com.depotcontrol.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import prileto.com.depotcontrol.R;

/**
 * RecyclerView adapter of the photos of a traffic. The first image added is the blank cell that
 * starts a capture; it stays last, since every later image goes in before it.
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * List order is screen order; onBindViewHolder reads it by position.
     */
    private final List<Bitmap> images = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addImage(Bitmap image) {
        // Example: with [blank], a new photo goes to index 0, giving [photo, blank]; with [photo,
        // blank], the next one goes to index 1, giving [photo, photo2, blank]. Only the very first
        // image, added to an empty list, is placed without an item after it.
        int position = images.isEmpty() ? 0 : images.size() - 1;
        images.add(position, image);
        // Only the inserted position is announced, so the existing cells shift without a full
        // rebind.
        notifyItemInserted(position);
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false);
        return new ImageHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.image.setImageBitmap(images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView image;

        ImageHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageItem);
            // The holder itself listens for clicks on its whole cell.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // The position is read at click time, so it reflects inserts made after the cell
                // was bound; with no listener set, the click is ignored.
                onItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }
}
