/*
 * Gson model of a module. Each field is bound to the JSON key of the same name by @SerializedName
 * and marked @Expose, and the class offers only getters, so values come from deserialisation
 * alone. Levels nest as Level objects and testing problems as a two-level string array.
 */
package at.csd.emurmuru.state;

import androidx.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Keep
public class Module
{

    @SerializedName("moduleNumber")
    @Expose
    private int moduleNumber;

    @SerializedName("moduleName")
    @Expose
    private String moduleName;

    @SerializedName("moduleUID")
    @Expose
    private String moduleUID;

    @SerializedName("levels")
    @Expose
    private Level[] levels = null;

    @SerializedName("objectives")
    @Expose
    private String objectives;

    @SerializedName("productLabel")
    @Expose
    private String productLabel;


    @SerializedName("componentNumber")
    @Expose
    private int componentNumber;

    @SerializedName("componentName")
    @Expose
    private String componentName;

    @SerializedName("testingUID")
    @Expose
    private String testingUID;

    @SerializedName("testingProblems")
    @Expose
    private String[][] testingProblems = null;

    public Level[] getLevels() {
        return levels;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getModuleNumber() {
        return moduleNumber;
    }

    public String getModuleUID() {
        return moduleUID;
    }

    public String getObjectives() {
        return objectives;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public String[][] getTestingProblems() {
        return testingProblems;
    }

    public String getTestingUID() {
        return testingUID;
    }
}
