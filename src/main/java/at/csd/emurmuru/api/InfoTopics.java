/*
 * Builds Topic objects for reading, info and about pages, and resolves string IDs to them.
 * topicsForList turns a list ID into a parent topic whose children carry an ID in dataID.
 * topicForId later turns such an ID into a topic whose dataID is a page URL. Reading URLs are
 * built from ApiRequests parts, while about-page URLs are written out in full. Both dispatchers
 * fall back to an empty Topic for an unknown ID, and objectivesUrl maps a chapter number to an
 * objectives page URL.
 */
package at.csd.emurmuru.api;

import android.content.Context;

import at.csd.emurmuru.R;
import at.csd.emurmuru.state.Topic;

import io.reactivex.rxjava3.core.Observable;

/**
 * Static builders for reading, info and about topics; each wraps one Topic with Observable.just.
 */
public class InfoTopics
{
	/**
	 * The about, license and terms builders set only heading_2 and an absolute dataID URL. Nothing
	 * from ApiRequests is added, so no publicApiKeyQuery goes with these pages, and heading_1 and
	 * viewType keep the Topic defaults.
	 */
	public static Observable<Topic> aboutAppTopic(Context context)
	{
		// A new Topic is made on every call, so changing the emitted object does not affect later
		// calls.
		Topic topic = new Topic();
		topic.dataID = "https://learning.example/wp-content/uploads/educational/university/about_university_android_v4.html";
		topic.heading_2 = context.getString(R.string.about_the_app);
		return Observable.just(topic);
	}

	/**
	 * Points at a separate page on the same host as the app page.
	 */
	public static Observable<Topic> aboutEmurmurTopic(Context context)
	{
		Topic topic = new Topic();
		topic.dataID = "https://learning.example/wp-content/uploads/educational/university/about_company.html";
		topic.heading_2 = context.getString(R.string.about_emurmur_university);
		return Observable.just(topic);
	}

	public static Observable<Topic> licenseTopic(Context context)
	{
		Topic topic = new Topic();
		topic.dataID = "https://learning.example/wp-content/uploads/educational/university/licenses_university_android.html";
		topic.heading_2 = context.getString(R.string.about_license);
		return Observable.just(topic);
	}

	public static Observable<Topic> termsOfUseTopic(Context context)
	{
		Topic topic = new Topic();
		topic.dataID = "https://learning.example/wp-content/uploads/educational/university/tou_university.html";
		topic.heading_2 = context.getString(R.string.about_terms_of_use);
		return Observable.just(topic);
	}

	/**
	 * Private, so the privacy page is reachable only through topicForId with "privacy_policy_id".
	 * Unlike the other about pages, its URL is on a different host.
	 */
	private static Observable<Topic> privacyPolicyTopic(Context context)
	{
		Topic topic = new Topic();
		topic.heading_2 = context.getString(R.string.about_privacy_policy);
		topic.dataID = "https://company.example/en_US/company-us/privacy-policy/";
		return Observable.just(topic);
	}

	/**
	 * Chapters 1 to 9 map to objectives_mod1.html to objectives_mod9.html under primaryResourcePath;
	 * any other value returns an empty string. Each URL is baseUrl, path, file name, then
	 * publicApiKeyQuery, in that order.
	 */
	public static String objectivesUrl(int chapterIndex)
	{
		String url = "";
		if (chapterIndex == 1) {
			url = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "objectives_mod1.html" + ApiRequests.publicApiKeyQuery;
		} else if (chapterIndex == 2) {
			url = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "objectives_mod2.html" + ApiRequests.publicApiKeyQuery;
		} else if (chapterIndex == 3) {
			url = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "objectives_mod3.html" + ApiRequests.publicApiKeyQuery;
		} else if (chapterIndex == 4) {
			url = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "objectives_mod4.html" + ApiRequests.publicApiKeyQuery;
		} else if (chapterIndex == 5) {
			url = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "objectives_mod5.html" + ApiRequests.publicApiKeyQuery;
		} else if (chapterIndex == 6) {
			url = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "objectives_mod6.html" + ApiRequests.publicApiKeyQuery;
		} else if (chapterIndex == 7) {
			url = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "objectives_mod7.html" + ApiRequests.publicApiKeyQuery;
		} else if (chapterIndex == 8) {
			url = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "objectives_mod8.html" + ApiRequests.publicApiKeyQuery;
		} else if (chapterIndex == 9) {
			url = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "objectives_mod9.html" + ApiRequests.publicApiKeyQuery;
		}
		return url;
	}

