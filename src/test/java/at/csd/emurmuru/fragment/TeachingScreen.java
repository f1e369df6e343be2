package at.csd.emurmuru.fragment;

import static at.csd.emurmuru.AppTest.signInInstructor;
import static at.csd.emurmuru.AppTest.waitFor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import at.csd.emurmuru.R;
import at.csd.emurmuru.TeachingActivity;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: TeachingActivity as MainActivity starts it for a signed-in instructor, and clicks on its screens. */
final class TeachingScreen {
    private TeachingScreen() {}

    /** Signs an instructor in and starts TeachingActivity with the dataID openLibrary / openModules put in. */
    static TeachingActivity open(String dataID) {
        signInInstructor();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeachingActivity.class);
        intent.putExtra("dataID", dataID);
        return Robolectric.buildActivity(TeachingActivity.class, intent).setup().get();
    }

    static Fragment content(TeachingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.teaching_content);
    }

    /** Waits until the content area shows a fragment of this class with its view. */
    static <T extends Fragment> T await(TeachingActivity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(content(activity)) && content(activity).getView() != null);
        return type.cast(content(activity));
    }

    /** Waits for the library lists, then opens the sound in this row of the heart or lung list. */
    static SoundFragment openSound(TeachingActivity activity, boolean heart, int row) {
        RecyclerView list = activity.findViewById(heart ? R.id.heart_list_lv : R.id.lung_list_lv);
        waitFor("the library", () -> list.getAdapter().getItemCount() > row);
        if (!heart) click(activity, "Lung");
        clickRow(list, row);
        return await(activity, SoundFragment.class);
    }

    /** Waits for the module list, then opens the module in this row. */
    static ModuleFragment openModule(TeachingActivity activity, int row) {
        TopicFragment modules = await(activity, TopicFragment.class);
        waitFor("the modules", () -> modules.items_lv.getAdapter().getItemCount() == 9);
        clickRow(modules.items_lv, row);
        ModuleFragment module = await(activity, ModuleFragment.class);
        waitFor("the module", () -> module.main_ll.isShown());
        return module;
    }

    /** Clicks the first shown view with this text, or the row that holds it. */
    static void click(TeachingActivity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        waitFor("the click on " + text, () -> true);
    }

    /** Scrolls the list to this row and clicks it. */
    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        waitFor("the click on row " + position, () -> true);
    }

    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("at.csd.emurmuru.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
