// Stand-in for Huawei HMS Scan Kit's WriterException (not served): a code could not be generated.
package com.huawei.hms.hmsscankit;

public class WriterException extends Exception {
    public WriterException(String message) {
        super(message);
    }
}
