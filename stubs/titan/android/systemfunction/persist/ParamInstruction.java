/*
 * Stand-in for the vendor system-function app (titan.android.systemfunction): the parcelable
 * ParamInstruction with the members the app reads.
 */
package titan.android.systemfunction.persist;

/**
 * Unlike the parcelable it imitates, this class does not implement Parcelable, so it can only be
 * handed between objects in one process.
 */
public class ParamInstruction {
    private String paramName;
    private int rwMode;
    private String owner;
    private String lastModifier;
    private String lastModifyTime;
    private boolean selfDestruct;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public int getRwMode() {
        return rwMode;
    }

    public void setRwMode(int rwMode) {
        this.rwMode = rwMode;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getLastModifier() {
        return lastModifier;
    }

    public void setLastModifier(String lastModifier) {
        this.lastModifier = lastModifier;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public boolean isSelfDestruct() {
        return selfDestruct;
    }

    public void setSelfDestruct(boolean selfDestruct) {
        this.selfDestruct = selfDestruct;
    }
}
