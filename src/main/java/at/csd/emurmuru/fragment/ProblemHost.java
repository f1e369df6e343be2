/*
 * Lets a fragment read and replace the current problem and its chosen index.
 */
package at.csd.emurmuru.fragment;

import at.csd.emurmuru.state.Problem;

public interface ProblemHost {
    public Problem getProblem();
    public void setProblem(Problem editProblem);
    public int getProblemNumber();
    public void setProblemNumber(int chosenIndex);
}
