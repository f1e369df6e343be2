/*
 * Pick-one problem variant carrying one ChoicePickOne per signal in its choice array.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

@Keep
public class ProblemPickOne extends Problem
{
    public ChoicePickOne[] choicepickone;

    public ChoicePickOne[] getChoicepickone() {
        return choicepickone;
    }

}
