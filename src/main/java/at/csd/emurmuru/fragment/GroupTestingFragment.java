/*
 * Shows one Topic, parsed with Gson from the "dataID" argument: its two optional headings go into
 * text views and its child topics fill a RecyclerView. A missing heading is made invisible, and
 * the heading row is removed when both are missing. A tap on a row posts a TopicSelection carrying
 * that row's Topic on the app's event bus. onCreateView binds the views with ButterKnife and
 * onDestroyView releases that binding.
 */
package at.csd.emurmuru.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.events.TopicSelection;
import at.csd.emurmuru.fragment.recycler.TopicListAdapter;
import at.csd.emurmuru.state.Topic;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;

import java.util.ArrayList;

public class GroupTestingFragment extends Fragment implements TopicListAdapter.OnItemClickListener {
    private Unbinder unbinder;

    private TopicListAdapter adapter;


    // UI
    @BindView(R.id.items_lv)
    RecyclerView items_lv;

    @BindView(R.id.headings_rl)
    RelativeLayout headings_rl;
    @BindView(R.id.heading_1_tv)
    TextView heading_1_tv;
    @BindView(R.id.heading_2_tv)
    TextView heading_2_tv;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_testing,container,false);
        unbinder = ButterKnife.bind(this,view);


        // This text is handed to gsonNew.fromJson together with Topic.class.
        String dataID= this.getArguments().getString("dataID");

        Gson gsonNew = new Gson();
        // Gson returns null for a null or empty string, for example when the key is absent; then
        // the whole setup below is skipped and the RecyclerView gets neither a layout manager nor
        // an adapter.
        Topic rawTopic=gsonNew.fromJson(dataID,Topic.class);

        if(rawTopic!=null){
            items_lv.setLayoutManager(new LinearLayoutManager(this.getActivity()));
            // The adapter starts with an empty list and gets its items only through the addTopic
            // calls below.
            adapter = new TopicListAdapter(this.getActivity(),new ArrayList<Topic>());
            adapter.setOnItemClickListener(this);
            items_lv.setAdapter(adapter);


            // heading 1
            String heading_1=rawTopic.heading_1;

            if(heading_1 != null){
                heading_1_tv.setText(heading_1);
            }
            else{
                heading_1_tv.setVisibility(View.INVISIBLE);
            }

            // heading 2
            String heading_2=rawTopic.heading_2;

            if(heading_2 != null){
                heading_2_tv.setText(heading_2);
            }
            else{
                heading_2_tv.setVisibility(View.INVISIBLE);
            }

            // heading visibility
            if(heading_1_tv.getVisibility() == View.INVISIBLE && heading_2_tv.getVisibility() == View.INVISIBLE ){
                headings_rl.setVisibility(View.GONE);
            }


            // items
            Topic[] rawTopics = rawTopic.topics;
            // Elements are added without checks, nulls included. adapter.notifyDataSetChanged() is called once, after
            // the whole loop.
            if(rawTopics != null){
                for (Topic topic: rawTopics) {
                    adapter.addTopic(topic);
                }
                adapter.notifyDataSetChanged();
            }

        }

        return view;
    }

    /**
     * unbinder is assigned only in onCreateView, so this needs an earlier onCreateView.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override public void onItemClick(View view, int position) {
        // position indexes the adapter's topic list as filled in onCreateView.
        Topic probTopic = adapter.getTopic(position);
        // The application is cast to EMurmurUApp to reach its event bus, so another Application
        // class throws ClassCastException here.
        EMurmurUApp app = (EMurmurUApp) this.getActivity().getApplication();
        app.getEventBus().post(new TopicSelection(probTopic));
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
