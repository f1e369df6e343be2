/*
 * Turns per-page sample arrays into bitmaps for a list of images. setData stores the size, pages,
 * value range, marker arrays and scale, and updateMode then chooses plain waveform mode, counting
 * waveforms, or spectrogram mode, counting secondaryWaveforms, where each row is a spectrogram
 * above a waveform strip. onBindViewHolder reads the edge samples of the neighbouring pages into
 * the shared paging fields before rendering through WaveformRenderer. This way each page is
 * rendered together with the last two samples of the previous page and the first samples of the
 * next.
 */
package at.csd.emurmuru.fragment.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.R;
import at.csd.emurmuru.audio.WaveformRenderer;

import java.util.ArrayList;

/**
 * Adapter for sound wave images.
 */

public class SoundListAdapter extends RecyclerView.Adapter<SoundListAdapter.SoundViewHolder> {
    // Data properties
    private int width;
    /**
     * In spectrogram mode the top 75% of this height goes to the spectrogram and the bottom 25% to
     * the waveform strip.
     */
    private int height;
    private float[] s1Values;
    private float[] s2Values;
    // Paging properties
    private double minValue = 0.0;
    private double maxValue = 0.0;
    /**
     * Shared paging fields, rewritten in onBindViewHolder just before each render, so they hold
     * the neighbours of the row bound last.
     */
    private float paging_last1 = 0f;
    private float paging_last2 = 0f;
    private float paging_first1 = 0f;
    private float paging_first2 = 0f;
    private float scale = 0f;
    // Signal image mode properties
    private boolean spectrogramMode = false;
    /**
     * When false, empty arrays are passed to the renderer in place of s1Values and s2Values.
     */
    private boolean showS1S2 = true;
    // Primary image data
    private ArrayList<float[]> waveforms = new ArrayList<>();
    // Secondary image data
    private ArrayList<float[][]> secondaryWaveforms = new ArrayList<>();

    /**
     * Passed to every renderWaveform call; clear sets it to null.
     */
    private Context context;

    // Simple view holder, only holding the image view
    static class SoundViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

         SoundViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }

    /**
     * Creates the adapter for the given context.
     */
    public SoundListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Render the spectrogram with the waveform below it into one bitmap.
     *
     * @param spectrogram The spectogram
     * @param position The position
     * @param waveform The waveform as a float list/array
     * @return bitmap
     */
    private Bitmap renderBitmap(float[][] spectrogram, int position, float[] waveform) {
        // For example, width 600 and height 400 give a 600×300 spectrogram and a 600×100 waveform
        // strip drawn at y = 300.
        Bitmap spectrogramBitmap =
                WaveformRenderer.renderSpectrogram(spectrogram, maxValue, minValue);
        Bitmap scaledSpectrogramBitmap =
                Bitmap.createScaledBitmap(spectrogramBitmap, width, (int) (0.75f * height), true);

        Bitmap waveformBitmap;
        if (this.showS1S2) {
            waveformBitmap =
                    WaveformRenderer.renderWaveform(true, waveform, position,
                            width, (int) (0.25f * height),
                            paging_last1, paging_last2,
                            paging_first1, paging_first2, context, s1Values, s2Values, scale);
        } else {
            float[] empty = new float[0];
            waveformBitmap =
                    WaveformRenderer.renderWaveform(true, waveform, position,
                            width, (int) (0.25f * height),
                            paging_last1, paging_last2,
                            paging_first1, paging_first2,
                            context, empty, empty, scale);
        }

        // The combined bitmap uses the spectrogram bitmap's config.
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, spectrogramBitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(scaledSpectrogramBitmap, 0, 0, null);
        canvas.drawBitmap(waveformBitmap, 0, 0.75f*height, null);

        return resultBitmap;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list for the current mode, so switching modes when the lists
        // differ in size changes the number of rows.
        if (spectrogramMode) {
            return secondaryWaveforms.size();
        }
        return waveforms.size();
    }

    @Override
    public SoundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sound, parent, false);
        // The root of item_sound must be an ImageView, or this cast throws ClassCastException.
        return new SoundViewHolder((ImageView) view);
    }

    /**
     * Only the primary list is emptied; secondaryWaveforms is kept, so the spectrogram-mode row
     * count does not change.
     */
    public void clear(){
        waveforms.clear();
        this.context = null;
    }

    /**
     * The lists are stored by reference, not copied, so later changes to them show after a notify;
     * a null list becomes an empty one.
     */
    public void setData(int width, int height, ArrayList<float[]> waveforms, ArrayList<float[][]> secondaryWaveforms,
                        double minValue, double maxValue,
                        float[] s1Values, float[] s2Values, float scale,
                        boolean spectrogramMode, boolean showS1S2) {
        this.width = width;
        this.height = height;
        if (waveforms != null) {
            this.waveforms = waveforms;
        } else {
            this.waveforms = new ArrayList<>();
        }
        if (secondaryWaveforms != null) {
            this.secondaryWaveforms = secondaryWaveforms;
        } else {
            this.secondaryWaveforms = new ArrayList<>();
        }
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.s1Values = s1Values;
        this.s2Values = s2Values;
        this.scale = scale;

        // Ends in notifyDataSetChanged, so every row is rebound with the new data.
        updateMode(spectrogramMode, showS1S2);
    }

    public void updateMode(boolean spectrogramMode, boolean showS1S2) {
        this.showS1S2 = showS1S2;
        this.spectrogramMode = spectrogramMode;

        if (spectrogramMode) {
            notifyItemChanged(secondaryWaveforms.size());
        } else {
            notifyItemChanged(waveforms.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(SoundViewHolder item, int position) {
        // Both modes read the primary waveform at this position, so each spectrogram row also
        // needs a waveforms entry.
        float[] waveform = waveforms.get(position);
        int count = waveforms.size();

        // The first page has no predecessor, so both previous-edge values are height / 2, for
        // example 200 for height 400.
        if (position > 0) {
            float[] last_waveform = waveforms.get(position - 1);
            // Last two samples of the previous page, which therefore needs at least two samples.
            paging_last1 = last_waveform[last_waveform.length - 1];
            paging_last2 = last_waveform[last_waveform.length - 2];
        } else {
            paging_last1 = height / 2f;
            paging_last2 = height / 2f;
        }

        // On the last page both next-edge values repeat the page's own final sample.
        if (position < count - 1) {
            float[] next_waveform = waveforms.get(position + 1);
            paging_first1 = next_waveform[0];
            paging_first2 = next_waveform[1];
        } else {
            paging_first1 = waveform[waveform.length - 1];
            paging_first2 = waveform[waveform.length - 1];
        }

        if (spectrogramMode) {
            // Rows without a secondary entry, with fewer than two waveform samples or spectrogram
            // rows, or with zero height get no new bitmap, so a recycled holder keeps its old
            // image.
            if (secondaryWaveforms.size() > position) {
                float[][] secondaryWaveform = secondaryWaveforms.get(position);
                if (waveform.length > 1 && height > 0 && secondaryWaveform.length > 1) {
                    Bitmap renderedWaveform = renderBitmap(secondaryWaveform, position, waveform);
                    item.imageView.setImageBitmap(renderedWaveform);
                }
            }
        } else {
            // Same skip rule as in spectrogram mode: a page with fewer than two samples, or zero
            // height, leaves the image unchanged.
            if (waveform.length > 1 && height > 0) {
                if (showS1S2) {
                    Bitmap renderedWaveform =
                            WaveformRenderer
                                    .renderWaveform(false,
                                            waveform,
                                            position,
                                            width,
                                            height,
                                            paging_last1,
                                            paging_last2,
                                            paging_first1,
                                            paging_first2,
                                            context,
                                            s1Values,
                                            s2Values,
                                            scale);
                    item.imageView.setImageBitmap(renderedWaveform);
                } else {
                    float[] empty = new float[0];
                    Bitmap renderedWaveform =
                            WaveformRenderer
                                    .renderWaveform(false,
                                            waveform,
                                            position,
                                            width,
                                            height,
                                            paging_last1,
                                            paging_last2,
                                            paging_first1,
                                            paging_first2,
                                            context,
                                            empty,
                                            empty,
                                            scale);
                    item.imageView.setImageBitmap(renderedWaveform);
                }
            }
        }
    }
}
