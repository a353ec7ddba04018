/*
 * Builds a full-screen, focusable popup that offers a row of social share targets and reports the
 * tapped one to a listener. The constructor stores two sets of flags. The "installed" flags choose
 * each row's normal or greyed-out icon and text colour, and decide whether a tap closes the popup
 * before the listener runs. The "support" flags only decide which rows are visible. All views are
 * looked up and wired inside the constructor, so every row's behaviour is fixed when the popup is
 * created; only the listener can be assigned later, and it should be set before the popup is
 * shown.
 */
package com.mivaro.sdk.share.popup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mivaro.sdk.share.R
import com.mivaro.sdk.share.ShareMedia

class ShareBoard : PopupWindow {
    /**
     * Receives the chosen target or a cancel. While this is null, taps still run their dismiss
     * logic but report nothing.
     */
    var shareBoardListener: ShareBoardListener? = null

    /**
     * Whether each app was reported as present on the device. This decides the enabled or disabled
     * look of a row and whether a tap closes the popup right away.
     */
    private val isQQInstalled: Boolean
    private val isWBAppInstalled: Boolean
    private val isWXAppInstalled: Boolean
    private val isFeishuInstalled: Boolean
    private val isRedBookInstalled: Boolean
    private val isDouYinInstalled: Boolean
    /**
     * Whether each target is offered at all. WeChat's flag governs both the chat and moments rows,
     * and either Douyin flag makes the single Douyin row visible.
     */
    private val isQQSuppport: Boolean
    private val isWBSuppport: Boolean
    private val isWXSuppport: Boolean
    private val isFeishuSuppport: Boolean
    private val isRedBookSuppport: Boolean
    private val isDouYinSuppport: Boolean
    private val isDouYinFriendSuppport: Boolean

