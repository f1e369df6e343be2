/*
 * Checks that ProblemJsonAdapter, registered on Gson for Problem, builds the subclass the JSON's
 * type field names, both for a single object and inside an array.
 */
package at.csd.emurmuru.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class ProblemJsonAdapterTest {

    private final Gson gson = new GsonBuilder().registerTypeAdapter(Problem.class, new ProblemJsonAdapter()).create();

    @Test
    public void typeChoosesTheSubclass() {
        Problem pickOne = gson.fromJson("{\"type\":\"ProblemPickOne\",\"problemUID\":\"p1\","
                + "\"choicepickone\":[{\"correct\":false},{\"correct\":true}]}", Problem.class);
        assertTrue(pickOne instanceof ProblemPickOne);
        assertEquals(Problem.Type.PICK_ONE, pickOne.getType());
        // Two pick-one choices give two signals.
        assertEquals(2, pickOne.getNSignals());

        Problem identifyEach = gson.fromJson("{\"type\":\"ProblemIdentifyEach\",\"choiceidentifyeach\":"
                + "[{\"choice\":[{\"choiceShort\":\"N\",\"correct\":false},{\"choiceShort\":\"M\",\"correct\":true}]}]}",
                Problem.class);
        assertTrue(identifyEach instanceof ProblemIdentifyEach);
        assertEquals(1, identifyEach.getNSignals());
        // "M" is the short name of the choice marked correct.
        assertEquals("M", ((ProblemIdentifyEach) identifyEach).getCorrectShort(1));

        // A type that is neither known name still gives ProblemIdentifyEach.
        Problem[] array = gson.fromJson("[{\"type\":\"other\",\"choiceidentifyeach\":[]}]", Problem[].class);
        assertTrue(array[0] instanceof ProblemIdentifyEach);
    }
}
