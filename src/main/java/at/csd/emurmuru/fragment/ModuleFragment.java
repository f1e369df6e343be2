/*
 * Shows one module's entry screen and sends taps on it to further screens. A module load runs
 * whenever onResume finds one pending: progress replaces the content while it runs, a failure
 * shows a retry panel, and a result fills in the module and hides the level and testing rows it
 * lacks. Level taps post a TopicSelection on the app's event bus carrying a JSON list of that
 * level's problem UIDs. The testing tap first fetches the testing problems and posts one topic
 * with a child per question. All subscriptions share one CompositeDisposable that is created in
 * onCreate, cleared in onPause and disposed in onDestroy.
 */
package at.csd.emurmuru.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.csd.emurmuru.EMurmurUApp;
import at.csd.emurmuru.R;
import at.csd.emurmuru.ReadingActivity;
import at.csd.emurmuru.api.ApiRequests;
import at.csd.emurmuru.api.InfoTopics;
import at.csd.emurmuru.events.TopicSelection;
import at.csd.emurmuru.helper.FormatHelper;
import at.csd.emurmuru.helper.ProblemHelper;
import at.csd.emurmuru.helper.SoundInfoFormatter;
import at.csd.emurmuru.state.Module;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.ProblemIdentifyEach;
import at.csd.emurmuru.state.ProblemListProperties;
import at.csd.emurmuru.state.ProblemPickOne;
import at.csd.emurmuru.state.Soundfile;
import at.csd.emurmuru.state.Topic;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

import timber.log.Timber;

/**
 * Screen for one module. The headings and dataID come from getArguments(), and the module is fetched by that
 * dataID. Taps on objectives, up to four levels or testing open further screens.
 */
public class ModuleFragment extends Fragment {
    private Unbinder unbinder;
    @BindView(R.id.heading_1_tv) TextView heading_1_tv;
    @BindView(R.id.heading_2_tv) TextView heading_2_tv;

    // progress and try again
    @BindView(R.id.main_progress_rl) RelativeLayout main_progress_rl;
    @BindView(R.id.main_try_again_rl) RelativeLayout main_try_again_rl;
    // content
    @BindView(R.id.main_ll) LinearLayout main_ll;
    @BindView(R.id.objectives_rl) RelativeLayout objectives_rl;
    @BindView(R.id.level_1_rl) RelativeLayout level_1_rl;
    @BindView(R.id.level_2_rl) RelativeLayout level_2_rl;
    @BindView(R.id.level_3_rl) RelativeLayout level_3_rl;
    @BindView(R.id.level_4_rl) RelativeLayout level_4_rl;
    @BindView(R.id.testing_rl) RelativeLayout testing_rl;

    /**
     * Copied from the arguments in onCreateView and reused by open_objectives as the headings of
     * the reading screen.
     */
    private String heading1Text;
    private String heading2Text;
    /**
     * When null, loadModule and try_again do nothing, so neither progress nor retry panel is ever
     * shown.
     */
    private String dataId;
    /**
     * Set only by the load's onNext and null until then; the level, testing and objectives
     * handlers check it, so taps before a load finishes are ignored.
     */
    private Module module;
    private CompositeDisposable disposables;
    /**
     * Read by onResume; set true in onCreateView and loadModule, and set false only when a load
     * completes.
     */
    private boolean needsReload = false;

