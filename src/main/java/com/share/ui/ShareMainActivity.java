/*
 * Share screen that fills an editable text and an optional picture from the launching intent. Each
 * button then sends whatever text is in the box when it is clicked. WeChat gets a text request
 * through IWXAPI. SMS, Weibo and the remaining button go through an Android chooser, with Weibo
 * limited to its own package.
 */
package com.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享: shows the text (extra Etext) and picture (extra file) that moreset's ShareUtil hands on,
 * under the title SHARE_TITLE, and passes the text to WeChat (app id WEIXIN_APPID), Weibo, SMS or
 * any other app through the system's share intent.
 */
public class ShareMainActivity extends Activity implements View.OnClickListener {

	private EditText edtBlog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_mblog_view);
		((TextView) findViewById(R.id.SetTitleId)).setText(getIntent().getStringExtra("SHARE_TITLE"));
		edtBlog = (EditText) findViewById(R.id.edtBlog);
		edtBlog.setText(getIntent().getStringExtra("Etext"));
		String file = getIntent().getStringExtra("file");
		// With no file extra, or a file BitmapFactory cannot decode, this gives null and the
		// picture frame is hidden.
		Bitmap picture = file == null ? null : BitmapFactory.decodeFile(file);
		if (picture == null) {
			findViewById(R.id.flPic).setVisibility(View.GONE);
		} else {
			((ImageView) findViewById(R.id.ivImage)).setImageBitmap(picture);
		}
		// All five buttons share onClick, which tells them apart by view id.
		for (int id : new int[] { R.id.goback, R.id.weixin, R.id.btn_send_weibo, R.id.btn_send_sms,
				R.id.btn_send_more }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		String text = edtBlog.getText().toString();
		if (v.getId() == R.id.goback) {
			finish();
			// Called after finish so the closing screen slides out to the right.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		} else if (v.getId() == R.id.weixin) {
			IWXAPI api = WXAPIFactory.createWXAPI(this, getIntent().getStringExtra("WEIXIN_APPID"));
			WXTextObject textObject = new WXTextObject();
			textObject.text = text;
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.message = new WXMediaMessage(textObject);
			// The toast follows sendReq's boolean: true shows send_sucess, false shows
			// send_failed.
			Toast.makeText(this, api.sendReq(req) ? R.string.send_sucess : R.string.send_failed,
					Toast.LENGTH_SHORT).show();
		} else {
			// SMS uses ACTION_SENDTO with an smsto: URI and puts the text in sms_body. Weibo and
			// the last button use a plain-text ACTION_SEND.
			Intent send = v.getId() == R.id.btn_send_sms
					? new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text)
					: new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
			if (v.getId() == R.id.btn_send_weibo) {
				// setPackage limits the chooser to that one app.
				send.setPackage("com.sina.weibo");
			}
			startActivity(Intent.createChooser(send, getString(R.string.share_dialog_title)));
		}
	}
}
