/*
 * Supplies the thumbnails of a filter gallery. The constructor decodes one sample drawable, and
 * getView runs the preset at the requested position over it the first time that position is drawn,
 * caching the result so later scrolls reuse it. The gallery position, item id and preset index are
 * the same number.
 */
package com.gardatix.happybirthdaycakeframes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gardatix.happybirthdaycakeframes.graphics.CommandsPreset;

/**
 * Filter strip of the editors: item i previews CommandsPreset.Preset.get(i) on a sample
 * thumbnail, so the gallery position is the preset index. Each preview is computed once.
 */
public class ImageAdapterFilter extends BaseAdapter {

    private final Context context;
    private final Bitmap thumbnail;
    /**
     * One slot per preset, null until getView first fills it; every computed preview then stays in
     * memory for the adapter's life.
     */
    private final Bitmap[] previews = new Bitmap[CommandsPreset.Preset.size()];

    public ImageAdapterFilter(Context context) {
        this.context = context;
        thumbnail = BitmapFactory.decodeResource(context.getResources(), R.drawable.imagew_1);
    }

    @Override
    public int getCount() {
        return CommandsPreset.Preset.size();
    }

    @Override
    public Object getItem(int position) {
        return CommandsPreset.Preset.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView, otherwise a new one is built;
        // layout params and scale type are set again each time, so recycled views cannot keep
        // stale settings.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(150, 150));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (previews[position] == null) {
            previews[position] = CommandsPreset.Preset.get(position).process(thumbnail);
        }
        imageView.setImageBitmap(previews[position]);
        return imageView;
    }
}
