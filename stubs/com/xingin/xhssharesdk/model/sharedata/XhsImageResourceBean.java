// Stand-in for the Xiaohongshu share SDK's image of a note (not served): a local file or a URL.
package com.xingin.xhssharesdk.model.sharedata;

import java.io.File;

public class XhsImageResourceBean {
    private final File file;
    private final String url;

    public XhsImageResourceBean(File file) {
        this(file, null);
    }

    private XhsImageResourceBean(File file, String url) {
        this.file = file;
        this.url = url;
    }

    public static XhsImageResourceBean fromUrl(String url) {
        return new XhsImageResourceBean(null, url);
    }

    public File getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }
}
