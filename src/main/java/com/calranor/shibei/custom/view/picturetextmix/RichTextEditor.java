/*
 * A scrolling rich-text editor whose content is one vertical LinearLayout (allLayout) holding, top
 * to bottom, a logo block, then a mix of text fields (DeletableEditText) and picture blocks
 * (RelativeLayout). The constructor puts the logo block at index 0 and the first text field at
 * index 1, and later code relies on that layout. lastFocusEdit is the shared cursor: focus
 * changes, Enter, backspace merges and the insert methods move it, and the insert, style and
 * keyboard methods act on it. handler turns emoji tags and @-mention markup into image spans, and
 * buildEditData walks the children in order to produce the saved list.
 */
package com.calranor.shibei.custom.view.picturetextmix;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.mix.EditData;
import com.calranor.shibei.entity.mix.ListEditData;
import com.calranor.shibei.image.SelectPhotoActivity;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description: 滚动布局
 */
@SuppressLint({ "NewApi", "InflateParams" })
public class RichTextEditor extends ScrollView {
	// Left and right padding of every text field, in dp; the constructor converts it once to
	// pixels in editNormalPadding.
	private static final int EDIT_PADDING = 5;
	// Top padding, in dp, used only for the first text field that the constructor creates.
	private static final int EDIT_FIRST_PADDING_TOP = 10;
	// Sent to SelectPhotoActivity both as the "key" extra and as the request code of
	// startActivityForResult.
	private static final int LOGO_REQUEST = 4;
	// Read and then incremented by each create method; a picture's close button copies its
	// layout's tag, so the button and its block share one value.
	private int viewTagIndex = 1; // 新生的view都会打一个tag，对每个view来说，这个tag是唯一的。
	private LinearLayout allLayout; // 这个是所有子view的容器，scrollView内部的唯一一个ViewGroup
	private LayoutInflater inflater;
	private LayoutTransition mTransitioner; // 只在图片View添加或remove时，触发transition动画
	// Set by onImageCloseClick to the child index that the picture block had just before it was
	// removed.
	private int disappearingImageIndex = 0;
	// Pixel form of EDIT_PADDING; the constructor must set it before creating the first field,
	// because the create methods read it for side padding.
	private int editNormalPadding = 0;
	// Starts as the first field and is never null afterwards; the insert, style, keyboard and
	// mention code all dereference it.
	private DeletableEditText lastFocusEdit; // 最后一个获取焦点的, 文本编辑框
	private Context mContext;
	// Top block at child index 0; imageShow (the chosen logo) and rl_logoshow (the tap-to-pick
	// placeholder) inside it are toggled so that one is visible and the other gone.
	private LinearLayout logoView;
	private RelativeLayout imageShow;
	private RelativeLayout rl_logoshow ;
	// May be null; it is called with the newly focused field when a field gains focus, and with
	// null when a field is clicked.
	private RichTextNewTextViewListener rtnt ;

	public interface RichTextNewTextViewListener {
		public void OnNewTextView(DeletableEditText lastFocusEdit);
	}
	public void SetOnNewTextView(RichTextNewTextViewListener rtnt) {
		this.rtnt = rtnt;
	}
	public RichTextEditor(Context context) {
		this(context, null);
	}

