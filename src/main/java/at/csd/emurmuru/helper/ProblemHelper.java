package at.csd.emurmuru.helper;

import java.util.ArrayList;
import java.util.List;

/**
 * Module.testingProblems groups problem file names in rows; the testing list wants them in one
 * list, row by row.
 */
public class ProblemHelper {

    public static List<String> getUids(String[][] problems) {
        List<String> uids = new ArrayList<>();
        for (String[] row : problems) {
            for (String uid : row) {
                uids.add(uid);
            }
        }
        return uids;
    }
}
