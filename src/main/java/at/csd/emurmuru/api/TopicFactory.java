/*
 * Builds the teaching-module list and turns a SoundfileGroup of stored answer counts into result
 * models. moduleTopics returns one LIST topic holding nine MODULE children, each with a JSON file
 * name as its dataID. ieTestResults makes one signal per counts entry, each holding one item per
 * comma-separated count, while poTestResults makes one item per counts entry. Both express each
 * count as a percentage of numberOfSubmissions, flag the correct answer and the user's answer, and
 * prefix the question with its problem number when one is set.
 */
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

public class TopicFactory
{

	/**
	 * heading_1 formats one of three tier strings with a number from 1 to 3. Only the first
	 * child's heading_2 is upper-cased.
	 */
	public static Observable<Topic> moduleTopics(Context context) {
		Topic first = new Topic();
		first.heading_1 = context.getString(R.string.Fundamentals_x, 1);
		first.heading_2 = context.getString(R.string.module_0).toUpperCase();
		first.dataID = "C1M1_introduction.json";
		first.viewType = Topic.MODULE;

		Topic second = new Topic();
		second.heading_1 = context.getString(R.string.Fundamentals_x, 2);
		second.heading_2 = context.getString(R.string.module_1);
		second.dataID = "C1M2_module_breath_sounds.json";
		second.viewType = Topic.MODULE;

		Topic third = new Topic();
		third.heading_1 = context.getString(R.string.Fundamentals_x, 3);
		third.heading_2 = context.getString(R.string.module_2);
		third.dataID = "C1M3_clicks_splits_s_arr.json";
		third.viewType = Topic.MODULE;

		Topic fourth = new Topic();
		fourth.heading_1 = context.getString(R.string.Intermediate_x, 1);
		fourth.heading_2 = context.getString(R.string.module_3);
		fourth.dataID = "C2M1_module_something_vs_nothing.json";
		fourth.viewType = Topic.MODULE;

		Topic fifth = new Topic();
		fifth.heading_1 = context.getString(R.string.Intermediate_x, 2);
		fifth.heading_2 = context.getString(R.string.module_4);
		fifth.dataID = "C2M2_module_the_odd_murmur_out.json";
		fifth.viewType = Topic.MODULE;

		Topic sixth = new Topic();
		sixth.heading_1 = context.getString(R.string.Intermediate_x, 3);
		sixth.heading_2 = context.getString(R.string.module_5);
		sixth.dataID = "C2M3_module_find_that_murmur.json";
		sixth.viewType = Topic.MODULE;

		Topic seventh = new Topic();
		seventh.heading_1 = context.getString(R.string.Advanced_x, 1);
		seventh.heading_2 = context.getString(R.string.module_6);
		// List order does not follow file-name order: the seventh and eighth entries load C2M5 and
		// C2M6, and the ninth loads C2M4.
		seventh.dataID = "C2M5_module_pathological_innocent_or_absent.json";
		seventh.viewType = Topic.MODULE;

		Topic eighth = new Topic();
		eighth.heading_1 = context.getString(R.string.Advanced_x, 2);
		eighth.heading_2 = context.getString(R.string.module_7);
		eighth.dataID = "C2M6_module_which_ones_which.json";
		eighth.viewType = Topic.MODULE;

		Topic ninth = new Topic();
		ninth.heading_1 = context.getString(R.string.Advanced_x, 3);
		ninth.heading_2 = context.getString(R.string.module_8);
		ninth.dataID = "C2M4_module_pathologic_or_innocent.json";
		ninth.viewType = Topic.MODULE;

		Topic topic = new Topic();
		topic.viewType = Topic.LIST;
		topic.heading_2 = context.getString(R.string.Teaching_Modules);
		topic.topics = new Topic[]{first, second, third, fourth, fifth, sixth, seventh, eighth, ninth};
		return Observable.just(topic);
	}

