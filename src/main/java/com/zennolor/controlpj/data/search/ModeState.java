package com.zennolor.controlpj.data.search;

/**
 * One projector found by the search. The search result carries its fields crosswise (its
 * serialNumber holds the IP address, name the model, ipAddress the projector name and modelName
 * the serial), and the caller passes them here in this constructor's order.
 */
public class ModeState implements Cloneable {

    /** Numbers the entries in the order they are created, for the search log. */
    private static int createdCount = 0;

    private final int index;
    private final String ipAddress;
    private final String modelName;
    private final String projectorName;
    private final String serialNumber;
    private final boolean nonAdminPassword;
    private final String version;
    private boolean registered = false;

    public ModeState(String ipAddress, String modelName, String projectorName, String serialNumber,
                     boolean nonAdminPassword, String version) {
        this.index = createdCount++;
        this.ipAddress = ipAddress;
        this.modelName = modelName;
        this.projectorName = projectorName;
        this.serialNumber = serialNumber;
        this.nonAdminPassword = nonAdminPassword;
        this.version = version;
    }

    public int getIndex() {
        return index;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getModelName() {
        return modelName;
    }

    public String getName() {
        return projectorName;
    }

    public String getProjectorName() {
        return projectorName;
    }

    /** True when the projector's administrator password has not been set yet. */
    public boolean isNonAdminPassword() {
        return nonAdminPassword;
    }

    public String getVersion() {
        return version;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    @Override
    public ModeState clone() {
        try {
            // All fields are immutable values, so a shallow copy is enough.
            return (ModeState) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
