// Stand-in for the Douyin open SDK's API (not served): hands a post or a message to a contact to
// the Douyin app by an intent.
package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bytedance.sdk.open.aweme.base.MediaContent;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.ShareToContact;

public class DouYinOpenApi {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    public static final String ACTION_SHARE = "com.ss.android.ugc.aweme.action.SHARE";
    public static final String ACTION_SHARE_TO_CONTACT = "com.ss.android.ugc.aweme.action.SHARE_TO_CONTACT";
    public static final String EXTRA_CLIENT_KEY = "douyin.client_key";
    public static final String EXTRA_IMAGE_PATHS = "douyin.image_paths";
    public static final String EXTRA_TITLE = "douyin.title";
    public static final String EXTRA_HTML_URL = "douyin.html_url";
    public static final String EXTRA_HTML_TITLE = "douyin.html_title";
    public static final String EXTRA_HTML_DESCRIPTION = "douyin.html_description";
    public static final String EXTRA_HTML_THUMB_URL = "douyin.html_thumb_url";

    private final Activity activity;
    private final String clientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    public boolean isAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(DOUYIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The installed Douyin takes messages to contacts when it declares the action.
     */
    public boolean isAppSupportShareToContacts() {
        Intent intent = new Intent(ACTION_SHARE_TO_CONTACT).setPackage(DOUYIN_PACKAGE);
        return !activity.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public boolean share(Share.Request request) {
        if (clientKey == null || !isAppInstalled()) {
            return false;
        }
        Intent intent = newIntent(ACTION_SHARE, request.mMediaContent);
        if (request.shareParam != null && request.shareParam.titleObject != null) {
            intent.putExtra(EXTRA_TITLE, request.shareParam.titleObject.title);
        }
        // No answer ever comes back to the app, whereas the real SDK sends the result of a share
        // to the app's callback activity.
        activity.startActivity(intent);
        return true;
    }

    public boolean shareToContacts(ShareToContact.Request request) {
        if (clientKey == null || !isAppSupportShareToContacts()) {
            return false;
        }
        Intent intent = newIntent(ACTION_SHARE_TO_CONTACT, request.mMediaContent);
        if (request.htmlObject != null) {
            intent.putExtra(EXTRA_HTML_URL, request.htmlObject.html)
                    .putExtra(EXTRA_HTML_TITLE, request.htmlObject.title)
                    .putExtra(EXTRA_HTML_DESCRIPTION, request.htmlObject.discription)
                    .putExtra(EXTRA_HTML_THUMB_URL, request.htmlObject.thumbUrl);
        }
        activity.startActivity(intent);
        return true;
    }

    private Intent newIntent(String action, MediaContent content) {
        // These action and extra names belong to this stub; the real SDK packs each request into
        // its own bundle format for Douyin.
        Intent intent = new Intent(action).setPackage(DOUYIN_PACKAGE).putExtra(EXTRA_CLIENT_KEY, clientKey);
        if (content != null && content.mMediaObject != null) {
            intent.putStringArrayListExtra(EXTRA_IMAGE_PATHS, content.mMediaObject.mImagePaths);
        }
        return intent;
    }
}