	/**
	 * One ResultsSignalIE per counts entry, each a comma-separated list of integers; any other part
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public static ResultsTestIE ieTestResults(SoundfileGroup results, Context context)
	{
		ResultsSignalIE[] signalsIe = new ResultsSignalIE[results.counts.length];
		for(int i = 0; i < results.counts.length; i++) {
			// split drops trailing empty strings, so "4,6," gives two items. An empty entry gives
			// one empty part, which parseInt rejects.
			String[] counts = results.counts[i].split(",");
			ResultItem[] resultItems = new ResultItem[counts.length];
			for(int j = 0; j < counts.length; j++) {
				int studentCount = Integer.parseInt(counts[j]);
				// The cast truncates: 1 of 3 submissions gives 33.33, stored as 33.
				int percentage = 0;
				// Example: 5 students of 10 submissions gives 50. Without submissions it stays 0,
				// since a positive count divided by a float zero would cast to Integer.MAX_VALUE.
				if (results.numberOfSubmissions > 0)
					percentage = (int)(((float) studentCount / results.numberOfSubmissions) * 100.0);

				String text = "";
				// options is indexed by position within a signal, so all signals share one option
				// list.
				if (results.options != null && results.options.length > j) {
					text = results.options[j];
				}
				boolean isCorrect;
				// correct[i] and userAnswers[i] name the option in signal i to mark as correct or
				// as the user's answer.
				if (results.correct != null && results.correct.length > i) {
					isCorrect = j == results.correct[i];
				} else {
					isCorrect = false;
				}
				boolean isUserAnswer;
				// If userAnswers is shorter than counts, the signals past its end mark no user
				// answer.
				if (results.userAnswers != null && results.userAnswers.length > 0  && results.userAnswers.length > i) {
					isUserAnswer = j == results.userAnswers[i];
				} else {
					isUserAnswer = false;
				}
				ResultItem item = new ResultItem(studentCount, percentage, text, isCorrect, isUserAnswer);
				resultItems[j] = item;
			}
			ResultsSignalIE rSignal = new ResultsSignalIE(resultItems);
			// Soundfiles are attached only when there is exactly one per signal. On any length
			// mismatch, no signal gets one.
			if (results.soundfiles != null && results.soundfiles.length > 0 && results.counts.length == results.soundfiles.length) {
				rSignal.setSoundfile(results.soundfiles[i]);
			}
			signalsIe[i] = rSignal;
		}

		String title = results.question;
		// A problemNo of 0 or below, or a null context, leaves the bare question as the title.
		if (results.problemNo > 0 && context != null) {
			title = context.getString(R.string.Q_i_s, results.problemNo, results.question);
		}
		// The flag before the signals is true exactly when userAnswers is null.
		return new ResultsTestIE(results.heading, title, results.studentCount, results.allRight, results.numberOfSubmissions, results.userAnswers == null, signalsIe);
	}

	public static ResultsTestPO poTestResults(SoundfileGroup results, Context context)
	{
		// Here userAnswers holds one flag per item, and the first index equal to 1 is the user's
		// answer. When no flag is 1, the index stays 0, so a non-empty array still marks the first
		// item.
		int userAnswerIndex = 0;
		if (results.userAnswers != null && results.userAnswers.length > 0) {
			for(int i = 0; i < results.userAnswers.length; i++) {
				if (results.userAnswers[i] == 1) {
					userAnswerIndex = i;
					break;
				}
			}
		}

		ResultItem[] resultItems = new ResultItem[results.counts.length];
		for(int i = 0; i < results.counts.length; i++) {
			// Unlike in ieTestResults, each counts entry here is a single integer, one per item.
			int studentCount = Integer.parseInt(results.counts[i]);
			int percentage = 0;
			if (results.numberOfSubmissions > 0)
				percentage = (int)(((float) studentCount / results.numberOfSubmissions) * 100.0);

			String text = "";
			// Item text comes from signalTypes at the same position, or stays empty when that
			// array is null or too short.
			if (results.signalTypes != null && results.signalTypes.length > i) {
				text = results.signalTypes[i];
			}
			boolean isCorrect;
			// Only correct[0] picks the correct item.
			if (results.correct != null && results.correct.length > 0) {
				isCorrect = i == results.correct[0];
			} else {
				isCorrect = false;
			}
			boolean isUserAnswer;
			if (results.userAnswers != null && results.userAnswers.length > 0) {
				isUserAnswer = i == userAnswerIndex;
			} else {
				isUserAnswer = false;
			}
			ResultItem rSignal = new ResultItem(studentCount, percentage, text, isCorrect, isUserAnswer);
			// Same all-or-nothing soundfile rule as for IE signals.
			if (results.soundfiles != null && results.soundfiles.length > 0 && results.soundfiles.length == results.counts.length) {
				rSignal.setSoundfile(results.soundfiles[i]);
			}
			resultItems[i] = rSignal;
		}
		String listTitle = results.question;
		if (results.problemNo > 0 && context != null) {
			listTitle = context.getString(R.string.Q_i_s, results.problemNo, results.question);
		}
		// Unlike ResultsTestIE, no flag about userAnswers being null is passed.
		return new ResultsTestPO(results.heading, listTitle, results.studentCount, results.allRight, results.numberOfSubmissions, resultItems);
	}
}
