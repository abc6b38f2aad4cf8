/*
 * Shows a remote share image in a dialog and lets the user save it, then opens WeChat. The dialog
 * opens with its close and save buttons hidden and is dismissed if the image URL is empty or
 * loading fails. The Glide listener binds the save button to the loaded bitmap. The target reveals
 * both buttons and sizes the ImageView to the screen. Saving runs through checkPermission, which
 * asks for storage permission only on Android P and below, then saveImg, which picks a gallery
 * routine by version and launches WeChat.
 */
package com.jalririo.yingyudiandu.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jalririo.yingyudiandu.R
import com.jalririo.yingyudiandu.bean.GetHostBean
import com.jalririo.yingyudiandu.utils.DisplayUtil
import com.jalririo.yingyudiandu.utils.GlideTry
import com.jalririo.yingyudiandu.utils.PhotoUtils
import com.jalririo.yingyudiandu.utils.StringUtils
import com.jalririo.yingyudiandu.utils.constant.Constant
import com.jalririo.yingyudiandu.utils.mdialog.AlertDialog

// 展示图片
fun showShareImageDialog(context:Context){
    // 初始化
    val imageDialog=  AlertDialog.Builder(context)
        .setContentView(R.layout.baseshareactivity_image_alert).show()
    // Lookups go through the dialog because the views belong to its inflated content layout.
    val shareImage=imageDialog.findViewById<ImageView>(R.id.shareImage)
    imageDialog.setCanceledOnTouchOutside(false)
    imageDialog.setCancelable(false)

    val ivClose = imageDialog.findViewById<ImageView>(R.id.iv_close)
    imageDialog.setOnClickListener(R.id.iv_close){
        imageDialog.dismiss()
    }
    ivClose.setOnClickListener {
        imageDialog.dismiss()
    }
    // 保存
    val saveImage=imageDialog.findViewById<TextView>(R.id.saveImage)
    // Both buttons stay hidden until the bitmap arrives in the target below, so there is nothing
    // to save or close before then.
    ivClose.setVisibility(View.GONE)
    saveImage.setVisibility(View.GONE)
    // With no image URL there is nothing to show, so the dialog closes at once.
    if(!StringUtils.isNotEmpty(GetHostBean.Urls.getInstance().k_saveImgUrl)) {
        imageDialog.dismiss()
        return
    }
    GlideTry.glideBitmapTry(context, GetHostBean.Urls.getInstance().k_saveImgUrl,
        object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                // On failure the dialog closes. Returning false lets Glide still notify the
                // target.
                imageDialog.dismiss()
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // The click saves this exact bitmap. The dialog closes right after the save is
                // started, whether or not permission is later granted.
                saveImage.setOnClickListener {
                    checkPermission(context, resource)
                    imageDialog.dismiss()
                }
                // Returning false lets Glide pass the bitmap on to the target below.
                return false
            }
        }, object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                ivClose.setVisibility(View.VISIBLE)
                saveImage.setVisibility(View.VISIBLE)
                val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val dm = DisplayMetrics()
                manager.defaultDisplay.getMetrics(dm)
                val widthPixels = dm.widthPixels
                val heightPixels = dm.heightPixels
                // 获取图片的长宽比
                val percent = resource.height.toFloat() / resource.width
                //      设置imageView的宽高,使图片完全显示
                val height = (widthPixels / 9) * 7 * percent + DisplayUtil.dip2px(context, 80f)
                val params = shareImage.getLayoutParams() as ConstraintLayout.LayoutParams
                // Only one dimension is set. A too-tall image is capped at two thirds of the
                // screen height, otherwise the width becomes seven ninths of the screen width.
                if (height > heightPixels) {
                    params.height = heightPixels / 3 * 2
                } else {
                    params.width = (widthPixels / 9) * 7
                }
                shareImage.setImageBitmap(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
}

/**
 * Explains why storage permission is needed after it has been permanently denied, and offers a way
 * to system settings.
 */
private fun show_quanxian_dialog(permissions: MutableList<String>, context: Context) {
    val shuoming_dialog = AlertDialog.Builder(context)
        .setContentView(R.layout.dialog_ai_diandu)
        .setText(R.id.buyactivity_sure, "去设置")
        .setText(R.id.buyactivity_cancel, "取消")
        .setText(
            R.id.buyactivity_sure_aler_tv1,
            "需要存储权限为您提供保存图片服务，请您前往系统设置进行开启。"
        )
        .show()
    shuoming_dialog.setOnClickListener(R.id.buyactivity_sure) {
        // Opens the system permission page for the denied permissions, using the application
        // context.
        XXPermissions.startPermissionActivity(
            context.applicationContext, permissions
        )
        shuoming_dialog.dismiss()
    }
    shuoming_dialog.setOnClickListener(R.id.buyactivity_cancel) {
        shuoming_dialog.dismiss()
    }
}

/**
 * 检查存储权限后保存图片
 */
private fun checkPermission(context: Context, bitmap: Bitmap) {
    // Above P the image is saved without a runtime request. On P and below, Constant.SAVE_IMAGE is
    // requested first.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
        saveImg(bitmap, context)
    } else {
        XXPermissions.with(context)
            .permission(Constant.SAVE_IMAGE)
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // Saving happens only when every requested permission was granted.
                    if (all) {
                        saveImg(bitmap, context)
                    }
                }

                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    // never means the user blocked further prompts, so only the settings dialog
                    // can help. Otherwise a short toast reports the failure.
                    if (never) {
                        show_quanxian_dialog(permissions, context)
                    } else {
                        Toast.makeText(
                            context.applicationContext,
                            "权限申请失败！",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            })
    }
}

private fun saveImg(bitmap: Bitmap, context: Context) {
    // From Q onward saveImageToGallery2 is used, earlier versions use saveImageToGallery1.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        PhotoUtils.saveImageToGallery2(context, bitmap, true, 1)
    } else {
        PhotoUtils.saveImageToGallery1(context, bitmap, true, 1)
    }
    // After the save call, the WeChat app is launched through the OpenSDK so the saved image can
    // be shared there.
    WXAPIFactory.createWXAPI(
        context,
        "YOUR_WECHAT_APP_ID"
    ).openWXApp()
}
