package at.csd.emurmuru.events;

import at.csd.emurmuru.state.Soundfile;

/**
 * Every field starts as null or zero, and the constructor assigns none of them.
 */
public class SoundfileGroup {

    public String filePath;
    public String name;
    public int size ;
    public int length;
    public int startIndex;
    public int endIndex;
    public int sampleRate;

    public String[] names;
    public int[] lengths;
    public int[] offsets;
    public Soundfile[] sounds;
    public String[] keys;
    public String[] labels;

    public SoundfileGroup(String filePath) {
    }

}
