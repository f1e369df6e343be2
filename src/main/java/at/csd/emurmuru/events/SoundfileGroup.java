/*
 * Gathers public fields for one question: its text and heading, integer counters, and arrays of
 * counts, answers, correct values, sound files, options and signal types.
 */
package at.csd.emurmuru.events;

import at.csd.emurmuru.state.Soundfile;

public class SoundfileGroup {

    public String question;
    public String heading;
    public int type ;
    public int problemNo;
    public int studentCount;
    public int allRight;
    public int numberOfSubmissions;

    public String[] counts;
    public int[] userAnswers;
    public int[] correct;
    public Soundfile[] soundfiles;
    public String[] options;
    public String[] signalTypes;

    public SoundfileGroup(String result) {
    }

}
