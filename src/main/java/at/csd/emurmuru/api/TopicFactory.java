package at.csd.emurmuru.api;

import android.content.Context;

import at.csd.emurmuru.R;
import at.csd.emurmuru.events.SoundfileGroup;
import at.csd.emurmuru.state.ResultItem;
import at.csd.emurmuru.state.ResultsSignalIE;
import at.csd.emurmuru.state.ResultsTestIE;
import at.csd.emurmuru.state.ResultsTestPO;
import at.csd.emurmuru.state.Topic;

import io.reactivex.rxjava3.core.Observable;

/**
 * Static builders for the module list and for test results made from a SoundfileGroup.
 */
public class TopicFactory
{

	/**
	 * Returns one parent topic (viewType 1) holding the nine modules in display order; each child
	 * has viewType 8 and a JSON file name as dataID.
	 */
	public static Observable<Topic> moduleTopics(Context context) {
		Topic first = new Topic();
		first.heading_1 = context.getString(R.string.Fundamentals_x, 1);
		// Only the first module heading is upper-cased.
		first.heading_2 = context.getString(R.string.module_0).toUpperCase();
		first.dataID = "C1M1_introduction.json";
		first.viewType = 8;

		Topic second = new Topic();
		second.heading_1 = context.getString(R.string.Fundamentals_x, 2);
		second.heading_2 = context.getString(R.string.module_1);
		second.dataID = "C1M2_module_breath_sounds.json";
		second.viewType = 8;

		Topic third = new Topic();
		third.heading_1 = context.getString(R.string.Fundamentals_x, 3);
		third.heading_2 = context.getString(R.string.module_2);
		third.dataID = "C1M3_clicks_splits_s_arr.json";
		third.viewType = 8;

		Topic fourth = new Topic();
		fourth.heading_1 = context.getString(R.string.Intermediate_x, 1);
		fourth.heading_2 = context.getString(R.string.module_3);
		fourth.dataID = "C2M1_module_something_vs_nothing.json";
		fourth.viewType = 8;

		Topic fifth = new Topic();
		fifth.heading_1 = context.getString(R.string.Intermediate_x, 2);
		fifth.heading_2 = context.getString(R.string.module_4);
		fifth.dataID = "C2M2_module_the_odd_murmur_out.json";
		fifth.viewType = 8;

		Topic sixth = new Topic();
		sixth.heading_1 = context.getString(R.string.Intermediate_x, 3);
		sixth.heading_2 = context.getString(R.string.module_5);
		sixth.dataID = "C2M3_module_find_that_murmur.json";
		sixth.viewType = 8;

		// List order is not file order: the seventh to ninth entries use C2M5, C2M6, then C2M4.
		Topic seventh = new Topic();
		seventh.heading_1 = context.getString(R.string.Advanced_x, 1);
		seventh.heading_2 = context.getString(R.string.module_6);
		seventh.dataID = "C2M5_module_pathological_innocent_or_absent.json";
		seventh.viewType = 8;

		Topic eighth = new Topic();
		eighth.heading_1 = context.getString(R.string.Advanced_x, 2);
		eighth.heading_2 = context.getString(R.string.module_7);
		eighth.dataID = "C2M6_module_which_ones_which.json";
		eighth.viewType = 8;

		Topic ninth = new Topic();
		ninth.heading_1 = context.getString(R.string.Advanced_x, 3);
		ninth.heading_2 = context.getString(R.string.module_8);
		ninth.dataID = "C2M4_module_pathologic_or_innocent.json";
		ninth.viewType = 8;

		Topic topic = new Topic();
		topic.viewType = 1;
		topic.heading_2 = context.getString(R.string.Teaching_Modules);
		topic.topics = new Topic[]{first, second, third, fourth, fifth, sixth, seventh, eighth, ninth};
		return Observable.just(topic);
	}

