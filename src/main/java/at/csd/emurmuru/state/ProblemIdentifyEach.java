/*
 * Identify-each problem whose choice array holds one ChoiceIdentifyEach per signal; its lookups
 * take a 1-based signal number.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

@Keep
public class ProblemIdentifyEach extends Problem
{
    public ChoiceIdentifyEach[] choiceidentifyeach;

    public ChoiceIdentifyEach[] getChoiceidentifyeach() {
        return choiceidentifyeach;
    }

    /**
     * nSignal is 1-based: with three signals, 1 to 3 map to indexes 0 to 2, while 0 or 4 return an
     * empty string. The first option flagged correct wins, and an empty string is also returned
     * when no option is flagged.
     */
    public String getCorrectChoice(int nSignal){
        if(getChoiceidentifyeach() != null && getChoiceidentifyeach().length > 0
                && nSignal > 0 && nSignal <= getChoiceidentifyeach().length) {
            ChoiceIdentifyEach signal = getChoiceidentifyeach()[nSignal - 1];
            if (signal.getChoice() != null && signal.getChoice().length > 0){
                for(Choice choice : signal.getChoice()){
                    if(choice.isCorrect()){
                        return choice.getChoiceTitle();
                    }
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getCorrectChoice, but it returns the option's short label instead of its
     * title.
     */
    public String getCorrectShort(int nSignal){
        if(getChoiceidentifyeach() != null && getChoiceidentifyeach().length > 0
                && nSignal > 0 && nSignal <= getChoiceidentifyeach().length) {
            ChoiceIdentifyEach signal = getChoiceidentifyeach()[nSignal - 1];
            if (signal.getChoice() != null && signal.getChoice().length > 0){
                for(Choice choice : signal.getChoice()){
                    if(choice.isCorrect()){
                        return choice.getChoiceShort();
                    }

                }
            }
        }
        return "";
    }

}
