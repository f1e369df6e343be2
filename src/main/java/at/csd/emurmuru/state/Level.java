/*
 * Level record whose number, UID and problem identifiers are set once by the constructor; the
 * getter returns the problems array itself, not a copy.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

@Keep
public class Level
{
    private int levelNumber;
    private String levelUID;

    private String[] problems = null;


    public Level(int levelNumber, String levelUID, String[] problems)
    {
        this.levelNumber = levelNumber;
        this.levelUID = levelUID;
        this.problems = problems;
    }

    public int getLevelNumber() {
        return levelNumber;
    }

    public String getLevelUID() {
        return levelUID;
    }

    public String[] getProblems() {
        return problems;
    }
}
