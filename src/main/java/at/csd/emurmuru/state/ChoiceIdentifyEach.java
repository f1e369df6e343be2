/*
 * Pairs one sound file with the options offered for it; ProblemIdentifyEach reads the correct
 * option from this choice array.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

@Keep
public class ChoiceIdentifyEach
{
    public Choice[] choice;
    public Soundfile soundfile;

    public Choice[] getChoice() {
        return choice;
    }

    public Soundfile getSoundfile() {
        return soundfile;
    }
}
