/*
 * Results for one signal of an identify-each test, built from its answer rows. Its getters scan
 * those rows in order to pick out the user's answer, the correct answer with its percentage, and
 * the spread of wrong answers.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

@Keep
public class ResultsSignalIE
{
    /**
     * Null until setSoundfile is called; the constructor does not set it.
     */
    private Soundfile soundfile = null;

    private ResultItem[] resultItems;

    public ResultsSignalIE(ResultItem[] resultItems)
    {
        this.resultItems = resultItems;
    }

    /**
     * Returns the title of the first row flagged as the user's answer, or an empty string when no
     * row is flagged. A null row array throws.
     */
    public String getAnsweredString()
    {
        for(ResultItem resultItem : resultItems)
        {
            if(resultItem.isUserAnswer())
            {
                return resultItem.getSignalTitle();
            }
        }
        
        return "";
    }

    /**
     * Returns the percentage of the first correct row, or 0 when no row is marked correct.
     */
    public int getCorrectCount100()
    {
        for(ResultItem resultItem : resultItems)
        {
            if(resultItem.isCorrect())
            {
                return resultItem.getStudentCountPercentage();
            }
        }
        
        return 0;
    }

    public String getCorrectString()
    {
        for(ResultItem resultItem : resultItems)
        {
            if(resultItem.isCorrect())
            {
                return resultItem.getSignalTitle();
            }
        }
        
        return "";
    }

    /**
     * Joins every incorrect row as percentage, "% " and title, separated by ", ". For example,
     * rows (20, A, wrong), (70, B, right) and (10, C, wrong) give "20% A, 10% C"; with no wrong
     * rows the result is empty.
     */
    public String getIncorrectStringsAndPercent()
    {
        StringBuilder str = new StringBuilder();
        
        for(ResultItem resultItem : resultItems)
        {
            if(!resultItem.isCorrect())
            {
                if(str.length() > 0)
                {
                    str.append(", ").append(Integer.toString(resultItem.getStudentCountPercentage())).append("% ").append(resultItem.getSignalTitle());
                }
                else
                {
                    str.append(Integer.toString(resultItem.getStudentCountPercentage())).append("% ").append(resultItem.getSignalTitle());
                }
            }
        }
        
        return str.toString();
    }

    public ResultItem[] getResultItems()
    {
        return resultItems;
    }

    public Soundfile getSoundfile()
    {
        return soundfile;
    }


    public void setSoundfile(Soundfile soundfile) {
        this.soundfile = soundfile;
    }
}
