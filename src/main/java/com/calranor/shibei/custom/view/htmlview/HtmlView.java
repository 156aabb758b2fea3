/*
 * Renders an HTML string as a vertical stack of child views. setHtml parses the string with
 * Html.fromHtml and HtmlTagHandler. setText then walks the image spans, adding a TextView for the
 * text between them and an inflated image layout for each image. Each child is inserted into
 * rootLayout at viewIndex, so the views appear in source order. Images load asynchronously, are
 * scaled to the configured width, and open ImageBigActivity when tapped. The three setters only
 * affect views built afterwards, so call them before setHtml.
 */
package com.calranor.shibei.custom.view.htmlview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.ImageBigActivity;
import com.calranor.shibei.custom.view.htmlview.handler.HtmlTagHandler;
import com.calranor.shibei.custom.view.htmlview.span.PlainSpan;
import com.calranor.shibei.util.image.BitmapDisplayUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HtmlView extends FrameLayout {
	private LinearLayout rootLayout = null;
	/**
	 * Position in rootLayout for the next child; reset to 0 by setHtml and incremented by every
	 * addTextView and addImageView.
	 */
	private int viewIndex = 0;
	private String html = null;
	/**
	 * Parallel to imageViews: entry i holds the source of the i-th image span and the ImageView
	 * showing it; both stay null when the content has no images.
	 */
	private String[] imgURLs = null;
	private ImageView[] imageViews = null;
	/**
	 * Number in the first image's caption; later images count up from it.
	 */
	private int imgBaseIdx = 1;
	private Boolean supportMovementMethod = false;
	private Boolean showImgIdx = false;

    private ImageLoader imageLoader;
    private BitmapDisplayUtil config;

	public HtmlView(Context context) {
		this(context, null);
        imageLoader = ImageLoader.getInstance();
        config = new BitmapDisplayUtil();
	}

	public HtmlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HtmlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

        setDrawingCacheEnabled(false);
        setClipChildren(false);

        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.htmlview_linearlayout, null);
		addView(rootLayout);
	}

	public void setHtml(String html) {
		if (TextUtils.isEmpty(html)) {
			return;
		}
		if (html.equals(this.html)) {
			return;
		}

		// Drops the views and image arrays of any earlier content before rebuilding.
		rootLayout.removeAllViews();
		viewIndex = 0;
		imgURLs = null;
		imageViews = null;

		// Html.fromHtml passes tags it does not handle itself to HtmlTagHandler; img tags become
		// ImageSpans whose source setText reads back.
		CharSequence content = Html.fromHtml(html, null, new HtmlTagHandler());
		setText(content);
	}

	/**
	 * Splits content at each ImageSpan, with pos marking the end of what has been consumed. For
	 * example, 3 characters of text, an image span over 3–4, then 3 more characters (length 7)
	 * gives a TextView for 0–3, image 0, and a TextView for 4–7.
	 */
	private void setText(CharSequence content) {
		try {
			if (!TextUtils.isEmpty(content)) {
				int len = content.length();
				SpannableStringBuilder style = new SpannableStringBuilder(content);
				ImageSpan[] imgAry = style.getSpans(0, len, ImageSpan.class);
				if (imgAry != null && imgAry.length > 0) {
					int pos = 0;
					imgURLs = new String[imgAry.length];
					imageViews = new ImageView[imgAry.length];
					for (int i = 0; i < imgAry.length; i++) {
						ImageSpan img = imgAry[i];
						imgURLs[i] = img.getSource();
						int start = style.getSpanStart(img);
						if (pos < start) {		// 添加文本行
							addTextView(style.subSequence(pos, start));
						}
						int end = style.getSpanEnd(img);
						// 添加图片
						addImageView(i);

						pos = end;
					}
					// Text after the last image is added only here; an image directly at the end
					// leaves pos equal to len and adds nothing.
					if (pos > 0 && pos < len) {		// 添加剩余文本
						addTextView(style.subSequence(pos, len));
					}

					requestLayout();
					invalidate();

				} else {
					addTextView(content);
				}
			}
		} catch (Exception e) {
			// On an exception, the views added before the failure stay in place.
			Log.e("HtmlView", "Failed to build content views", e);
		}
	}

	private void addTextView(CharSequence text) {
		TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.htmlview_textview, null);
		rootLayout.addView(tv, viewIndex++);
		SpannableStringBuilder content = new SpannableStringBuilder(text);
		// Shortens each run of three newlines to two. The search resumes at i + 2, so a run of
		// five newlines ends up as four.
		for (int i = TextUtils.indexOf(content, "\n\n\n"); i >= 0; i = TextUtils.indexOf(content, "\n\n\n", i + 2)) {
			content.delete(i + 2, i + 3);
		}
		tv.setText(content);
		// Applies only if setSupportMovementMethod(true) was called before this view was built.
		if (supportMovementMethod) {
			changeLink(tv);
		}
	}

	/**
	 * setText must have allocated imageViews and imgURLs before this is called with index.
	 */
	private void addImageView(int index) {
		View parent = LayoutInflater.from(getContext()).inflate(R.layout.htmlview_imageview, null);
		imageViews[index] = (ImageView) parent.findViewById(R.id.htmlview_imageview_image);
		TextView tvTitle = (TextView) parent.findViewById(R.id.htmlview_imageview_title);
		if (showImgIdx) {
			// With imgBaseIdx 1, the image at index 2 is captioned "[图 3]".
			tvTitle.setText("[图 " + Integer.toString(imgBaseIdx + index) + "]");
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
		rootLayout.addView(parent, viewIndex++);
		setImage(parent, imageViews[index], imgURLs[index]);
	}

	/**
	 * A null or blank URL hides the whole image layout instead of loading.
	 */
	private void setImage(View parent, ImageView iv, String picUrl) {
		if (picUrl != null && picUrl.trim().length() > 0) {
			parent.setVisibility(View.VISIBLE);
			BitmapDisplayConfig config = new BitmapDisplayConfig();
			Drawable d = getContext().getResources().getDrawable(R.drawable.picture);
			config.setLoadingDrawable(d);
			config.setLoadFailedDrawable(d);
			final Context context = getContext();
			// The picture drawable is shown while the image loads and stays if loading fails; the
			// URL first passes through ImageURLUtil.getRealURLPath.
			BitmapDisplayUtil.getImageLoad(getContext()).display(iv, ImageURLUtil.getRealURLPath(picUrl), config, new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View view, final String url, Bitmap bitmap, BitmapDisplayConfig config,
                                            BitmapLoadFrom bitmapLoadFrom) {
                    ImageView image = (ImageView) view;
                    image.setAdjustViewBounds(true);
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    image.setPadding(10, 0, 10, 0);
                    // Scales to the configured maximum width and keeps the aspect ratio. A 300×200
                    // bitmap with width 600 gives scalew 2.0 and height 400, so extractThumbnail
                    // produces 600×400.
                    int width = config.getBitmapMaxSize().getWidth();
                    float scalew = (float) width / bitmap.getWidth();
                    int height = Math.round(bitmap.getHeight() * scalew);
                    image.setImageBitmap(ThumbnailUtils.extractThumbnail(bitmap, width, height));
                    // A tap opens ImageBigActivity with a one-item list holding only this image's
                    // URL, at position 0.
                    image.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ArrayList<String> images = new ArrayList<String>();
                            images.add(url);
                            ImageBigActivity.actionStart(context, images, 0);
                        }
                    });

                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {
                }
            });
		} else {
			parent.setVisibility(View.GONE);
		}
	}

	public void setSupportMovementMethod(Boolean supportMovementMethod) {
		this.supportMovementMethod = supportMovementMethod;
	}

	public void setShowImageIndex(Boolean showImageIndex) {
		this.showImgIdx = showImageIndex;
	}

	// 使链接可点击, 但没有点击效果。
	private void changeLink(TextView tv) {
		// Replaces each URLSpan with a PlainSpan over the same range, working on a copy that is
		// then set back as the text. The two span arrays are paired by index, and the copy is used
		// only when both hold the same number of spans.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			if (urls != null && urls.length > 0) {
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				URLSpan[] urlsn = style.getSpans(0, end, URLSpan.class);
				if (urlsn != null && urls.length == urlsn.length) {
					for (int i = 0; (i < urls.length) && (i < urlsn.length); ++i) {
						URLSpan url = urls[i];
						style.removeSpan(urlsn[i]);
						style.setSpan(new PlainSpan(), sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					}
					tv.setText(style);
				}
			}
		}
	}

	/**
	 * Returns imgBaseIdx plus the number of images in the current content, which is the caption
	 * number the next image would get. A base of 1 with 3 images gives 4; with no images the base
	 * is returned unchanged.
	 */
	public int getImgCount() {
		int cnt = imgBaseIdx;
		if (imageViews != null && imgURLs != null) {
			cnt += imageViews.length;
		}
		return cnt;
	}

	public void setImgBaseIdx(int baseIndex) {
		this.imgBaseIdx = baseIndex;
	}
}
