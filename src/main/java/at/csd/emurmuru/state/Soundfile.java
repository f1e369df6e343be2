/*
 * Gson model of one sound file's metadata. Each field is bound to its JSON key by @SerializedName
 * and @Expose, and the class offers only getters, so values come from deserialisation or from
 * direct writes to the public fields. soundType, patientWeight and RR are private and can only be
 * read through their getters.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Soundfile {

    @Expose
    @SerializedName("comment")
    public String comment;

    @Expose
    @SerializedName("heartRate")
    public int heartRate;

    @SerializedName("soundType")
    @Expose
    private int soundType = 0;

    @SerializedName("patientAge")
    @Expose
    public float patientAge;

    @SerializedName("patientWeight")
    @Expose
    private float patientWeight;

    @SerializedName("location")
    @Expose
    public String location;

    @SerializedName("breathing")
    @Expose
    public String breathing;

    /**
     * The JSON key is "RR" in upper case, so it must match that spelling exactly.
     */
    @SerializedName("RR")
    @Expose
    private float RR;

    /**
     * s1 and s2 stay null when absent from the JSON; getS1 and getS2 return the arrays themselves,
     * not copies.
     */
    @SerializedName("s1")
    @Expose
    public float[] s1;

    @SerializedName("s2")
    @Expose
    public float[] s2;

    @SerializedName("type")
    @Expose
    public String type;

    @SerializedName("name")
    @Expose
    public String name;

    @SerializedName("pathology")
    @Expose
    public String pathology;

    @SerializedName("posture")
    @Expose
    public String posture;

    @SerializedName("grading")
    @Expose
    public String grading;

    public String getBreathing() {
        return breathing;
    }

    public String getComment() {
        return comment;
    }

    public String getGrading() {
        return grading;
    }

    public int getHeartRate() {
        return heartRate;
    }


    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getPathology() {
        return pathology;
    }

    public float getPatientAge() {
        return patientAge;
    }

    public float getPatientWeight() {
        return patientWeight;
    }


    public String getPosture() {
        return posture;
    }

    public float getRR() {
        return RR;
    }

    public float[] getS1() {
        return s1;
    }

    public float[] getS2() {
        return s2;
    }


    public int getSoundType() {
        return soundType;
    }

    public String getType() {
        return type;
    }
}
