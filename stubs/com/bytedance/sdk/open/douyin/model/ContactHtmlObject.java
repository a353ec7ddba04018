// Stand-in for the Douyin open SDK's ContactHtmlObject (not served): a web page for a contact.
package com.bytedance.sdk.open.douyin.model;

public class ContactHtmlObject {
    public String html;
    public String discription;
    public String title;
    public String thumbUrl;
}
