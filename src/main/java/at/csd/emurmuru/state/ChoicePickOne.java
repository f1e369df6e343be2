/*
 * One sound file in a pick-one problem plus whether it is the correct pick; Problem.getNSignals
 * counts these.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

@Keep
public class ChoicePickOne
{
    public boolean correct;
    public Soundfile soundfile;


    public Soundfile getSoundfile() {
        return soundfile;
    }

    public boolean isCorrect() {
        return correct;
    }

}
