/*
 * Fetches content through the request helpers in the order the app uses it: the sound library
 * topic, a module, the problem files named by that module's testing problems, and the sound of the
 * first choice. Problem types are checked by position, and the audio must parse as a 4000 Hz WAV
 * with data.
 */
package at.csd.emurmuru.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.csd.emurmuru.AppTest;
import at.csd.emurmuru.audio.WaveHeader;
import at.csd.emurmuru.helper.ProblemHelper;
import at.csd.emurmuru.state.Module;
import at.csd.emurmuru.state.Problem;
import at.csd.emurmuru.state.ProblemPickOne;
import at.csd.emurmuru.state.Topic;

import java.util.List;

import org.junit.Test;

/** The content the library and the modules fetch from the backend. */
public class ContentTest extends AppTest {

    @Test
    public void libraryModuleItsTestingProblemsAndTheirSound() throws Exception {
        Topic library = result(ApiRequests.getTopic("0SL_soundLibrary.json"));
        assertEquals(Topic.SOUND, library.topics[0].viewType);

        Module module = result(ApiRequests.getModule("C1M1_introduction.json"));
        List<String> files = ProblemHelper.getUids(module.getTestingProblems());
        // The problems come back as one array matching the file list in length, and the type
        // checks below rely on that order.
        Problem[] problems = result(ApiRequests.getProblemsByFiles(files.toArray(new String[0])));
        assertEquals(files.size(), problems.length);
        assertEquals(Problem.Type.PICK_ONE, problems[0].getType());
        assertEquals(Problem.Type.IDENTIFY_EACH, problems[1].getType());

        String sound = ((ProblemPickOne) problems[0]).getChoicepickone()[0].getSoundfile().name;
        // The WaveHeader constructor throws for any rate other than 4000 Hz, for stereo, and for
        // input shorter than 44 bytes, so reaching the next line already shows the file format.
        WaveHeader wav = new WaveHeader(result(FileRequests.fetchFileByName(sound)).body().bytes());
        assertEquals(4000, wav.sampleRate);
        assertTrue(wav.data.length > 0);
    }
}