	/**
	 * Matches list_id exactly and case-sensitively against three IDs, and a null list_id throws
	 * NullPointerException from equals. "modules_id" is handed to TopicFactory, and the two
	 * background lists are built here.
	 */
	public static Observable<Topic> topicsForList(String list_id, Context context)
	{
		// The fallback is built before matching and is what an unknown ID receives: one Topic with
		// every field at its default.
		Observable<Topic> flowable = Observable.just(new Topic());
		// The first matching branch wins. The three IDs are distinct, so branch order does not
		// change the result.
		if (list_id.equals("modules_id")) {
			flowable = TopicFactory.moduleTopics(context);
		}
		else if (list_id.equals("list_heart_br_id")) {
			flowable = heartBackgroundTopics(context);
		}
		else if (list_id.equals("list_lung_br_id")) {
			flowable = lungBackgroundTopics(context);
		}
		return flowable;
	}

	/**
	 * The heart and lung IDs are the dataID values that heartBackgroundTopics and
	 * lungBackgroundTopics give their children, so a child picked from a background list resolves
	 * here to its page. A null topicId throws NullPointerException, and an unknown one gets the
	 * empty fallback topic.
	 */
	public static Observable<Topic> topicForId(String topicId, Context c)
	{
		Observable<Topic> flowable = Observable.just(new Topic());
		// heart
		if (topicId.equals("BR_HEART_ID_1")) {
			flowable = heartAnatomyTopic(c);
		}
		else if (topicId.equals("BR_HEART_ID_2")) {
			flowable = heartSynopsisTopic(c);
		}
		else if (topicId.equals("BR_HEART_ID_3")) {
			flowable = heartSoundsTopic(c);
		}
		else if (topicId.equals("BR_HEART_ID_4")) {
			flowable = heartDefectsTopic(c);
		}
		else if (topicId.equals("BR_HEART_ID_5")) {
			flowable = heartMurmursTopic(c);
		}

		// lung
		else if (topicId.equals("BR_LUNG_ID_1")) {
			flowable = lungReadingOne(c);
		}
		else if (topicId.equals("BR_LUNG_ID_2")) {
			flowable = lungReadingTwo(c);
		}
		else if (topicId.equals("BR_LUNG_ID_3")) {
			flowable = lungReadingThree(c);
		}
		else if (topicId.equals("BR_LUNG_ID_4")) {
			flowable = lungReadingFour(c);
		}

		// about
		else if (topicId.equals("license_id")) {
			flowable = licenseTopic(c);
		}
		else if (topicId.equals("terms_of_use_id")) {
			flowable = termsOfUseTopic(c);
		}
		else if (topicId.equals("privacy_policy_id")) {
			flowable = privacyPolicyTopic(c);
		}
		else if (topicId.equals("about_app_id")) {
			flowable = aboutAppTopic(c);
		}
		else if (topicId.equals("about_emurmur_id")) {
			flowable = aboutEmurmurTopic(c);
		}
		return flowable;
	}

