/*
 * Holds the selection state of the problem list. Level, module and problem files are fixed at
 * construction, while the current problem and signal can change through setters or the public
 * fields.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

@Keep
public class ProblemListProperties {
    // Holds info about the problem list button selection state

    private int mCurrentLevel;
    private int mCurrentModule;
    private String[] mProblemsFiles;

    /**
     * These are both public and settable, so a direct write and a setter call change the same
     * value.
     */
    public int mCurrentProblem;
    public int mCurrentSignal;

    public ProblemListProperties (int currentLevel, int currentModule, String currentModuleInstructor, String[] problems, int current_problem, int current_signal){
        mCurrentLevel = currentLevel;
        mCurrentModule = currentModule;

        // The array is kept by reference, so later changes made to it by the caller show up here.
        mProblemsFiles = problems;

        mCurrentProblem = current_problem;
        mCurrentSignal = current_signal;

    }

    public int getmCurrentLevel() {
        return mCurrentLevel;
    }

    public int getmCurrentModule() {
        return mCurrentModule;
    }

    public int getmCurrentProblem() {
        return mCurrentProblem;
    }

    public int getmCurrentSignal() {
        return mCurrentSignal;
    }

    public String[] getmProblemsFiles() {
        return mProblemsFiles;
    }

    public void setmCurrentProblem(int mCurrentProblem) {
        this.mCurrentProblem = mCurrentProblem;
    }

    public void setmCurrentSignal(int mCurrentSignal) {
        this.mCurrentSignal = mCurrentSignal;
    }
}
