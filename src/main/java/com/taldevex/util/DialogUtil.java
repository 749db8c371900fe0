/*
 * Builds and immediately shows one-button dialogs. With flag set, the message variant's button
 * returns to BottomActivity; otherwise, and in the custom-view variant, the button only dismisses.
 */
package com.taldevex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.taldevex.myapplication.BottomActivity;

/**
 * 显示对话框的工具类
 */
public class DialogUtil {

	/**
	 * 显示对话框
	 * @param message  要显示的内容
	 * @param flag  是否添加监听事件
	 */
	public static void showDialog(final Context ctx,String message,Boolean flag) {
		AlertDialog.Builder b = new AlertDialog.Builder(ctx).setMessage(message).setCancelable(false);
		// Unboxes flag, so a null Boolean throws NullPointerException.
		if(flag) {
			b.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					//回到底层界面
					Intent intent = new Intent(ctx, BottomActivity.class);
				    // Finishes the activities above an existing BottomActivity in the task instead
				    // of stacking another copy over them.
				    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ctx.startActivity(intent);
				}
			});
		}else {
			b.setPositiveButton("确定", null);
		}
		b.create().show();
	}
	
	/** 
	 * 显示对话框，自定义的view
	 */
	public static void showDialog(Context context, View customView) {
		AlertDialog.Builder b = new AlertDialog.Builder(context).setView(customView).setPositiveButton("确定", null);
		b.create().show();
	}
}
