/*
 * Hosts the reading screens, showing each topic as a fragment in reading_content chosen by the
 * topic's view type. Topics come from the launching intent in onCreate, and from TopicSelection
 * events on the application's RxBus while the activity is in the foreground. openTopic checks the
 * network first; without one it shows a NoNetworkDialog whose retry calls openTopic again with the
 * same topic. The event subscription lives in compositeDisposable: onResume fills it, and onPause
 * and onStop clear it, so taps are handled only while resumed. onDestroy disposes it and releases
 * the ButterKnife bindings.
 */
package at.csd.emurmuru;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import at.csd.emurmuru.di.BaseActivity;
import at.csd.emurmuru.dialog.EmptyFavoritesDialog;
import at.csd.emurmuru.dialog.NoNetworkDialog;
import at.csd.emurmuru.events.TopicSelection;
import at.csd.emurmuru.fragment.DualTopicFragment;
import at.csd.emurmuru.fragment.TopicFragment;
import at.csd.emurmuru.fragment.WebLinksFragment;
import at.csd.emurmuru.fragment.WebViewFragment;
import at.csd.emurmuru.helper.NetworkUtils;
import at.csd.emurmuru.state.Topic;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;

public class ReadingActivity extends BaseActivity
        implements NoNetworkDialog.RetryListener, EmptyFavoritesDialog.EmptyFavoritesListener {

    private Unbinder unbinder;
    protected CompositeDisposable compositeDisposable ;
    /**
     * Starts as an unattached instance, so onBackPressed never finds it null. It is replaced each
     * time a WEB_LINKS topic opens, so it always refers to the most recent such fragment.
     */
    private WebLinksFragment webLinksFragment = new WebLinksFragment();

    /**
     * Every case passes dataID in the arguments, and WEB_LINKS and WEB also pass both headings. A
     * view type that matches none of the four cases opens nothing.
     */
    private void openTopicFragment(Topic topic){
        switch(topic.viewType){
            case Topic.LIST:
                Fragment newFragment = new TopicFragment();
                Bundle bundle = new Bundle();
                bundle.putString("dataID", topic.dataID);
                newFragment.setArguments(bundle);
                replaceFragment(newFragment);
                break;
            case Topic.WEB_LINKS:
                webLinksFragment = new WebLinksFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("dataID", topic.dataID);
                bundle1.putString("heading_1", topic.heading_1);
                bundle1.putString("heading_2", topic.heading_2);
                webLinksFragment.setArguments(bundle1);
                replaceFragment(webLinksFragment);
                break;
            case Topic.WEB:
                Fragment web = new WebViewFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("dataID", topic.dataID);
                bundle3.putString("heading_1", topic.heading_1);
                bundle3.putString("heading_2", topic.heading_2);
                web.setArguments(bundle3);
                replaceFragment(web);
                break;
            case Topic.BR_LIST:
                Fragment dual = new DualTopicFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putString("dataID", topic.dataID);
                dual.setArguments(bundle2);
                replaceFragment(dual);
                break;
        }

    }
    /**
     * The tag is the class's toString, e.g. "class at.csd.emurmuru.fragment.TopicFragment", so
     * fragments of the same class share a tag. Each replacement goes on the back stack, which
     * onBackPressed relies on. If the transaction throws IllegalStateException, for example after
     * state has been saved, the exception is caught and the fragment is not shown.
     */
    private void replaceFragment(Fragment newFragment){
        String fragment_tag = newFragment.getClass().toString();
        timber.log.Timber.i("Timber ReadingActivity open: " + fragment_tag);
        try {
            FragmentTransaction t  = getSupportFragmentManager().beginTransaction();
            t.addToBackStack(null);
            t.replace(R.id.reading_content, newFragment, fragment_tag);
            t.commit();
        } catch (IllegalStateException e) {
        }
    }



    /**
     * The subscription is made on the io scheduler and events are delivered on the main thread, so
     * openTopic and its fragment transactions run on the UI thread. Objects other than
     * TopicSelection are ignored.
     */
    private void subscribeTapEvents(){

        compositeDisposable.add((
                (EMurmurUApp) getApplication()).getEventBus().observe()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        if(object instanceof TopicSelection){
                            final Topic topic = ((TopicSelection) object).topic;
                            timber.log.Timber.i("Timber Tap Event Received :"+ topic.heading_2);
                            openTopic(topic);

                        }
                    }
                }));

    }



    /**
     * Does nothing once the activity is finishing. With a network the fragment is swapped in
     * directly; otherwise a NoNetworkDialog is shown under a fixed tag.
     */
    public void openTopic(Topic topic) {
        if (!isFinishing()) {
            if (NetworkUtils.isNetworkAvailable(getBaseContext())) {

                openTopicFragment(topic);

            } else {

                String tag = ReadingActivity.class.getName() + NoNetworkDialog.class.getName() + "navigateToInternet";
                try {
                    FragmentTransaction t  = getSupportFragmentManager().beginTransaction();
                    // A dialog already present under that tag is dismissed before the new one is
                    // shown, so repeated attempts without a network do not stack dialogs.
                    Fragment existingDialog = getSupportFragmentManager().findFragmentByTag(tag);
                    if(existingDialog!=null){
                       ((DialogFragment) existingDialog).dismiss();
                        t.remove(existingDialog);
                    }
                    t.addToBackStack(null);
                } catch (Exception e) {
                }
                if(!isFinishing()){
                    NoNetworkDialog newFragment = NoNetworkDialog.newInstance(true);
                    // Retry goes back into openTopic with the same topic, so the finishing and
                    // network checks run again.
                    newFragment.setRetryAction(() -> openTopic(topic));
                    newFragment.show(getSupportFragmentManager(), tag);
                }

            }
        }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.my_fade_in, R.anim.my_fade_out);
    }

    /**
     * Returns RESULT_OK with open_home set to true to the activity that started this one, then
     * finishes.
     */
    @OnClick(R.id.eMurmurPrimer_logo_iv)
    public void logoClicked() {

        Intent i = new Intent();
        i.putExtra("open_home", true);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    @Override
    public void onBackPressed() {

        // While webLinksFragment is loading and isVisible() holds, back restores its content instead of
        // navigating.
        if(webLinksFragment!=null && webLinksFragment.isVisible() && webLinksFragment.loading){
            webLinksFragment.restoreContent();

        }else if(getSupportFragmentManager().getBackStackEntryCount() <= 1){
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading);
        unbinder = ButterKnife.bind(this);
        compositeDisposable = new CompositeDisposable();
        final View toolbar = findViewById(R.id.tool_bar);
        View toolbar_back_iv = toolbar.findViewById(R.id.toolbar_back_iv);
        // The toolbar arrow goes through onBackPressed, so it follows the same rules as the system
        // back key.
        toolbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Only on first creation; after a recreation the fragment manager restores the fragments
        // that were shown.
        if(savedInstanceState == null) {
            if (getIntent() != null) {

                String dataID = getIntent().getStringExtra("dataID");
                int viewType = getIntent().getIntExtra("viewType", Topic.LIST);
                String dataJSON = getIntent().getStringExtra("DataJSON");
                // Without a dataID extra, nothing is opened. The dataID "DataJSON" is a marker:
                // the whole Topic is then parsed from the DataJSON extra with Gson. Otherwise a
                // Topic is built from dataID and viewType, which defaults to Topic.LIST.
                if(dataID!=null){
                    Topic topic = new Topic();
                    if(dataID.equals("DataJSON") && dataJSON !=null) {
                        topic = new Gson().fromJson(dataJSON, Topic.class);
                    }else{
                        topic.dataID = dataID;
                        topic.viewType = viewType;
                    }
                    openTopic(topic);
                }
            }
        }


    }//onCreate
    @Override
    public void onDestroy() {
        // Dispose from RxJava Observables if Activity Closes
        compositeDisposable.dispose();
        unbinder.unbind();
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause, so the subscription is set up again each time the activity returns
        // to the foreground.
        subscribeTapEvents();

    }

    @Override
    public void onPause() {
        super.onPause();
        // A pause without a stop is followed by onResume, which subscribes again.
        compositeDisposable.clear();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }
    @Override
    public void onStop() {
        super.onStop();
        // Dispose from RxJava Observables if Activity Stops
        compositeDisposable.clear();

    }

    @Override
    public void onRetry(Runnable retryAction) {
        if (!isFinishing() && retryAction != null) {
            retryAction.run();
        }
    }

    @Override
    public void onEmptyFavoritesDialogDismissed() {
        // Dismissing the empty-favorites dialog acts like a back press, and any exception from it
        // is ignored.
        try {
            onBackPressed();
        }catch(Exception ex){}

    }
}
