// Stand-in for the Xiaohongshu share SDK (not served): registers the app's id and hands a note to
// the Xiaohongshu app by an intent (title, content, image URLs, and local images as content URIs).
package com.xingin.xhssharesdk.core;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import java.util.ArrayList;

/**
 * registerApp just stores a non-empty id and the config; shareNote sends one ACTION_SEND intent to
 * the Xiaohongshu package, with URL images in a string-list extra and local files as FileProvider
 * URIs in the clip data with read permission, so a local image needs the config's file provider
 * authority.
 */
public class XhsShareSdk {
    public static final String EXTRA_APP_ID = "xhs.app_id";
    public static final String EXTRA_TITLE = "xhs.title";
    public static final String EXTRA_CONTENT = "xhs.content";
    public static final String EXTRA_IMAGE_URLS = "xhs.image_urls";

    private static String appId;
    private static XhsShareGlobalConfig config;

    public static void registerApp(Context context, String id, XhsShareGlobalConfig globalConfig,
                                   XhsShareRegisterCallback callback) {
        if (id == null || id.isEmpty()) {
            callback.onError(-1, "empty app id", null);
            return;
        }
        appId = id;
        config = globalConfig;
        callback.onSuccess();
    }

    /**
     * False when no app id is registered or Xiaohongshu is not installed.
     */
    public static boolean shareNote(Context context, XhsNote note) {
        if (appId == null || !XhsShareSdkTools.isXhsInstalled(context)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(XhsShareSdkTools.getXhsPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_APP_ID, appId)
                .putExtra(EXTRA_TITLE, note.getTitle())
                .putExtra(EXTRA_CONTENT, note.getContent());
        ArrayList<String> urls = new ArrayList<>();
        if (note.getImageInfo() != null) {
            for (XhsImageResourceBean image : note.getImageInfo().getImages()) {
                if (image.getFile() == null) {
                    urls.add(image.getUrl());
                    continue;
                }
                Uri uri = FileProvider.getUriForFile(context, config.getFileProviderAuthority(), image.getFile());
                if (intent.getClipData() == null) {
                    intent.setClipData(ClipData.newRawUri("image", uri));
                } else {
                    intent.getClipData().addItem(new ClipData.Item(uri));
                }
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, urls);
        context.startActivity(intent);
        return true;
    }
}