	public RichTextEditor(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	// Order matters here: allLayout must exist before setupLayoutTransitions installs the
	// transition on it, and editNormalPadding must be set before the first field is created.
	public RichTextEditor(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		inflater = LayoutInflater.from(context);
		// 1. 初使化allLayout
		allLayout = new LinearLayout(context);

		allLayout.setOrientation(LinearLayout.VERTICAL);
		allLayout.setBackgroundColor(Color.WHITE);

		setupLayoutTransitions();
		LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// allLayout becomes the single child that the ScrollView scrolls.
		addView(allLayout, layoutParam);

		// 2. 添加第一个图片
		LinearLayout view = addFirstImageView();
		// The logo block goes in first, so it sits at index 0; isHaveLogo reads index 0 and
		// isHaveData reads index 1 on that basis.
		allLayout.addView(view);

		LinearLayout.LayoutParams firstEditParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		editNormalPadding = dip2px(EDIT_PADDING);
		DeletableEditText firstEdit = createDeletableEditTextTop(dip2px(EDIT_FIRST_PADDING_TOP));
		allLayout.addView(firstEdit, firstEditParam);
	
		lastFocusEdit = firstEdit;
	}

	/**
	 * 处理软键盘backSpace回退事件
	 * 
	 * @param editTxt
	 *            光标所在的文本输入框
	 */
	private void onBackspacePress(DeletableEditText editTxt) {
		// Only a cursor at position 0 triggers the special handling; anywhere else the key just
		// deletes a character.
		int startSelection = editTxt.getSelectionStart();
		// 只有在光标已经顶到文本输入框的最前方，在判定是否删除之前的图片，或两个View合并
		if (startSelection == 0) {
			int editIndex = allLayout.indexOfChild(editTxt);
			View preView = allLayout.getChildAt(editIndex - 1); // 如果editIndex-1<0,
			if (null != preView) {// <-- 这时返回的也是null
				// A preceding picture block is removed. The logo block in front of the first field
				// matches neither branch, so backspace at the start of that field changes nothing.
				if (preView instanceof RelativeLayout) {
					onImageCloseClick(preView);
				} else if (preView instanceof DeletableEditText) {
					Editable curText = editTxt.getText();
					DeletableEditText preEdit = (DeletableEditText) preView;
					Editable preText = preEdit.getText();
					// Transitions are switched off so the merged field disappears without
					// animation, then switched back on for later picture changes.
					allLayout.setLayoutTransition(null);
					allLayout.removeView(editTxt);
					allLayout.setLayoutTransition(mTransitioner);
					// 文本合并
					SpannableString sb = handler(preText.toString()
							+ curText.toString());
					preEdit.setText(sb);
					preEdit.requestFocus();
					preEdit.setSelection(preEdit.getText().length());
					lastFocusEdit = preEdit;
				}
			}
		}
	}

	/**
	 * 处理图片删除的点击事件
	 * 
	 * @param view
	 *            整个Image布局
	 */
	private void onImageCloseClick(View view) {
		// While the 300 ms layout animation runs, removal is skipped, so a second tap or backspace
		// during an animation has no effect.
		if (!mTransitioner.isRunning()) {
			// 动画没结束前，先不允许删除
			disappearingImageIndex = allLayout.indexOfChild(view);
			allLayout.removeView(view);
		}
	}

	// Same wiring as createDeletableEditText, but the hint is a fixed multi-line instruction text
	// rendered at 8 dip through an AbsoluteSizeSpan that covers the whole hint.
	private DeletableEditText createDeletableEditTextTop(int paddingTop) {
		SpannableString ss = new SpannableString(
				"活动内容重要说明（否则会被拾贝小秘不识别，给您退邮喔）：\n"
						+ "1、活动详细介绍\n"
						+ "2、活动规则说明\n3、参与活动步骤\n"
						+ "4、活动收益\n" + "5、活动联系人电话，QQ，微信，Mail等\n"
						+ "拾贝运营小秘热线电话 400-000-0000\n");

		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(8,true);
		ss.setSpan(sizeSpan,0,ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		DeletableEditText editText = (DeletableEditText) inflater.inflate(
				R.layout.edit_item_edittext, null);
		editText.setOnKeyListener(keyListener);

		editText.setOnClickListener(hindenfaceListener);

		// 让软键盘显示一个回车按钮
		editText.setOnEditorActionListener(onEditorActionListener);
		editText.setTag(viewTagIndex++);
		editText.setPadding(editNormalPadding, paddingTop, editNormalPadding, 0);
		// Wrapping the text in a SpannedString keeps the size span on the hint.
		editText.setHint(new SpannedString(ss));
		editText.setOnFocusChangeListener(focusListener);
		return editText;
	}

	// 生成文本输入框
	private DeletableEditText createDeletableEditText(String hint,
													  int paddingTop) {

		DeletableEditText editText = (DeletableEditText) inflater.inflate(
				R.layout.edit_item_edittext, null);
		editText.setOnKeyListener(keyListener);

		editText.setOnClickListener(hindenfaceListener);

		// 让软键盘显示一个回车按钮
		editText.setOnEditorActionListener(onEditorActionListener);
		// The tag is read before the increment, so each field gets the next unused value.
		editText.setTag(viewTagIndex++);
		editText.setPadding(editNormalPadding, paddingTop, editNormalPadding, 0);
		editText.setHint(hint);
		editText.setOnFocusChangeListener(focusListener);
		return editText;
	}

	// 生成图片布局
	private RelativeLayout createImageLayout() {

		// Each picture block's close button gets btnListener, which removes the button's parent,
		// so the button must stay a direct child of the block.
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.edit_item_imageview, null);
		layout.setTag(viewTagIndex++);
		View closeView = layout.findViewById(R.id.image_close);
		closeView.setTag(layout.getTag());
		closeView.setOnClickListener(btnListener);
		return layout;
	}

	/**
	 * 生成图片View
	 * 
	 * @param imagePath
	 */
	public void insertImage(String imagePath) {
		Bitmap bmp = getScaledBitmap(imagePath);
		if (bmp == null) {
			ToastUtils.toastLong(BaseApplication.getInstance(),"请添加有效的图片");
		} else {
			insertImage(bmp, imagePath);
		}

	}

	// Same decode and toast as insertImage, but the result fills the top logo block instead of
	// adding a child.
	public void insertLogo(String path) {
		Bitmap bmp = getScaledBitmap(path);
		if (bmp == null) {
			ToastUtils.toastLong(BaseApplication.getInstance(),"请添加有效的图片");
		} else {
			insertLogo(bmp, path);
		}
	}

	/**
	 * Adds a paragraph of plain text (used when a web page is imported): it fills the focused
	 * field when that is empty, otherwise it goes into a new field after it, which becomes the
	 * focused one. Calls in a row therefore keep their order.
	 */
	public void insertEditTextNormal(String text) {
		// An empty focused field is reused; lastFocusEdit stays the same and no view is added.
		if (lastFocusEdit.getText().length() == 0) {
			lastFocusEdit.setText(text);
			return;
		}
		int index = allLayout.indexOfChild(lastFocusEdit) + 1;
		DeletableEditText editText = createDeletableEditText("",
				getResources().getDimensionPixelSize(R.dimen.edit_padding_top));
		editText.setText(text);
		// Transitions are off during the insert so the new field appears without animation.
		allLayout.setLayoutTransition(null);
		allLayout.addView(editText, index, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		allLayout.setLayoutTransition(mTransitioner);
		lastFocusEdit = editText;
	}

	/**
	 * Adds a picture from the web (used when a web page is imported) after the focused field,
	 * followed by an empty field that becomes the focused one; an empty focused field simply moves
	 * below the picture. The picture is downloaded in the background and saved in the cache
	 * folder; until then its path is "" and buildEditDataFromNet reports it as not ready.
	 */
	public void insertImageByUri(String uri) {
		// Worked case: if the focused field at index 3 has text, a new empty field goes to 4 and
		// the picture is then added at 4, pushing that field to 5. If the focused field is empty,
		// the picture goes to 3 and the field moves to 4.
		final RelativeLayout imageLayout = createImageLayout();
		final DataImageView imageView = (DataImageView) imageLayout
				.findViewById(R.id.edit_imageView);
		// The empty path marks the picture as not downloaded yet; buildEditDataFromNet checks for
		// it.
		imageView.setAbsolutePath("");

		int index = allLayout.indexOfChild(lastFocusEdit);
		allLayout.setLayoutTransition(null);
		if (lastFocusEdit.getText().length() > 0) {
			index++;
			DeletableEditText editText = createDeletableEditText("",
					getResources().getDimensionPixelSize(R.dimen.edit_padding_top));
			allLayout.addView(editText, index, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			lastFocusEdit = editText;
		}
		allLayout.addView(imageLayout, index);
		allLayout.setLayoutTransition(mTransitioner);

		ImageLoader.getInstance().loadImage(uri, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
				// On a null bitmap the path stays "", so the page keeps being reported as not
				// ready.
				if (bmp == null) {
					return;
				}
				try {
					// createTempFile gives each download its own file name in the app's cache
					// folder.
					File file = File.createTempFile("net_image_", ".jpg", getContext().getCacheDir());
					FileOutputStream out = new FileOutputStream(file);
					try {
						bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
					} finally {
						out.close();
					}
					imageView.setImageBitmap(bmp);
					imageView.setBitmap(bmp);
					// The path is set only after the JPEG is fully written and closed, so a
					// non-empty path always points to a complete file.
					imageView.setAbsolutePath(file.getAbsolutePath());
					// Before layout getWidth() is 0, so the screen width is used; the height keeps
					// the aspect ratio, for example width 1080 with an 800x600 bitmap gives
					// 1080*600/800 = 810.
					int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
					imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, width * bmp.getHeight() / bmp.getWidth()));
				} catch (IOException e) {
					// After a failed write the path stays "" and the picture counts as not ready.
					LogUtil.e("RichTextEditor", "saving " + imageUri + " failed: " + e);
				}
			}
		});
	}

	// Splits the focused field at the cursor. With "hello world" and the cursor at 5, the field
	// keeps "hello", a new field gets "world", and the picture lands between them.
	private void insertImage(Bitmap bitmap, String imagePath) {
		String lastEditStr = lastFocusEdit.getText().toString();
		int cursorIndex = lastFocusEdit.getSelectionStart();
		// The text before the cursor is trimmed, so leading or trailing spaces around the split
		// are dropped.
		String editStr1 = lastEditStr.substring(0, cursorIndex).trim();
		int lastEditIndex = allLayout.indexOfChild(lastFocusEdit);

		// If the field is empty or the cursor has only blanks before it, the picture goes at the
		// field's own index and the field, with its text untouched, moves below it.
		if (lastEditStr.length() == 0 || editStr1.length() == 0) {

			addImageViewAtIndex(lastEditIndex, bitmap,
					imagePath);
		} else {
			SpannableString sb = handler(editStr1);
			lastFocusEdit.setText(sb);
			String editStr2 = lastEditStr.substring(cursorIndex).trim();
			// A trailing field is added whenever text follows the cursor, and also when the
			// focused field is the last child, so a field for typing always follows the picture.
			if (allLayout.getChildCount() - 1 == lastEditIndex
					|| editStr2.length() > 0) {
				addDeletableEditTextAtIndex(lastEditIndex + 1, editStr2);
			}
			// addImageViewAtIndex adds the picture 200 ms later, so the new text field is already
			// at this index by then and the picture is placed in front of it.
			addImageViewAtIndex(lastEditIndex + 1, bitmap,
					imagePath);
			lastFocusEdit.requestFocus();
			lastFocusEdit.setSelection(lastFocusEdit.getText().length());
		}
		hideKeyBoard();
	}

	/**
	 * 隐藏小键盘
	 */
	public void hideKeyBoard() {
		// Uses lastFocusEdit's window token, so it works only while that field is attached to a
		// window.
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(lastFocusEdit.getWindowToken(), 0);
	}

	/**
	 * 在特定位置添加ViewEditText
	 * 
	 * @param index
	 *            位置
	 * @param editStr
	 *            editText显示的文字
	 */
	private void addDeletableEditTextAtIndex(final int index, String editStr) {

		DeletableEditText editText2 = createDeletableEditText("",
				getResources().getDimensionPixelSize(
						R.dimen.edit_padding_top));
		SpannableString sb = handler(editStr);
		editText2.setText(sb);

		allLayout.setLayoutTransition(null);
		LinearLayout.LayoutParams firstEditParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		allLayout.addView(editText2, index, firstEditParam);
		allLayout.setLayoutTransition(mTransitioner); // 恢复动画

		// The movement method goes on lastFocusEdit, not on the field just added.
		lastFocusEdit.setMovementMethod(LinkMovementMethod.getInstance());//使点击链接有效
	}

	/**
	 * 回车显示用
	 * @param index
	 * @param editStr
     */
	private void addDeletableEditTextAtIndex2(final int index, final String editStr) {

		DeletableEditText editText2 = createDeletableEditText("",
				getResources().getDimensionPixelSize(
						R.dimen.edit_padding_top));
		editText2.setText(editStr);
		editText2.requestFocus();
		lastFocusEdit = editText2;
		allLayout.setLayoutTransition(null);
		LinearLayout.LayoutParams firstEditParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		allLayout.addView(editText2, index, firstEditParam);
		allLayout.setLayoutTransition(mTransitioner); // 恢复动画

		lastFocusEdit.setMovementMethod(LinkMovementMethod.getInstance());//使点击链接有效
	}

	/**
	 * 插入图片时第一个需要插入所以单独的创建
	 * 
	 * @return LinearLayout 包含第一个布局的删除按钮以及和图片显示 以及logo上传的布局
	 */
	public LinearLayout addFirstImageView() {

		logoView = (LinearLayout) inflater.inflate(R.layout.edit_item_top_view, null);
		logoView.setTag(viewTagIndex++);
		imageShow = (RelativeLayout)logoView.findViewById(R.id.rl_imageshow);
		imageShow.setVisibility(View.GONE);
		rl_logoshow = (RelativeLayout)logoView.findViewById(R.id.rl_logoshow);
		rl_logoshow.setVisibility(View.VISIBLE);
		rl_logoshow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// mContext must be an Activity for the cast below; max_sizes 1 limits the pick to
				// one photo.
				Intent intent = new Intent(mContext,SelectPhotoActivity.class);
				intent.putExtra("key",RichTextEditor.LOGO_REQUEST);
				intent.putExtra("max_sizes",1);
				((Activity) mContext).startActivityForResult(intent, RichTextEditor.LOGO_REQUEST);
			}
		});
		final DataImageView item = (DataImageView) logoView.findViewById(R.id.edit_imageView);

		ImageView closeView = (ImageView) logoView.findViewById(R.id.image_close);
		closeView.setTag(logoView.getTag());
		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the path makes isHaveLogo return false and makes buildEditData report
				// the logo with an empty path.
				imageShow.setVisibility(View.GONE);
				rl_logoshow.setVisibility(View.VISIBLE);
				item.setAbsolutePath("");
			}
		});


		return logoView;
	}

	public void insertLogo(Bitmap bmp, String path) {

		DataImageView imageView = (DataImageView) logoView.findViewById(R.id.edit_imageView);
		imageView.setImageBitmap(bmp);
		imageView.setBitmap(bmp);
		imageView.setAbsolutePath(path);
		// The height scales the bitmap to the editor's current width; for example, width 1080 with
		// an 800x600 bitmap gives 810.
		int imageHeight = getWidth() * bmp.getHeight() / bmp.getWidth();

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, imageHeight);
		imageView.setLayoutParams(lp);
		imageShow.setVisibility(View.VISIBLE);
		rl_logoshow.setVisibility(View.GONE);

	}

	/**
	 * 生成图片View
	 */
	public void addImageViewAtIndex(final int index, final Bitmap bmp,
			String imagePath) {
		final RelativeLayout imageLayout = createImageLayout();
		DataImageView imageView = (DataImageView) imageLayout
				.findViewById(R.id.edit_imageView);
		imageView.setImageBitmap(bmp);
		imageView.setBitmap(bmp);
		imageView.setAbsolutePath(imagePath);

		int imageHeight = getWidth() * bmp.getHeight() / bmp.getWidth();

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, imageHeight);
		imageView.setLayoutParams(lp);
		allLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				allLayout.addView(imageLayout, index);
			}
		}, 200);

	}

	/**
	 * 根据路径获得图片并压缩返回bitmap用于显示
	 * 
	 * @param filePath 图片路径
	 */
	private Bitmap getScaledBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		int pixels = DpUtils.getDisplayWidthPixels((Activity)mContext);

		int scale = 1;

		BitmapFactory.decodeFile(filePath, options);
		if ((options.outWidth > pixels))
			scale = options.outWidth / pixels + 1;

		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;

		// BitmapFactory returns null when the file cannot be decoded, which the public insert
		// methods turn into a toast.
		return BitmapFactory.decodeFile(filePath, options);
	}


	/**
	 * 初使化transition动画
	 */
	private void setupLayoutTransitions() {
		mTransitioner = new LayoutTransition();
		allLayout.setLayoutTransition(mTransitioner);
		mTransitioner.addTransitionListener(new LayoutTransition.TransitionListener() {

			@Override
			public void startTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
			}

			@Override
			public void endTransition(LayoutTransition transition,
					ViewGroup container, View view, int transitionType) {
				if (!transition.isRunning()
						&& transitionType == LayoutTransition.CHANGE_DISAPPEARING) {
				}
			}
		});
		mTransitioner.setDuration(300);
	}

	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Acts on the key-down event only, so one press is handled once.
			if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
				DeletableEditText edit = (DeletableEditText) v;
				onBackspacePress(edit);
			}
			// Returning false lets the field still process the key itself, so normal character
			// deletion continues.
			return false;
		}
	};

	private View.OnClickListener btnListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view is the close button, and its parent is the whole picture block.
			RelativeLayout parentView = (RelativeLayout) v.getParent();

			onImageCloseClick(parentView);
		}
	};

	private View.OnClickListener hindenfaceListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A click reports null to the listener, while a focus gain reports the field itself.
			if(rtnt !=null) {
				rtnt.OnNewTextView(null);
			}
		}
	};

	private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {

				// Every field created by this class uses this listener, so lastFocusEdit follows
				// the user's taps between fields.
				lastFocusEdit = (DeletableEditText) v;
				if(rtnt !=null) {
					rtnt.OnNewTextView(lastFocusEdit);
				}
			}
		}
	};

	private TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

		// One listener instance serves every field, so this toggle is shared across fields: every
		// second Enter event anywhere adds a field.
		boolean isAdd = false;

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// 回车键按下与抬起各触发一次，只在第二次时添加新输入框
			if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				Log.e("-----onEditorActionListener------", "回车");
				if (isAdd) {
					Log.e("-----------", "回车");
					int lastEditIndex = allLayout.indexOfChild(lastFocusEdit);
					// The new field goes right after the current one and takes focus.
					addDeletableEditTextAtIndex2(lastEditIndex + 1, "");
					isAdd = false;
				} else {
					isAdd = true;
				}

			}

			// Returning true consumes the action, so Enter does not put a line break into the
			// field.
			return true;
		}
	};

	public int dip2px(float dipValue) {
		float m = getContext().getResources().getDisplayMetrics().density;
		// The 0.5 makes the cast round to nearest; for example 10 dp at density 2.75 gives 27.5 +
		// 0.5 = 28 px.
		return (int) (dipValue * m + 0.5f);
	}

	public int sp2px(float spVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				spVal, getContext().getResources().getDisplayMetrics());
	}

	/**
	 * 获得焦点
	 */
	public void setFocusToLastView() {
		int num = allLayout.getChildCount();
		View itemView = allLayout.getChildAt(num - 1);
		if (itemView instanceof RelativeLayout) {
			itemView.requestFocus();
		} else {
			DeletableEditText item = (DeletableEditText) itemView;
			item.requestFocus();
			item.setSelection(item.getText().length());
		}

	}

	/**
	 * 检查是否有logo
	 */
	public boolean isHaveLogo() {
		// Looks only at index 0, the logo block; an empty path means no logo has been chosen or it
		// was cleared.
		View itemView = allLayout.getChildAt(0);
		boolean ishave = false;
		if (itemView instanceof LinearLayout){
			DataImageView item = (DataImageView) itemView.findViewById(R.id.edit_imageView);
			String imagePath =  item.getAbsolutePath();
			if(!TextUtils.isEmpty(imagePath)){
				ishave = true;
			}
		} 
		return ishave;
	}
	/**
	 * 检查是否有内容
	 */
	public boolean isHaveData() {
		View itemView = allLayout.getChildAt(1);
		boolean ishave = false;
		// More than two children means something beyond the logo and first field was added;
		// otherwise only non-blank text in the first field counts, so a field holding only spaces
		// gives false.
		if (allLayout.getChildCount() > 2) {
			ishave = true;
		} else if (itemView instanceof DeletableEditText) {
			DeletableEditText item = (DeletableEditText) itemView;
			if (!item.getText().toString().trim().equals("")) {
				ishave = true;
			}
		}
		return ishave;
	}

	public ListEditData buildEditData() {
		ListEditData listData = new ListEditData();
		List<EditData> dataList = new ArrayList<EditData>();
		int num = allLayout.getChildCount();
		// Entries come out in on-screen order and are classified by view type: text fields copy
		// text and style, RelativeLayout children give a picture path, and anything else is taken
		// as the logo block.
		for (int index = 0; index < num; index++) {
			View itemView = allLayout.getChildAt(index);
			EditData itemData = new EditData();
			if (itemView instanceof DeletableEditText) {
				DeletableEditText item = (DeletableEditText) itemView;
				itemData.inputStr = item.getText().toString();
				itemData.isBold = item.isBold();
				itemData.isItalic = item.isItalic();
				itemData.isUnderline = item.isUnderline();
				itemData.myTextColor = item.getMyTextColor();
				itemData.myTextSize = item.getMyTextSize();
				itemData.myTextBackColor = item.getMyTextBackColor();
			} else if (itemView instanceof RelativeLayout) {
				DataImageView item = (DataImageView) itemView
						.findViewById(R.id.edit_imageView);
				
				itemData.imagePath = item.getAbsolutePath();
			} else{
				DataImageView item = (DataImageView) itemView
						.findViewById(R.id.edit_imageView);
				itemData.imagePath = item.getAbsolutePath();
				// The logo entry is always emitted, even when no logo was chosen, with an empty
				// path in that case.
				itemData.isLogo = true;
			}
			dataList.add(itemData);
		}
		listData.setListData(dataList);
		return listData;
	}

	/**
	 * buildEditData for an imported web page: also tells (setAllPicOk) whether every picture has
	 * a file, that is whether all pictures added by insertImageByUri are downloaded.
	 */
	public ListEditData buildEditDataFromNet() {
		ListEditData listData = buildEditData();
		boolean allPicOk = true;
		for (EditData itemData : listData.getListData()) {
			// Entries that are not the logo and carry no text are pictures; any of those with an
			// empty path makes the whole result not ready.
			if (!itemData.isLogo && itemData.inputStr == null && TextUtils.isEmpty(itemData.imagePath)) {
				allPicOk = false;
			}
		}
		listData.setAllPicOk(allPicOk);
		return listData;
	}

	/**
	 * 更改文本风格
	 */
	public void setEditData(int type, int value) {
		// Types 0–2 toggle a flag, while 4–6 store value; any other type, including 3, does
		// nothing.
		switch (type) {
		case ISBOLD:
			if (!lastFocusEdit.isBold()) {
				lastFocusEdit.setBold(true);
			} else {
				lastFocusEdit.setBold(false);
			}
			break;
		case ISITALIC:
			if (!lastFocusEdit.isItalic()) {
				lastFocusEdit.setItalic(true);
			} else {
				lastFocusEdit.setItalic(false);
			}
			break;
		case ISUNDERLINE:
			if (!lastFocusEdit.isUnderline()) {
				lastFocusEdit.setUnderline(true);
			} else {
				lastFocusEdit.setUnderline(false);
			}
			break;
		case TEXTCOLOR:
			lastFocusEdit.setMyTextColor(value);
			break;
		case TEXTSIZE:
			lastFocusEdit.setMyTextSize(value);
			// Size and background colour feed the @-mention bitmaps in handler, so the whole field
			// is re-parsed and the cursor moved to its end.
			SpannableString sb =handler(lastFocusEdit.getText().toString());
			lastFocusEdit.setText(sb);
			lastFocusEdit.setSelection(lastFocusEdit.getText().length());
			break;
		case TEXTBACKCOLOR:
			lastFocusEdit.setMyTextBackColor(value);
			SpannableString sb1 =handler(lastFocusEdit.getText().toString());
			lastFocusEdit.setText(sb1);
			lastFocusEdit.setSelection(lastFocusEdit.getText().length());
			break;
		default:
			break;
		}
	}

	public DeletableEditText getLastFocusEdit(){
		return lastFocusEdit;
	}

	// value is ignored for the three toggle types.
	private static final int ISBOLD = 0;
	private static final int ISITALIC = 1;
	private static final int ISUNDERLINE = 2;
	private static final int TEXTCOLOR = 4;
	private static final int TEXTSIZE = 5;
	private static final int TEXTBACKCOLOR = 6;

	/**
	 * 添加特殊字符
	 */
	public void addUser(String str) {
		// The whole field is rebuilt, so the string is appended at the end rather than at the
		// cursor.
		SpannableString sb = handler(lastFocusEdit.getText() + str);
		lastFocusEdit.setText(sb);
		lastFocusEdit.setSelection(lastFocusEdit.getText().length());
	}

	/**
	 * 处理所有特殊字段（包括@和表情）
	 */
	private SpannableString handler(String comment_content) {
		SpannableString spannableString = new SpannableString(comment_content);
		// Group 1 matches an emoji tag naming an asset PNG with a three-digit number; group 2
		// matches user-id markup around an @ name made of CJK ideographs, word characters or
		// spaces.
		String regex_Emoji = "<img\\s+src=\"face/png/f_static_\\d{3}.png\"\\/>";
		String regex_At = "<!user_id=[A-Za-z0-9]+!>@[一-龥\\w\\s]+<!user_id!>";

		Pattern pattern = Pattern.compile("(" + regex_Emoji + ")" + "|" + "("
				+ regex_At + ")");
		Matcher matcher = pattern.matcher(spannableString);

		while (matcher.find()) {

			String emoji = matcher.group(1);
			String at = matcher.group(2);
			if (emoji != null) {
				int start = matcher.start(1);

				// The asset path is what lies between the opening src=" and the closing "/>; the
				// span then replaces the whole tag with the decoded image.
				String png = emoji.substring("<img src=\"".length(),
						emoji.length() - "\"/>".length());
				LogUtil.e("png=", png);
				try {
					InputStream in = mContext.getAssets().open(png);
					Bitmap face;
					try {
						face = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					spannableString
							.setSpan(
									new ImageSpan(mContext, face),
									start, emoji.length() + start,
									Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			if (at != null) {
				// 匹配的@的
				int start = matcher.start(2);

				// Only the visible part, from @ up to the closing marker, is drawn; the span still
				// covers the whole markup.
				String str = at.substring(at.indexOf("@"),
						at.indexOf("<!user_id!>"));
				LogUtil.e("at=", str);

				//生成Bitmap
				int textPx = (int) lastFocusEdit.getTextSize()+1;

				int backcolor = lastFocusEdit.getMyTextBackColor();

				int width = str.length()*textPx;
				int bitmapHeight = textPx;

				ImageSpan imagespan = new ImageSpan(mContext,
						text2Bitmap(str,width,bitmapHeight,textPx,backcolor));

				spannableString.setSpan(imagespan, start,
						at.length() + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}

	/**
	 * @param mstrTitle 显示的文字
	 * @param width 背景宽
	 * @param height 背景高
	 * @param textsize 字体大小
	 * @param backColor 背景色
	 */
	public Bitmap text2Bitmap(String mstrTitle, int width, int height, int textsize , int backColor) {

		Bitmap bmp = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);

		Canvas canvasTemp = new Canvas(bmp);
		if(backColor==0){
			canvasTemp.drawColor(Color.WHITE);
		}else if(backColor==1){
			canvasTemp.drawColor(Color.parseColor("#A9E0FA"));
		}else{
			canvasTemp.drawColor(Color.parseColor("#F9CC8D"));
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setTextSize(textsize);
		paint.setColor(Color.parseColor("#09A3EA"));
		// The baseline sits one eighth of the spare height below the top, plus leading minus
		// ascent; since ascent is negative, this pushes the text below the top edge.
		float textY = (height - getFontHeight(paint)) / 8 + getFontLeading(paint);

		canvasTemp.drawText(mstrTitle,1, textY, paint);

		return bmp;
	}

	/**
	 * 取得要显示的字符串的长度
	 * @param paint 画笔
	 * @param str 字符串
	 */
	public static float getFontlength( Paint paint , String str){
		// Returns the drawn width of str at the paint's current size.
		return paint.measureText(str);
	}

	/**
	 * 取得画笔的高度
	 * @param paint 画笔
	 */
	public static float getFontHeight( Paint paint) {
		Paint.FontMetrics fm =paint.getFontMetrics();
		// Ascent is negative, so this gives the full glyph height from the top of the tallest
		// glyph to the lowest descent.
		return fm.descent-fm.ascent;
	}

	/**
	 * 返回行距与上升高度之和
	 * @param paint 画笔
     */
	public static float getFontLeading( Paint paint) {
		Paint.FontMetrics fm =paint.getFontMetrics();
		// Leading plus the positive distance from the baseline to the top of the glyphs, which is
		// the offset text2Bitmap adds to place the baseline.
		return fm.leading-fm.ascent;
	}

}
