// Stand-in for the Xiaohongshu share SDK's global config (not served).
package com.xingin.xhssharesdk.model.config;

/**
 * Chained setters store three options, but only the file provider authority is read back.
 */
public class XhsShareGlobalConfig {
    private boolean enableLog;
    private String fileProviderAuthority;
    private boolean clearCacheWhenShareComplete;

    public XhsShareGlobalConfig setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public XhsShareGlobalConfig setFileProviderAuthority(String authority) {
        this.fileProviderAuthority = authority;
        return this;
    }

    public XhsShareGlobalConfig setClearCacheWhenShareComplete(boolean clear) {
        this.clearCacheWhenShareComplete = clear;
        return this;
    }

    public String getFileProviderAuthority() {
        return fileProviderAuthority;
    }
}