    /**
     * By default only QQ, Weibo and WeChat are offered. For example, ShareBoard(ctx, true, false,
     * true, false, false, false) shows the WeChat, moments, QQ and Weibo rows, with only Weibo
     * greyed out.
     */
    constructor(
        context: Context, isQQInstalled: Boolean, isWBAppInstalled: Boolean, isWXAppInstalled: Boolean,
        isFeishuInstalled: Boolean,isRedBookInstalled:Boolean,isDouYinInstalled:Boolean,
        isQQSuppport: Boolean = true, isWBSuppport: Boolean = true, isWXSuppport: Boolean = true,
        isFeishuSuppport: Boolean = false,isRedBookSuppport: Boolean = false,
        isDouYinSuppport: Boolean = false,isDouYinFriendSuppport: Boolean = false
    ) : super(context) {
        this.isQQInstalled = isQQInstalled
        this.isWBAppInstalled = isWBAppInstalled
        this.isWXAppInstalled = isWXAppInstalled
        this.isFeishuInstalled = isFeishuInstalled
        this.isRedBookInstalled = isRedBookInstalled
        this.isDouYinInstalled = isDouYinInstalled
        this.isQQSuppport = isQQSuppport
        this.isWBSuppport = isWBSuppport
        this.isWXSuppport = isWXSuppport
        this.isFeishuSuppport = isFeishuSuppport
        this.isRedBookSuppport = isRedBookSuppport
        this.isDouYinSuppport = isDouYinSuppport
        this.isDouYinFriendSuppport = isDouYinFriendSuppport
        val contentView: View =
            View.inflate(context, R.layout.layout_share_board, null)
        setContentView(contentView)
        // Focusable is what lets the content view receive the back key handled at the end of the
        // constructor. Outside touches are off, so the popup is closed only by a target tap,
        // cancel or back.
        setOutsideTouchable(false)
        setFocusable(true)
        // With MATCH_PARENT in both directions, this dialog colour fills the whole screen behind
        // the board.
        setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(context, R.color.color_bg_dialog)))
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        // A single WeChat install flag styles both the chat row and the moments row below it.
        if (isWXAppInstalled) {
            contentView.findViewById<ImageView>(R.id.iv_wechat).setImageResource(R.drawable.share_socialize_wechat)
            contentView.findViewById<TextView>(R.id.tv_wechat).setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_textMain)
            )
        } else {
            contentView.findViewById<ImageView>(R.id.iv_wechat).setImageResource(R.drawable.share_socialize_wechat_disable)
            contentView.findViewById<TextView>(R.id.tv_wechat).setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_textDisable)
            )
        }
        // Labels are set the same way whatever the install state; only the icon and colour change.
        contentView.findViewById<TextView>(R.id.tv_wechat)
            .setText(context.getString(R.string.share_socialize_wechat))
        if (isWXAppInstalled) {
            contentView.findViewById<ImageView>(R.id.iv_wechat_circle)
                .setImageResource(R.drawable.share_socialize_wxcircle)
            contentView.findViewById<TextView>(R.id.tv_wechat_circle).setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_textMain)
            )
        } else {
            contentView.findViewById<ImageView>(R.id.iv_wechat_circle)
                .setImageResource(R.drawable.share_socialize_wxcircle_disable)
            contentView.findViewById<TextView>(R.id.tv_wechat_circle).setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_textDisable)
            )
        }
        contentView.findViewById<TextView>(R.id.tv_wechat_circle)
            .setText(context.getString(R.string.share_socialize_wxcircle))

        if (isQQInstalled) {
            contentView.findViewById<ImageView>(R.id.iv_qq).setImageResource(R.drawable.share_socialize_qq)
            contentView.findViewById<TextView>(R.id.tv_qq).setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_textMain)
            )
        } else {
            contentView.findViewById<ImageView>(R.id.iv_qq)
                .setImageResource(R.drawable.share_socialize_qq_disable)
            contentView.findViewById<TextView>(R.id.tv_qq).setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_textDisable)
            )
        }
        contentView.findViewById<TextView>(R.id.tv_qq)
            .setText(context.getString(R.string.share_socialize_qq))

        if (isWBAppInstalled) {
            contentView.findViewById<ImageView>(R.id.iv_sina).setImageResource(R.drawable.share_socialize_sina)
            contentView.findViewById<TextView>(R.id.tv_sina).setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_textMain)
            )
        } else {
            contentView.findViewById<ImageView>(R.id.iv_sina)
                .setImageResource(R.drawable.share_socialize_sina_disable)
            contentView.findViewById<TextView>(R.id.tv_sina).setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_textDisable)
            )
        }
        contentView.findViewById<TextView>(R.id.tv_sina)
            .setText(context.getString(R.string.share_socialize_sina))

        // The Feishu row gets no install-dependent styling here. Its install flag is used only in
        // its click handler.
        if (isRedBookInstalled) {
            contentView.findViewById<ImageView>(R.id.iv_redBook).setImageResource(R.drawable.share_socialize_rednote)
            contentView.findViewById<TextView>(R.id.tv_redBook).setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_textMain)
            )
        } else {
            contentView.findViewById<ImageView>(R.id.iv_redBook)
                .setImageResource(R.drawable.share_socialize_rednote_disable)
            contentView.findViewById<TextView>(R.id.tv_redBook).setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_textDisable)
            )
        }
        contentView.findViewById<TextView>(R.id.tv_redBook)
            .setText(context.getString(R.string.share_socialize_redbook))


        if (isDouYinInstalled) {
            contentView.findViewById<ImageView>(R.id.iv_douYin).setImageResource(R.drawable.share_socialize_dy)
            contentView.findViewById<TextView>(R.id.tv_douYin).setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_textMain)
            )
        } else {
            contentView.findViewById<ImageView>(R.id.iv_douYin)
                .setImageResource(R.drawable.share_socialize_dy_disable)
            contentView.findViewById<TextView>(R.id.tv_douYin).setTextColor(
                ContextCompat.getColor(
                    context, R.color.color_textDisable)
            )
        }
        contentView.findViewById<TextView>(R.id.tv_douYin)
            .setText(context.getString(R.string.share_socialize_douyin))

        // Unsupported rows become GONE, so they take no space and cannot be tapped. Supported but
        // uninstalled rows stay visible and clickable in their greyed style.
        contentView.findViewById<View>(R.id.ll_wechat)
            .setVisibility(if (isWXSuppport) View.VISIBLE else View.GONE)
        contentView.findViewById<View>(R.id.ll_wxcircle)
            .setVisibility(if (isWXSuppport) View.VISIBLE else View.GONE)
        contentView.findViewById<View>(R.id.ll_qq)
            .setVisibility(if (isQQSuppport) View.VISIBLE else View.GONE)
        contentView.findViewById<View>(R.id.ll_sina)
            .setVisibility(if (isWBSuppport) View.VISIBLE else View.GONE)
        contentView.findViewById<View>(R.id.ll_feishu)
            .setVisibility(if (isFeishuSuppport) View.VISIBLE else View.GONE)
        contentView.findViewById<View>(R.id.ll_redBook)
            .setVisibility(if (isRedBookSuppport) View.VISIBLE else View.GONE)
        contentView.findViewById<View>(R.id.ll_douYin)
            .setVisibility(if (isDouYinSuppport||isDouYinFriendSuppport) View.VISIBLE else View.GONE)
        // The popup closes only when the app is installed. Otherwise it stays open, but the
        // listener is still told which target was tapped. The same pattern is repeated for
        // moments, QQ, Weibo, Feishu and RedBook.
        contentView.findViewById<View>(R.id.ll_wechat).setOnClickListener {
            if (isWXAppInstalled) dismiss()
            shareBoardListener?.onResult(ShareMedia.WEIXIN)
        }
        contentView.findViewById<View>(R.id.ll_wxcircle).setOnClickListener {
            if (isWXAppInstalled) dismiss()
            shareBoardListener?.onResult(ShareMedia.WEIXIN_CIRCLE)
        }
        contentView.findViewById<View>(R.id.ll_qq).setOnClickListener {
            if (isQQInstalled) dismiss()
            shareBoardListener?.onResult(ShareMedia.QQ)
        }
        contentView.findViewById<View>(R.id.ll_sina).setOnClickListener {
            if (isWBAppInstalled) dismiss()
            shareBoardListener?.onResult(ShareMedia.SINA)
        }
        contentView.findViewById<View>(R.id.ll_feishu).setOnClickListener {
            if (isFeishuInstalled) dismiss()
            shareBoardListener?.onResult(ShareMedia.FEISHU)
        }
        contentView.findViewById<View>(R.id.ll_redBook).setOnClickListener {
            if (isRedBookInstalled) dismiss()
            shareBoardListener?.onResult(ShareMedia.REDBOOK)
        }

        // Douyin is the only target that passes a closing block to the listener. When the popup is
        // not closed immediately, it closes only if the listener invokes that block.
        contentView.findViewById<View>(R.id.ll_douYin).setOnClickListener {
            // Close right away only when exactly one Douyin target is offered
            if (isDouYinInstalled && (isDouYinFriendSuppport xor isDouYinSuppport)) dismiss()
            shareBoardListener?.onResult(ShareMedia.DOUYIN){
                dismiss();
            }
        }
        // Cancel closes first and then notifies, so the listener sees the popup already dismissed.
        contentView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            dismiss()
            shareBoardListener?.onCancel()
        }
        // Back closes the popup and consumes the key, but unlike the cancel button it does not
        // call onCancel. Any other key returns false and is left to normal handling.
        contentView.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                return@OnKeyListener true
            }
            false
        })
    }
}