	/**
	 * One ResultsSignalIE per names entry, each a comma-separated list of integers; any other part
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public static ResultsTestIE ieTestResults(SoundfileGroup byGroupId, Context context)
	{
		ResultsSignalIE[] signalsIe = new ResultsSignalIE[byGroupId.names.length];
		for(int i = 0; i < byGroupId.names.length; i++) {
			String[] strings = byGroupId.names[i].split(",");
			ResultItem[] resultItems = new ResultItem[strings.length];
			for(int j = 0; j < strings.length; j++) {
				int resultItemIndex = Integer.parseInt(strings[j]);
				int seconds = 0;
				// Example: index 22050 at sampleRate 44100 gives 50. A non-positive rate leaves 0,
				// since a positive index divided by a float zero would cast to Integer.MAX_VALUE.
				if (byGroupId.sampleRate > 0)
					seconds = (int)(((float) resultItemIndex / byGroupId.sampleRate) * 100.0);

				String text = "";
				// keys is indexed by position within a signal, so all signals share one label
				// list.
				if (byGroupId.keys != null && byGroupId.keys.length > j) {
					text = byGroupId.keys[j];
				}
				boolean current;
				// offsets[i] and lengths[i] name the position in signal i to mark as current or
				// user-selected.
				if (byGroupId.offsets != null && byGroupId.offsets.length > i) {
					current = j == byGroupId.offsets[i];
				} else {
					current = false;
				}
				boolean userSelected;
				if (byGroupId.lengths != null && byGroupId.lengths.length > 0  && byGroupId.lengths.length > i) {
					userSelected = j == byGroupId.lengths[i];
				} else {
					userSelected = false;
				}
				ResultItem item = new ResultItem(resultItemIndex, seconds, text, current, userSelected);
				resultItems[j] = item;
			}
			ResultsSignalIE rSignal = new ResultsSignalIE(resultItems);
			// Sound files are attached only when there is exactly one per signal.
			if (byGroupId.sounds != null && byGroupId.sounds.length > 0 && byGroupId.names.length == byGroupId.sounds.length) {
				rSignal.setSoundfile(byGroupId.sounds[i]);
			}
			signalsIe[i] = rSignal;
		}

		String title = byGroupId.filePath;
		if (byGroupId.length > 0 && context != null) {
			title = context.getString(R.string.Q_i_s, byGroupId.length, byGroupId.filePath);
		}
		// The flag before the signals is true exactly when lengths is null.
		return new ResultsTestIE(byGroupId.name, title, byGroupId.startIndex, byGroupId.endIndex, byGroupId.sampleRate, byGroupId.lengths == null, signalsIe);
	}

	public static ResultsTestPO poTestResults(SoundfileGroup byGroupId, Context context)
	{
		int lengthIndex = 0;
		// First position whose value is 1, e.g. {0, 0, 1, 1} gives 2; with no 1 it stays 0, so
		// item 0 is selected.
		if (byGroupId.lengths != null && byGroupId.lengths.length > 0) {
			for(int i = 0; i < byGroupId.lengths.length; i++) {
				if (byGroupId.lengths[i] == 1) {
					lengthIndex = i;
					break;
				}
			}
		}

		ResultItem[] resultItems = new ResultItem[byGroupId.names.length];
		for(int i = 0; i < byGroupId.names.length; i++) {
			int resultItemIndex = Integer.parseInt(byGroupId.names[i]);
			int seconds = 0;
			if (byGroupId.sampleRate > 0)
				seconds = (int)(((float) resultItemIndex / byGroupId.sampleRate) * 100.0);

			String text = "";
			if (byGroupId.labels != null && byGroupId.labels.length > i) {
				text = byGroupId.labels[i];
			}
			boolean current;
			// Only offsets[0] picks the current item.
			if (byGroupId.offsets != null && byGroupId.offsets.length > 0) {
				current = i == byGroupId.offsets[0];
			} else {
				current = false;
			}
			boolean userSelected;
			if (byGroupId.lengths != null && byGroupId.lengths.length > 0) {
				userSelected = i == lengthIndex;
			} else {
				userSelected = false;
			}
			ResultItem rSignal = new ResultItem(resultItemIndex, seconds, text, current, userSelected);
			if (byGroupId.sounds != null && byGroupId.sounds.length > 0 && byGroupId.sounds.length == byGroupId.names.length) {
				rSignal.setSoundfile(byGroupId.sounds[i]);
			}
			resultItems[i] = rSignal;
		}
		String listTitle = byGroupId.filePath;
		if (byGroupId.length > 0 && context != null) {
			listTitle = context.getString(R.string.Q_i_s, byGroupId.length, byGroupId.filePath);
		}
		return new ResultsTestPO(byGroupId.name, listTitle, byGroupId.startIndex, byGroupId.endIndex, byGroupId.sampleRate, resultItems);
	}
}
