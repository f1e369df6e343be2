/*
 * Binds topic rows with up to three headings from a list the adapter holds by reference and also
 * returns from getTopics. addTopic appends non-null topics without notifying, so callers refresh
 * the view themselves. Binding hides null headings, renders heading 2 as HTML and styles rows by
 * itemViewType. Row clicks go to a single listener with the holder's adapter position.
 */
package at.csd.emurmuru.fragment.recycler;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.R;
import at.csd.emurmuru.helper.FormatHelper;
import at.csd.emurmuru.state.Topic;

import java.util.ArrayList;

public class TopicListAdapter extends RecyclerView.Adapter<TopicListAdapter.TopicViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<Topic> topics;
    private OnItemClickListener listener;
    Context context;
    /**
     * Computed once in the constructor, 10 dp on the left and 30 dp at top and bottom, and applied
     * only to rows with itemViewType 1.
     */
    int leftPadding;
    int topPadding;
    int bottomPadding;

    public class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView heading1Text;
        TextView heading2Text;
        TextView heading3Text;

        TopicViewHolder(View itemView) {
            super(itemView);
            heading1Text = itemView.findViewById(R.id.heading_1_tv);
            heading2Text = itemView.findViewById(R.id.heading_2_tv);
            heading3Text = itemView.findViewById(R.id.heading_3_tv);

            itemView.setOnClickListener(this);
        }

        /**
         * Reports the adapter position at the time of the click; nothing is sent while no listener
         * is set.
         */
        @Override
        public void onClick(View view) {
            if(listener != null){
                listener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    public TopicListAdapter(Context context, ArrayList<Topic> topics) {
        this.inflater = LayoutInflater.from(context);
        this.topics = topics;
        this.context = context;
        FormatHelper formatHelper = new FormatHelper(context.getResources().getDisplayMetrics());
        topPadding = bottomPadding = formatHelper.dpToPx(30);
        leftPadding = formatHelper.dpToPx(10);
    }

    @Override
    public void onBindViewHolder(TopicViewHolder topicViewHolder, int i) {
        Topic topicItem = getTopic(i);

        //header items get extra left, top and bottom padding
        if(topicItem != null && topicItem.itemViewType == 1)
            topicViewHolder.itemView.setPadding(leftPadding, topPadding, 0, bottomPadding);

        if (topicItem != null && context != null) {

            // Rows with itemViewType 2 get an accent-coloured, upper-case heading 1 and a
            // default-colour heading 2; other types leave these text styles unchanged.
            if(topicItem.itemViewType == 2){
                topicViewHolder.heading1Text.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
                topicViewHolder.heading1Text.setAllCaps(true);

                topicViewHolder.heading2Text.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.deafult_text));
                topicViewHolder.heading2Text.setAllCaps(false);
            }

            // A null heading hides its text view rather than showing it empty.
            // Each is shown first, since a recycled row may have hidden it for an earlier topic.
            topicViewHolder.heading1Text.setVisibility(View.VISIBLE);
            if (topicItem.heading_1 != null)
                topicViewHolder.heading1Text.setText(topicItem.heading_1);
            else
                topicViewHolder.heading1Text.setVisibility(View.GONE);

            //the second heading may contain HTML
            topicViewHolder.heading2Text.setVisibility(View.VISIBLE);
            if (topicItem.heading_2 != null) {
                // FROM_HTML_MODE_COMPACT exists from API 24 (N); older devices use the
                // single-argument fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    topicViewHolder.heading2Text.setText(Html.fromHtml(topicItem.heading_2, Html.FROM_HTML_MODE_COMPACT));
                }
                else {
                    topicViewHolder.heading2Text.setText(Html.fromHtml(topicItem.heading_2));
                }
            }
            else
                topicViewHolder.heading2Text.setVisibility(View.GONE);

            topicViewHolder.heading3Text.setVisibility(View.VISIBLE);
            if (topicItem.heading_3 != null)
                topicViewHolder.heading3Text.setText(topicItem.heading_3);
            else
                topicViewHolder.heading3Text.setVisibility(View.GONE);
        }
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_list, viewGroup,  false);
        return new TopicViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, and addTopic creates a list on first use.
        if (topics != null)
            return topics.size();
        return 0;
    }

    /**
     * Appends without notifying; callers call notifyDataSetChanged themselves, as
     * SoundLibraryFragment does.
     */
    public void addTopic(Topic topic) {
        if (topics == null) {
            topics = new ArrayList<>();
        }
        if (topic != null) {
            topics.add(topic);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it show after the next notify.
     */
    public ArrayList<Topic> getTopics() {
        return topics;
    }

    /**
     * Throws IndexOutOfBoundsException outside 0 to getItemCount() - 1, which is why the click
     * handlers check the count first.
     */
    public Topic getTopic(int position) {
        return topics.get(position);
    }

    /**
     * Moves the row on screen only. The list from getTopics is reordered by the caller.
     */
    public void moveItem(int fromPosition, int toPosition) {
        notifyItemMoved(fromPosition, toPosition);
    }
}