    /**
     * Hides level rows beyond the number of levels. For example, with 2 levels rows 3 and 4 become
     * INVISIBLE and rows 1 and 2 keep their current state. Level rows are never set back to
     * VISIBLE here; only testing_rl is switched both ways. INVISIBLE keeps the row's layout space.
     * Nothing changes while module or its levels are null.
     */
    private void updateLevelVisibility() {
        if(module != null && module.getLevels() != null) {
            if(module.getLevels().length < 1)
                level_1_rl.setVisibility(View.INVISIBLE);
            if(module.getLevels().length < 2)
                level_2_rl.setVisibility(View.INVISIBLE);
            if(module.getLevels().length < 3)
                level_3_rl.setVisibility(View.INVISIBLE);
            if(module.getLevels().length < 4)
                level_4_rl.setVisibility(View.INVISIBLE);
            if(module.getTestingProblems() == null || module.getTestingProblems().length == 0)
                testing_rl.setVisibility(View.INVISIBLE);
            else
                testing_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The observer goes into disposables, so onPause cancels an unfinished load; a cancelled load
     * never reaches onComplete, so the flag set below makes onResume start it again.
     */
    private void loadModule() {
        if(dataId != null) {
            // Set before the request and cleared only in onComplete(). A load that ends in onError() or never
            // finishes is therefore started again by the next onResume().
            needsReload = true;
            showProgress();
            io.reactivex.rxjava3.observers.DisposableObserver<Module> observer = new io.reactivex.rxjava3.observers.DisposableObserver<Module>() {
                @Override
                public void onError(Throwable e) {
                    // Leaves the retry panel up; its try_again_tv calls try_again, which runs this
                    // load again.
                    showTryAgain();
                }

                @Override
                public void onComplete() {
                    needsReload = false;
                }

                @Override
                public void onNext(Module module) {
                    // Qualified because the parameter shadows the field; this is the only place
                    // the field is assigned.
                    ModuleFragment.this.module = module;
                    showContent();
                    updateLevelVisibility();
                }
            };
            ApiRequests.getModule(dataId).subscribeWith(observer);
            disposables.add(observer);
        }
    }

    /**
     * Serialises the arguments with Gson into the string stored in a Topic's dataID. Callers pass
     * the level number or 0 (testing) as operation, and a startIndex counting from 1: a level
     * starts at 1 with one question, while testing child i (0-based) gets i + 1 and count 1.
     */
    private String buildProblemListJson(int operation, int moduleNumber, String moduleUID, String[] problemUIDs, int startIndex, int numberOfQuestions) {

        ProblemListProperties properties = new ProblemListProperties(
                operation, moduleNumber, moduleUID, problemUIDs, startIndex, numberOfQuestions);
        // build json
        Gson gson = new Gson();
        return gson.toJson(properties);
    }

    /**
     * Returns "" for a null soundfile. With age text A, heart rate 72 and comment "soft" it yields
     * "A | 72 <bpm label> | soft"; the comment part is dropped when null or empty.
     */
    private String describeSoundfileWithBpm(Soundfile soundfile, Context context) {
        StringBuilder professionalDescription = new StringBuilder();
        if(soundfile != null) {
            // Professional description
            professionalDescription.append(SoundInfoFormatter.getAgeLongText(soundfile, context));
            professionalDescription.append(" | " + soundfile.getHeartRate() + " " + getString(R.string.sound_bpm));
            if (soundfile.getComment() != null && !soundfile.getComment().isEmpty())
                professionalDescription.append(" | " + soundfile.getComment());
        }
        return professionalDescription.toString();
    }

    /**
     * Type t with pathology p gives capitalize(t) + " | p"; without a pathology only the
     * capitalised type, and "" for a null soundfile.
     */
    private String describeSoundfileType(Soundfile soundfile) {
        StringBuilder professionalDescription = new StringBuilder();
        if(soundfile != null) {
            // Professional description
            professionalDescription.append(FormatHelper.capitalize(soundfile.getType()));
            if (soundfile.getPathology() != null && !soundfile.getPathology().isEmpty())
                professionalDescription.append(" | " + soundfile.getPathology());
        }
        return professionalDescription.toString();
    }

    /**
     * Describes a problem only by the sound of its first choice: type and pathology, then on a
     * second line age, heart rate and location. Every type other than PICK_ONE is cast to
     * ProblemIdentifyEach, and getType() must not be null here because equals is called on it. A
     * problem without choices, or whose first choice has no sound, gives "".
     */
    private String describeProblem(Problem problem, Context context) {
        Soundfile soundfile = null;
        if(problem.getType().equals(Problem.Type.PICK_ONE)) {
            ProblemPickOne problemPickOne = (ProblemPickOne) problem;
            if(problemPickOne.choicepickone != null && problemPickOne.choicepickone.length > 0) {
                soundfile = problemPickOne.choicepickone[0].getSoundfile();
            }
        } else {
            ProblemIdentifyEach problemIdentifyEach = (ProblemIdentifyEach) problem;
            if(problemIdentifyEach.choiceidentifyeach != null && problemIdentifyEach.choiceidentifyeach.length > 0) {
                soundfile = problemIdentifyEach.choiceidentifyeach[0].getSoundfile();
            }
        }
        StringBuilder description = new StringBuilder();
        if(soundfile != null) {
            description.append(FormatHelper.capitalize(soundfile.getType()));
            if (soundfile.getPathology() != null && !soundfile.getPathology().isEmpty())
                description.append(" | " + soundfile.getPathology());

            // An HTML line break tag, the same separator describeChoices puts between choices.
            description.append("<br />");

            description.append(SoundInfoFormatter.getAgeLongText(soundfile, context));
            description.append(" | " + soundfile.getHeartRate() + " " + getString(R.string.sound_bpm));

            if (soundfile.getLocation() != null && !soundfile.getLocation().isEmpty())
                description.append(" | " + soundfile.getLocation());
        }
        return description.toString();
    }

    /**
     * Lists each choice that has a sound, numbered by its index in the array rather than by how
     * many were listed: if choice 2 of 3 has no sound the result is "#1 …<br />#3 …". PICK_ONE
     * uses the bpm form when moduleNumber is 2, IDENTIFY_EACH when it is 1, and both use the type
     * form otherwise. A null or any other type gives "".
     */
    private String describeChoices(Problem problem, int moduleNumber, Context context) {
        StringBuilder description = new StringBuilder();
        if(problem.getType() != null && problem.getType().equals(Problem.Type.PICK_ONE)) {
            ProblemPickOne problemPickOne = (ProblemPickOne) problem;
            if(problemPickOne.choicepickone != null && problemPickOne.choicepickone.length > 0) {
                for(int i = 0; i < problemPickOne.choicepickone.length; i++) {
                    Soundfile soundfile = problemPickOne.choicepickone[i].getSoundfile();
                    if(soundfile != null) {
                        // Adds the break only before the second and later entries, so the result
                        // never starts with one.
                        if(description.length() > 0)
                            description.append("<br />");
                        description.append("#" + Integer.toString(i +1) + " ");
                        if(moduleNumber == 2)
                            description.append(describeSoundfileWithBpm(soundfile, context));
                        else
                            description.append(describeSoundfileType(soundfile));
                    }
                }
            }

        } else if(problem.getType() != null && problem.getType().equals(Problem.Type.IDENTIFY_EACH)) {
            ProblemIdentifyEach problemIdentifyEach = (ProblemIdentifyEach) problem;
            if(problemIdentifyEach.choiceidentifyeach != null && problemIdentifyEach.choiceidentifyeach.length > 0) {
                for(int i = 0; i < problemIdentifyEach.choiceidentifyeach.length; i++) {
                    Soundfile soundfile = problemIdentifyEach.choiceidentifyeach[i].getSoundfile();
                    if(soundfile != null) {
                        if(description.length() > 0)
                            description.append("<br />");
                        description.append("#" + Integer.toString(i +1) + " ");
                        if(moduleNumber == 1)
                            description.append(describeSoundfileWithBpm(soundfile, context));
                        else
                            description.append(describeSoundfileType(soundfile));
                    }
                }
            }
        }
        return description.toString();
    }

    /**
     * The three show methods each leave exactly one of content, progress and retry visible. The
     * content is hidden as INVISIBLE, keeping its space, while the two panels use GONE.
     */
    private void showProgress() {
        main_ll.setVisibility(View.INVISIBLE);
        main_progress_rl.setVisibility(View.VISIBLE);
        main_try_again_rl.setVisibility(View.GONE);
    }

    private void showTryAgain() {
        main_ll.setVisibility(View.INVISIBLE);
        main_progress_rl.setVisibility(View.GONE);
        main_try_again_rl.setVisibility(View.VISIBLE);
    }

    private void showContent() {
        main_ll.setVisibility(View.VISIBLE);
        main_progress_rl.setVisibility(View.GONE);
        main_try_again_rl.setVisibility(View.GONE);
    }

    /**
     * Binding must come first, because the heading views are null until ButterKnife.bind runs.
     * getArguments() must be non-null; a missing heading leaves the layout's own text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_module, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        heading1Text = getArguments().getString("heading_1");
        heading2Text = getArguments().getString("heading_2");
        if (heading1Text != null) {
            heading_1_tv.setText(heading1Text);
        }
        if (heading2Text != null) {
            heading_2_tv.setText(heading2Text);
        }

        dataId = getArguments().getString("dataID");

        // Loading is not started here. onResume() picks it up because this flag is set.
        needsReload = true;

        return rootView;
    }

    /**
     * Does nothing when the module has fewer levels than requested; for example level 3 with two
     * levels is ignored.
     */
    private void openLevel(int level) {
        if (module != null && module.getLevels() != null && module.getLevels().length >= level) {
            sendOpenLevel(level);
        }
    }

    /**
     * Fetches the module's testing problems by their UIDs and turns them into one topic posted on
     * the event bus. Progress shows during the fetch, and content is restored on error and on
     * completion alike.
     */
    private void openTesting() {
        if (module != null && module.getTestingProblems() != null) {
            List<String> uids = ProblemHelper.getUids(module.getTestingProblems());

            if (uids != null && uids.size() > 0) {
                // load the testing problems and open them as a topic list
                final String[] uidArray = uids.toArray(new String[uids.size()]);

                showProgress();

                final String testingHeading = getString(R.string.module_GROUP_TESTING);

                io.reactivex.rxjava3.observers.DisposableObserver<Problem[]> observer = new io.reactivex.rxjava3.observers.DisposableObserver<Problem[]>() {
                    @Override
                    public void onError(Throwable e) {
                        // Only logs and returns to the content, not the retry panel, since the
                        // module itself is already loaded.
                        Timber.e("getProblemsRX onError%s", e.toString());
                        showContent();
                    }

                    @Override
                    public void onComplete() {
                        showContent();
                    }

                    @Override
                    public void onNext(Problem[] problems) {

                        try {
                            // Children pair problems[i] with uidArray[i] by index, so the result
                            // is used only with exactly one problem per UID. A mismatch or a
                            // detached fragment (null context) posts nothing.
                            if (getContext() != null && problems != null  && uidArray != null && uidArray.length == problems.length) {
                                // assemble a Topic object with one child per problem
                                Topic item = new Topic();
                                item.viewType = 13;

                                // Stays empty unless both parts exist; label L and name N give "L:
                                // N".
                                String heading1 = "";
                                if(module.getProductLabel() != null && module.getModuleName() != null)
                                    heading1 = module.getProductLabel() + ": " + module.getModuleName();
                                item.heading_1 = heading1;
                                item.heading_2 = testingHeading;

                                item.topics = new Topic[uidArray.length];

                                for (int i = 0; i < problems.length; i++) {
                                    Topic child = new Topic();
                                    // Question numbers count from 1, so problems[0] is labelled
                                    // with 1.
                                    child.heading_1 = getString(R.string.Question_i, (i + 1));
                                    // Modules 7 and 8 show the first choice's sound; all others
                                    // list every choice, passing the module number, which picks
                                    // the bpm form.
                                    if (module.getModuleNumber() == 7 || module.getModuleNumber() == 8)
                                        child.heading_2 = describeProblem(problems[i], getContext());
                                    else
                                        child.heading_2 = describeChoices(problems[i], module.getModuleNumber(), getContext());
                                    child.itemViewType = 2;
                                    child.UID = uidArray[i];
                                    // Each child carries the whole UID array and its own 1-based
                                    // position with count 1; for example the third child gets
                                    // startIndex 3.
                                    child.dataID = buildProblemListJson(0, module.getModuleNumber(), module.getModuleUID(), uidArray, i + 1, 1);
                                    child.viewType = 9;
                                    item.topics[i] = child;
                                }

                                // The bus is reached through the activity's Application cast to
                                // EMurmurUApp, so nothing is posted while detached.
                                if (getActivity() != null)
                                    ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new TopicSelection(item));
                            }
                        } catch (Exception e) {
                            // Caught here so a bad problem cannot end the stream; onComplete still
                            // runs afterwards and restores the content.
                            FirebaseCrashlytics.getInstance().recordException(e);
                            Timber.e("open_testing onNext%s", e.toString());
                        }
                    }
                };
                // Callbacks change views and post the topic, so they are moved to the main thread.
                ApiRequests.getProblemsByFiles(uidArray)
                        .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeWith(observer);
                disposables.add(observer);
            }
        }
    }

    /**
     * level counts from 1: level 1 reads getLevels()[0], and a level above the count returns
     * without posting. Callers pass 1 to 4, since level 0 or below would index before the array.
     * The level number also becomes the operation, with start 1 and count 1.
     */
    private void sendOpenLevel(int level) {
        Timber.d("Timber Open level %s", level);
        if (module != null && module.getLevels() != null) {
            if (level > module.getLevels().length)
                return;
            String dataJson = buildProblemListJson(level, module.getModuleNumber(), module.getModuleUID(), module.getLevels()[level - 1].getProblems(), 1, 1);

            Topic item = new Topic();
            item.dataID = dataJson;
            item.viewType = 11;
            ((EMurmurUApp) getActivity().getApplication()).getEventBus().post(new TopicSelection(item));
        }
    }

    /**
     * Unbinding nulls the view fields, so no view is kept after the fragment's view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unlike clear, dispose also makes any later add dispose its item at once, so no request
        // outlives the fragment.
        disposables.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending requests but keeps the container usable for the next resume. A cancelled
        // module load is restarted because needsReload is still true; a cancelled testing fetch is
        // not restarted.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // True on first display and after any load that did not complete.
        if(needsReload) {
            loadModule();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onResume can call loadModule and add to it.
        disposables = new CompositeDisposable();
    }

    /**
     * Wired by ModuleFragment_ViewBinding; openLevel ignores the tap until the module has at least
     * this many levels.
     */
    @OnClick(R.id.level_1_rl)
    public void clicked_level_1() {
        openLevel(1);
    }

    @OnClick(R.id.level_2_rl)
    public void clicked_level_2() {
        openLevel(2);
    }

    @OnClick(R.id.level_3_rl)
    public void clicked_level_3() {
        openLevel(3);
    }

    @OnClick(R.id.level_4_rl)
    public void clicked_level_4() {
        openLevel(4);
    }

    @OnClick(R.id.testing_rl)
    public void clicked_testing() {
        openTesting();
    }


    /**
     * Sends a serialised Topic holding the headings and the objectives URL for the module number
     * to ReadingActivity. The request code is the one onActivityResult checks.
     */
    @OnClick(R.id.objectives_rl)
    public void open_objectives() {
        if (module != null) {
            // open a ReadingActivity for the objectives
            Topic topicItem = new Topic();
            // headings
            if (heading1Text != null)
                topicItem.heading_1 = heading1Text;
            if (heading2Text != null)
                topicItem.heading_2 = heading2Text;
            // dataID
            topicItem.viewType = 18;
            topicItem.dataID = InfoTopics.objectivesUrl(module.getModuleNumber());
            // convert the Topic into json
            Gson gson = new Gson();
            String dataJSON = gson.toJson(topicItem);
            Intent intent = new Intent(getActivity(), ReadingActivity.class);
            // The "dataID" extra holds the name of the extra key under which the JSON is stored,
            // not the data itself.
            intent.putExtra("dataID", "DataJSON");
            intent.putExtra("DataJSON", dataJSON);
            intent.putExtra("viewType", 18);
            startActivityForResult(intent, 3);
        }
    }

    /**
     * Restarts a failed load; needsReload is still true after onError, so the next resume would do
     * the same.
     */
    @OnClick(R.id.try_again_tv)
    public void try_again() {
        if(dataId != null) {
            loadModule();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to the objectives screen: when it returns with open_home set to true, the
        // host activity is finished. A null Intent or a missing extra does nothing.
        if(requestCode == 3) {
            if (data != null) {
                // open home
                if (data != null && data.getBooleanExtra("open_home", false)) {
                    getActivity().finish();
                }
            }
        }
    }

}