	/**
	 * Each child's heading_1 formats R.string.background_chapter with its chapter number, 1 to 5.
	 * Each child is marked WEB and carries a BR_HEART_ID_n dataID that topicForId resolves to a
	 * URL; for example, the third child carries "BR_HEART_ID_3", which topicForId sends to
	 * heartSoundsTopic.
	 */
	private static Observable<Topic> heartBackgroundTopics(Context context)
	{
		Topic br1 = new Topic();
		br1.heading_1 = context.getString(R.string.background_chapter, 1);
		br1.heading_2 = context.getString(R.string.br_h_01_title);
		br1.dataID = "BR_HEART_ID_1";
		br1.viewType = Topic.WEB;

		Topic br2 = new Topic();
		br2.heading_1 = context.getString(R.string.background_chapter, 2);
		br2.heading_2 = context.getString(R.string.br_h_02_title);
		br2.dataID = "BR_HEART_ID_2";
		br2.viewType = Topic.WEB;

		Topic br3 = new Topic();
		br3.heading_1 = context.getString(R.string.background_chapter, 3);
		br3.heading_2 = context.getString(R.string.br_h_03_title);
		br3.dataID = "BR_HEART_ID_3";
		br3.viewType = Topic.WEB;

		Topic br4 = new Topic();
		br4.heading_1 = context.getString(R.string.background_chapter, 4);
		br4.heading_2 = context.getString(R.string.br_h_04_title);
		br4.dataID = "BR_HEART_ID_4";
		br4.viewType = Topic.WEB;

		Topic br5 = new Topic();
		br5.heading_1 = context.getString(R.string.background_chapter, 5);
		br5.heading_2 = context.getString(R.string.br_h_05_title);
		br5.dataID = "BR_HEART_ID_5";
		br5.viewType = Topic.WEB;

		Topic topic = new Topic();
		// The parent is a BR_LIST whose topics array holds the children in chapter order. It has
		// no dataID of its own.
		topic.viewType = Topic.BR_LIST;
		topic.heading_2 = context.getString(R.string.background_reading);
		topic.topics = new Topic[]{br1, br2, br3, br4, br5};
		return Observable.just(topic);
	}

	/**
	 * Same shape as heartBackgroundTopics, but with four lung chapters, the br_l_ title strings
	 * and the IDs BR_LUNG_ID_1 to BR_LUNG_ID_4.
	 */
	private static Observable<Topic> lungBackgroundTopics(Context context)
	{
		Topic br1 = new Topic();
		br1.heading_1 = context.getString(R.string.background_chapter, 1);
		br1.heading_2 = context.getString(R.string.br_l_01_title);
		br1.dataID = "BR_LUNG_ID_1";
		br1.viewType = Topic.WEB;

		Topic br2 = new Topic();
		br2.heading_1 = context.getString(R.string.background_chapter, 2);
		br2.heading_2 = context.getString(R.string.br_l_02_title);
		br2.dataID = "BR_LUNG_ID_2";
		br2.viewType = Topic.WEB;

		Topic br3 = new Topic();
		br3.heading_1 = context.getString(R.string.background_chapter, 3);
		br3.heading_2 = context.getString(R.string.br_l_03_title);
		br3.dataID = "BR_LUNG_ID_3";
		br3.viewType = Topic.WEB;

		Topic br4 = new Topic();
		br4.heading_1 = context.getString(R.string.background_chapter, 4);
		br4.heading_2 = context.getString(R.string.br_l_04_title);
		br4.dataID = "BR_LUNG_ID_4";
		br4.viewType = Topic.WEB;

		Topic topic = new Topic();
		topic.viewType = Topic.BR_LIST;
		topic.heading_2 = context.getString(R.string.background_reading);
		topic.topics = new Topic[]{br1, br2, br3, br4};
		return Observable.just(topic);
	}

	/**
	 * Lung readings build their URL under secondaryResourcePath, while heart readings use
	 * primaryResourcePath. Every reading copies its headings from the matching list child but
	 * leaves viewType unset.
	 */
	private static Observable<Topic> lungReadingOne(Context context)
	{
		// Example: the file "02_lung_bg_reading_1.html" sits between secondaryResourcePath and
		// publicApiKeyQuery, so the key query ends each reading URL.
		String dataId = ApiRequests.baseUrl + ApiRequests.secondaryResourcePath + "02_lung_bg_reading_1.html" + ApiRequests.publicApiKeyQuery;
		Topic first = new Topic();
		first.heading_1 = context.getString(R.string.background_chapter, 1);
		first.heading_2 = context.getString(R.string.br_l_01_title);
		first.dataID = dataId;
		return Observable.just(first);
	}

