/*
 * Base problem model filled from JSON. It holds dialog and pop-up texts and a type string that
 * names the concrete subclass. getType maps that string to the Type enum, and getNSignals uses the
 * enum to cast this object to ProblemPickOne or ProblemIdentifyEach and count its choice entries.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

@Keep
public class Problem
{

    public String type;
    public String description;
    public String question;
    public String wrongDialogTitle;
    public String wrongDialogText;
    public String wrongDialogButtonText;
    public String correctDialogTitle;
    public String correctDialogText;
    public String correctDialogButtonText;
    public String problemUID;
    public String popUpText;
    public String popUpTitle;

    public String
    getCorrectDialogButtonText() {
        return correctDialogButtonText;
    }

    public String
    getCorrectDialogText() {
        return correctDialogText;
    }

    public String
    getCorrectDialogTitle() {
        return correctDialogTitle;
    }

    public String
    getDescription() {
        return description;
    }

    /**
     * The result is the length of the subclass's choice array; for example, three ChoicePickOne
     * entries give 3. The cast requires the runtime class to match the type string, and a null
     * choice array throws NullPointerException.
     */
    public int getNSignals(){
        int n_signals = 0;

        if(getType().equals(Type.PICK_ONE)) {
            ProblemPickOne problemPickOne = ((ProblemPickOne)this);
            ChoicePickOne[] choicePickOnes = problemPickOne.getChoicepickone();

            n_signals =  choicePickOnes.length;

        }else if(getType().equals(Type.IDENTIFY_EACH)) {
            ProblemIdentifyEach problemIdentifyEach = ((ProblemIdentifyEach)this);
            ChoiceIdentifyEach[] choiceIdentifyEach = problemIdentifyEach.getChoiceidentifyeach();

            n_signals =  choiceIdentifyEach.length;
        }

        return n_signals;
    }

    public String
    getPopUpText() {
        return popUpText;
    }

    public String
    getPopUpTitle() {
        return popUpTitle;
    }

    public String
    getQuestion() {
        return question;
    }

    /**
     * Only the exact string "ProblemPickOne", the subclass's simple name, gives PICK_ONE; every
     * other value gives IDENTIFY_EACH. A null type throws NullPointerException.
     */
    public Type getType() {
        if(type.equals(ProblemPickOne.class.getSimpleName())){
            return Type.PICK_ONE;
        }else {
            return Type.IDENTIFY_EACH;
        }
    }

    public String
    getWrongDialogButtonText() {
        return wrongDialogButtonText;
    }

    public String
    getWrongDialogText() {
        return wrongDialogText;
    }

    public String
    getWrongDialogTitle() {
        return wrongDialogTitle;
    }


    @Keep
    public enum Type {
        PICK_ONE,
        IDENTIFY_EACH,
    }
}
