/*
 * Holds SDK-wide settings in static fields: the base URL, client id and secret, enterprise, MVNO
 * and partner codes, and a sensors-upload flag. Every getter and setter on the singleton INSTANCE
 * reads or writes the same static storage, so a value set through one reference is seen by all
 * callers. Nothing is assigned when the class loads, so each string getter returns null until its
 * setter has run.
 */
package com.ixvonia.sdk.tracker.base;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServiceEnvironment {
    @Nullable
    private static String BASE_URL;
    @Nullable
    private static String CLIENTID;
    @Nullable
    private static String CLIENTSECRET;

    @Nullable
    private static String ENTERPRISE_CODE;
    @Nullable
    private static String MVNO_CODE;
    @Nullable
    private static String PARTNER_CODE;
    /**
     * Starts false as a Java boolean default, and stays false until setOpenSensorsUpload(true) is
     * called.
     */
    private static boolean isOpenSensorsUpload;
    @NotNull
    public static final ServiceEnvironment INSTANCE = new ServiceEnvironment();

    /**
     * Private, so INSTANCE is the only object; it carries no state of its own because every field
     * is static.
     */
    private ServiceEnvironment() {

    }

    @Nullable
    public final String getBASE_URL() {
        return BASE_URL;
    }

    @Nullable
    public final String getCLIENTID() {
        return CLIENTID;
    }

    @Nullable
    public final String getCLIENTSECRET() {
        return CLIENTSECRET;
    }

    @Nullable
    public final String getENTERPRISE_CODE() {
        return ENTERPRISE_CODE;
    }

    @Nullable
    public final String getMVNO_CODE() {
        return MVNO_CODE;
    }

    @Nullable
    public final String getPARTNER_CODE() {
        return PARTNER_CODE;
    }

    /**
     * Setters store the argument unchecked, so passing null clears a previously set value.
     */
    public final void setBASE_URL(@Nullable String value) {
        BASE_URL = value;
    }

    public final void setCLIENTID(@Nullable String value) {
        CLIENTID = value;
    }

    public final void setCLIENTSECRET(@Nullable String value) {
        CLIENTSECRET = value;
    }

    public final void setENTERPRISE_CODE(@Nullable String value) {
        ENTERPRISE_CODE = value;
    }

    public final void setMVNO_CODE(@Nullable String value) {
        MVNO_CODE = value;
    }

    public final void setPARTNER_CODE(@Nullable String value) {
        PARTNER_CODE = value;
    }

    public final void setOpenSensorsUpload(boolean value) {
        isOpenSensorsUpload = value;
    }

    public final boolean isOpenSensorsUpload() {
        return isOpenSensorsUpload;
    }
}