	/**
	 * Chapters 2 to 4 differ from lungReadingOne only in the file number, the chapter number and
	 * the title string.
	 */
	private static Observable<Topic> lungReadingTwo(Context context)
	{
		String dataId = ApiRequests.baseUrl + ApiRequests.secondaryResourcePath + "02_lung_bg_reading_2.html" + ApiRequests.publicApiKeyQuery;
		Topic first = new Topic();
		first.heading_1 = context.getString(R.string.background_chapter, 2);
		first.heading_2 = context.getString(R.string.br_l_02_title);
		first.dataID = dataId;
		return Observable.just(first);
	}

	private static Observable<Topic> lungReadingThree(Context context)
	{
		String dataId = ApiRequests.baseUrl + ApiRequests.secondaryResourcePath + "02_lung_bg_reading_3.html" + ApiRequests.publicApiKeyQuery;
		Topic first = new Topic();
		first.heading_1 = context.getString(R.string.background_chapter, 3);
		first.heading_2 = context.getString(R.string.br_l_03_title);
		first.dataID = dataId;
		return Observable.just(first);
	}

	private static Observable<Topic> lungReadingFour(Context context)
	{
		String dataId = ApiRequests.baseUrl + ApiRequests.secondaryResourcePath + "02_lung_bg_reading_4.html" + ApiRequests.publicApiKeyQuery;
		Topic first = new Topic();
		first.heading_1 = context.getString(R.string.background_chapter, 4);
		first.heading_2 = context.getString(R.string.br_l_04_title);
		first.dataID = dataId;
		return Observable.just(first);
	}

	/**
	 * Heart reading files are prefixed 01 to 05 in chapter order under primaryResourcePath.
	 */
	public static Observable<Topic> heartAnatomyTopic(Context context)
	{
		// Example: BR_HEART_ID_1 resolves here to baseUrl + primaryResourcePath +
		// "01_heart_anatomy.html" + publicApiKeyQuery, with chapter 1 headings.
		String dataId = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "01_heart_anatomy.html" + ApiRequests.publicApiKeyQuery;
		Topic first = new Topic();
		first.heading_1 = context.getString(R.string.background_chapter, 1);
		first.heading_2 = context.getString(R.string.br_h_01_title);
		first.dataID = dataId;
		return Observable.just(first);
	}

	/**
	 * Apart from the file name, each later heart builder changes only the chapter number passed to
	 * background_chapter and the br_h_ title, in step with heartBackgroundTopics.
	 */
	public static Observable<Topic> heartSynopsisTopic(Context context)
	{
		String dataId = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "02_auscultation_synopsis.html" + ApiRequests.publicApiKeyQuery;
		Topic second = new Topic();
		second.heading_1 = context.getString(R.string.background_chapter, 2);
		second.heading_2 = context.getString(R.string.br_h_02_title);
		second.dataID = dataId;
		return Observable.just(second);
	}

	public static Observable<Topic> heartSoundsTopic(Context context)
	{
		String dataId = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "03_heart_sounds.html" + ApiRequests.publicApiKeyQuery;
		Topic third = new Topic();
		third.heading_1 = context.getString(R.string.background_chapter, 3);
		third.heading_2 = context.getString(R.string.br_h_03_title);
		third.dataID = dataId;
		return Observable.just(third);
	}

	public static Observable<Topic> heartDefectsTopic(Context context)
	{
		String dataId = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "04_heart_defects.html" + ApiRequests.publicApiKeyQuery;
		Topic fourth = new Topic();
		fourth.heading_1 = context.getString(R.string.background_chapter, 4);
		fourth.heading_2 = context.getString(R.string.br_h_04_title);
		fourth.dataID = dataId;
		return Observable.just(fourth);
	}

	/**
	 * The last heart reading, chapter 5. Its ID, BR_HEART_ID_5, is the final heart branch in
	 * topicForId.
	 */
	public static Observable<Topic> heartMurmursTopic(Context context)
	{
		String dataId = ApiRequests.baseUrl + ApiRequests.primaryResourcePath + "05_heart_murmurs.html" + ApiRequests.publicApiKeyQuery;
		Topic fifth = new Topic();
		fifth.heading_1 = context.getString(R.string.background_chapter, 5);
		fifth.heading_2 = context.getString(R.string.br_h_05_title);
		fifth.dataID = dataId;
		return Observable.just(fifth);
	}
}
