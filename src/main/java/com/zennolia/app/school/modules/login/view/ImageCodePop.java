/*
 * Shows a modal dialog that loads an image captcha for a phone number and returns the typed code
 * through a callback. showDialog inflates the layout, shows the dialog, then loads the image
 * through getImgeCode. Tapping the image reloads it, and the close button dismisses the dialog
 * without calling the callback. Submit passes the trimmed, non-empty code to CallBack.call and
 * then dismisses. Because the dialog is not cancelable, these two buttons are the only ways shown
 * here to close it.
 */
package com.zennolia.app.school.modules.login.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qiniu.android.utils.StringUtils;
import com.zennolia.app.school.R;
import com.zennolia.app.school.application.Utils;
import com.zennolia.app.school.util.UiUtils;

public class ImageCodePop {

	public static void showDialog(final Context context,
			final String phone, final CallBack callBack) {

		View view = LayoutInflater.from(context).inflate(R.layout.image_code_pop, null);// 把布局转换成view
		final ImageView mainImg = view.findViewById(R.id.img_code);
		final TextView submitBtn = view.findViewById(R.id.btn_submit);
		final EditText edtCode = view.findViewById(R.id.edt_code);
		ImageView closeImg = view.findViewById(R.id.img_close);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Not cancelable, so the back key and taps outside the dialog do not dismiss it.
		builder.setCancelable(false).setView(view);

		final AlertDialog alertDialog = builder.show();
		// Color 0 is fully transparent, so only the inflated layout's own background shows around
		// the content.
		alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getImgeCode(context, phone, mainImg);

		edtCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

				// Only a length of exactly 5 switches the drawable; 4 or 6 characters both keep
				// the other look. The button stays clickable either way.
				if (s.length() == 5) {
					submitBtn.setBackground(context.getResources().getDrawable(R.drawable.pink_round_10));
				} else {
					submitBtn.setBackground(context.getResources().getDrawable(R.drawable.pink_rounds_select_10));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
		mainImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					return;
				}
				getImgeCode(context, phone, mainImg);
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String codeStr = edtCode.getText().toString().trim();
				// An empty or whitespace-only entry does nothing and leaves the dialog open.
				if (StringUtils.isNullOrEmpty(codeStr)) {
					return;
				}
				// The callback runs before dismiss, so it runs while the dialog is still showing.
				callBack.call(codeStr);
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * The phone is appended to the request string as is; for example, a phone of 123 gives a
	 * request ending in mobile=123.
	 */
	private static void getImgeCode(final Context context, String phone, final ImageView mImgCodeImg) {		
		String imgCodeUrl = "https://app2.school.example/api/member/code/createimage?mobile=";

		// Both caches are skipped, so every call, including each tap on the image, fetches a new
		// captcha. On failure the error drawable is shown.
		Glide.with(context).load(imgCodeUrl + phone)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        UiUtils.showToast(context, "图形验证码获取失败，请重新再试!");
                        // Returning false lets Glide go on to apply the error drawable after the
                        // toast.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        return false;
                    }
                })
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.default_adv_logo)
				.into(mImgCodeImg);
	}

	public interface CallBack {
		void call(String code);
	}
}
