/*
 * Static UI and text helpers shared across screens, with no fields and so no state carried between
 * calls. The text helpers cut HTML down to a plain-text preview, style pull-to-refresh text, and
 * turn amount strings into 元 or 万元 text. handleMoney parses its input and passes amounts above
 * 10000 to handleFloatWanYuan or handleLongWanYuan. Other helpers size dialogs and list views,
 * show or hide the soft keyboard, and write a JPEG copy of a bitmap into the cache directory. The
 * dialog helpers and HideInput cast the given Context to Activity, so they need an Activity.
 */
package com.calranor.shibei.util.tools;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.image.ImageCompressUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class CommonTools {

	/**
	 * 动态添加TextView展开和折叠功能
	 * 
	 * @param currentTvLines
	 *            当前TextView行数
	 * @param currentIsDownState
	 *            当前状态是收起状态还是展开状态 （false 为收起状态，true 为展开状态）
	 * @param textView
	 */
	public static boolean setTvSpreadShrink(int currentTvLines,
			boolean currentIsDownState, TextView textView) {
		// The toggle follows the state passed in, not the view's own state. True collapses the
		// view to currentTvLines and returns false. False removes the line cap and returns true.
		// Callers must store the returned value and pass it back as the next state.
		boolean isDownState = false;
		if (currentIsDownState) {
			textView.setMaxLines(currentTvLines);
			isDownState = false;
		} else {
			textView.setMaxLines(Integer.MAX_VALUE);
			isDownState = true;
		}
		return isDownState;
	}

	/**
	 * 解析html的文本内容，以max为界
	 * 
	 * @param html
	 *            要解析的html文本
	 * @param max
	 *            以max的位置为界边栏
	 * @return 返回解析后的文本
	 */
	public static String limitHtml(String html, int max) {
		// Null or empty input yields the fallback text 拾贝, and so does markup that contains no
		// text.
		if (!TextUtils.isEmpty(html)) {
			int nummax = max;
			// 使用正则表达式分割开html源代码内容
			html = html.replace("&nbsp;", " ").replaceAll(
					"[<]style[>][^<]+[<]/style[>]", "");
			// Before this split, &nbsp; has become a space and style blocks are gone, so splitting
			// on tags leaves only the text between them: "<p>ab</p>cd" gives "", "ab", "cd".
			String[] strs = html.split("[<][^<>]+[>]");
			StringBuilder builder = new StringBuilder();
			for (String str : strs) {
				// Whole pieces are kept while they fit, and the piece that reaches the limit is
				// cut. With max 3, the example above gives "" then "ab", leaving 1, then "c", for
				// "abc". A negative max makes substring throw.
				if (nummax > str.length()) {
					builder.append(str);
					nummax -= str.length();
				} else {
					builder.append(str.substring(0, nummax));
					break;
				}
			}

			if (builder.toString().isEmpty()) {
				builder.append("拾贝");
			}

			return builder.toString();

		}
		return "拾贝";
	}

	/**
	 * 设置Dialog的居中和内边距
	 * 
	 * @param context
	 *            Dialog依赖的上下文
	 * @param dialog
	 *            要设置的Dialog
	 */
	public static void setDialogCenterMargin(Context context, Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// Centres the dialog at the display width minus 100 px, so 1080 px gives 980, leaving 50
		// on each side. A non-Activity context throws on the cast.
		WindowManager wm = ((Activity) context).getWindowManager();
		Display d = wm.getDefaultDisplay();
		int width = d.getWidth();
		int leftMargin = 100;
		width = width - leftMargin;
		lp.width = width;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * 设置Dialog居于底部并占满整个屏幕横向
	 * 
	 * @param context
	 *            Dialog依赖的上下文
	 * @param dialog
	 *            要设置的Dialog
	 */
	public static void setDialogBottom(Context context, Dialog dialog) {
		Window dialogWindow = dialog.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM);
		// Same Activity cast as setDialogCenterMargin, but the dialog is pinned to the bottom at
		// the full display width.
		WindowManager wm = ((Activity) context).getWindowManager();
		Display d = wm.getDefaultDisplay();
		int width = d.getWidth();
		lp.width = width;
		dialogWindow.setAttributes(lp);
	}
	
	/**
	 * 功能：处理页面传过来的身份证件， 比如aid1280x06 --> aid1280X06
	 * @param id
	 * @return
	 */
	public static String handleIdxToX(String id) {
		// Every lowercase x is upper-cased, not only the last one, and a null id throws.
		if (id.contains("x")) {
			id = id.replace("x", "X");
		}
		return id;
	}

	/**
	 * 设置下拉刷新(SpannableStringBuilder)
	 * @param context
	 * @param content
	 * @return
	 */
	public static SpannableStringBuilder setPullRefresh(Context context,
			String content) {

		AbsoluteSizeSpan textSize = null;
		ForegroundColorSpan textColor1 = null;
		StyleSpan bold = null;

		SpannableStringBuilder ssb = null;
		// A #686868 colour span, a size span of 14 run through DpUtils.sp2px, and a normal-style
		// span each cover the whole text from 0 to its length.
		int end = content.length();
		int start = 0;
		ssb = new SpannableStringBuilder(content);
		// 设置文本颜色
		textColor1 = new ForegroundColorSpan(Color.parseColor("#686868"));
		ssb.setSpan(textColor1, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textSize = new AbsoluteSizeSpan(DpUtils.sp2px(context, 14)); // sp

		// 设置文本大小
		ssb.setSpan(textSize, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		bold = new StyleSpan(Typeface.NORMAL); // 0表示正常
		ssb.setSpan(bold, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	/**
	 * 动态设置LisyView的高度
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter there is nothing to measure, so the height is left as it is.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			// Each row is inflated fresh with no recycled view and measured with unspecified specs
			// (0, 0), so it reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The height adds one divider between each pair of rows, so 3 rows of 100 px with 2 px
		// dividers give 304. Math.max keeps an empty adapter at 0.
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	/**
	 * <p>Description: 处理金额显示，转换成合适的万元、亿元</p><br/>
	 */
	public static String handleMoney(String oldmoney) {
		
		// Null or empty input becomes 0元, and text already containing 万 or 亿 is returned
		// unchanged.
		if (oldmoney == null) {
			oldmoney = "0元";
		} else if (oldmoney.equals("")) {
			oldmoney = "0元";
		} else if (oldmoney.contains("万") || oldmoney.contains("亿")) {
			// 已是万元、亿元格式，保持原样
		} else {
			
			// Commas and spaces are stripped before parsing, so "12,345元" parses as 12345.
			String money = oldmoney.replaceAll(",","");
			money = money.replaceAll(" ","");
			
			long int_money;
			float float_money;
			int wan = 10000;
			boolean isFloat = false;
			try {
				// A dot selects the float path, otherwise the long path is used. Only the text
				// before the first 元 is parsed. Unparsable text ends in the catch, which returns
				// the input unchanged.
				if (money.contains(".")) { // 浮点数的形式  
					isFloat = true;
				}
				
				if (isFloat) { // 是浮点数形式
					
					if (money.contains("元")) {
						float_money = Float.parseFloat(money.substring(0, money.indexOf("元")));
					} else {
						float_money = Float.parseFloat(money);
					}
					
					// Only values strictly above 10000 become 万元 text. "8.00元" gives 8.0元, and
					// exactly 10000.0 gives 10000.0元.
					if (float_money > wan) { // 大于一万就不显示 元了
						oldmoney = handleFloatWanYuan(float_money);
					} else {
						oldmoney = float_money + "元";
					}
				} 
				else { // 是整数形式
					
					if (money.contains("元")) {
						int_money = Long.parseLong(money.substring(0, money.indexOf("元")));
					} else {
						int_money = Long.parseLong(money);
					}
					
					// Same threshold on the long path. "20000" becomes 2万元, and "9000元" stays
					// 9000元.
					if (int_money > wan) {
						oldmoney = handleLongWanYuan(int_money);
						
					}else {
						oldmoney = int_money + "元";
					}
				}
			} catch (Exception e) {
				// 解析失败时返回原字符串
			}
			
		}
		return oldmoney;
	}
	
	
	
	/**
	 * <p>Description: 处理float类型的金额，返回String 万元格式</p><br/>
	 * @param float_money
	 * @return
	 */
	public static String handleFloatWanYuan(float float_money) {
		String oldmoney;
		// The float is widened to double before dividing, so its binary imprecision shows in the
		// quotient text. For example, 12345.6 gives a quotient string with many decimals.
		String temp_money = "" + float_money/10000.0;
		String xiaoshu,yuan;
		String result="";
		int dian = 0;
		int lt= temp_money.indexOf(".");  
		dian = temp_money.length() - lt -1;  // 小数位数
		xiaoshu = temp_money.substring(0, temp_money.indexOf("."));
		yuan = temp_money.substring(temp_money.indexOf(".")+1, temp_money.length());
		// Three or more decimals in the quotient switch to grouped whole yuan with half-even
		// rounding, so 12345.6 gives 12,346元.
		if (dian >= 3) { // 三位及以上小数时按元显示
			DecimalFormat df = new DecimalFormat("#,###");
			result = df.format(float_money);
			result = result + "元";
		} else {
			// A quotient ending in .0 prints as an integer, so 20000 gives 2万元. One or two
			// decimals print as they are, so 15000 gives 1.5万元.
			if (yuan.equals("0")) {
				result = ((int)(float_money/10000.0)) + "万元";
			} else {
				result = float_money/10000.0 + "万元";
			}
		}
		oldmoney = result;
		return oldmoney;
	}

	/**
	 * Same rules on a long. 12345 gives 1.2345, whose four decimals select 12,345元, and 15000
	 * gives 1.5万元. From 1e11 up, the quotient prints in exponent form such as 1.0E7, so at least
	 * three characters follow the dot and the grouped yuan branch is always taken.
	 */
	private static String handleLongWanYuan(long money) {
		String temp_money = "" + money / 10000.0;
		String yuan = temp_money.substring(temp_money.indexOf(".") + 1);
		if (yuan.length() >= 3) { // 三位及以上小数时按元显示
			return new DecimalFormat("#,###").format(money) + "元";
		}
		return (yuan.equals("0") ? String.valueOf(money / 10000) : temp_money) + "万元";
	}
	
	/**
	 * 格式化金额
	 * 
	 * @param amount
	 * @return
	 */
	public static String formatMoney(String amount) {
		// 创建实例之前，可以根据需要设置属性
		DecimalFormat df = new DecimalFormat("#,##0.00");
		// 格式为：#,##0.00
		BigDecimal bigDecimal = new BigDecimal(amount);

		// Parsing through BigDecimal formats the text's exact decimal value. Null or non-numeric
		// text throws. The output always has two decimals, rounded half-even, so "1234.5" gives
		// 1,234.50 and "0.125" gives 0.12.
		return df.format(bigDecimal);
	}

	/**
	 * 格式化金额
	 * 
	 * @param amount
	 * @return
	 */
	public static String formatMoney(double amount) {
		// 创建实例之前，可以根据需要设置属性
		DecimalFormat df = new DecimalFormat("#,##0.00");
		// 格式为：#,##0.00
		return df.format(amount);
	}

	/**
	 * 自动弹出键盘
	 */
	public static void AutoInput(final View v) {
		v.requestFocus();
		v.setFocusableInTouchMode(true);
		// Focus is taken at once, but the keyboard request runs 500 ms later on the Timer's own
		// thread. Each call creates a new Timer.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			

			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) v.getContext()
						.getSystemService(Service.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(v, 0);
			}
		}, 500);

	}

	/**
	 * 自动弹出键盘
	 */
	public static void AutoInputNoTime(final View v) {
		// Same steps as AutoInput(View), but the keyboard request runs immediately on the calling
		// thread.
		v.requestFocus();
		v.setFocusableInTouchMode(true);
		InputMethodManager inputManager = (InputMethodManager) v.getContext()
				.getSystemService(Service.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(v, 0);

	}

	/**
	 * 自动弹出键盘
	 */
	public static void AutoInput(final Context context) {

		// After 500 ms this toggles the soft keyboard instead of showing it for a view, so a
		// keyboard that is already open is hidden, with HIDE_NOT_ALWAYS as the hide flag.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) context
						.getSystemService(Service.INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 500);

	}

	/**
	 * 隐藏键盘
	 *
	 * @param context
	 */
	public static void HideInput(Context context) {
		// The keyboard is hidden only when the window's soft input mode is not
		// SOFT_INPUT_STATE_HIDDEN and a view has focus, using that view's window token. A
		// non-Activity context throws on the cast.
		Activity a = (Activity) context;
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Service.INPUT_METHOD_SERVICE);
		if (a.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& a.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(a.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * 判断是否打开输入法（布尔型）
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getStateOfInput(Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Service.INPUT_METHOD_SERVICE);
		// The result is InputMethodManager.isActive() called with no view argument.
		return imm.isActive(); // 获取输入法打开的状态
	}

	/**
	 * 为View添加touch事件，仅能够改变透明值
	 *
	 * @param view
	 */
	@SuppressLint("InlinedApi")
	public static void setPressStyle(View view) {
		// Dims the view to alpha 0.6 on press and restores 1 on up, cancel or any move. Returning
		// false leaves the event to the view's own handling, so clicks still fire.
		view.setOnTouchListener(new OnTouchListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.6f);
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					v.setAlpha(1f);
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					v.setAlpha(1f);
				}
				return false;
			}
		});
	}

	/**
	 * 功能：为文字左边添加图片
	 *
	 * @param context
	 * @param resour
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static Drawable showCompoundDrawable(Context context, int resour) {
		Drawable drawable = context.getResources().getDrawable(resour);
		// Bounds are set to the minimum size because TextView.setCompoundDrawables draws a
		// drawable only within bounds it was given.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}
	
	public static File createCompressFile(String filePath){
		// The copy keeps the source file name from the last slash onward and goes into the
		// application cache directory, overwriting a file of the same name. A path with no slash
		// makes substring(-1) throw.
		String newpath = BaseApplication.getContextObject().getCacheDir() + filePath.substring(filePath.lastIndexOf("/"), filePath.length());
		File file = new File(newpath);
		Bitmap bitmap = ImageCompressUtils.GetLocalOrNetBitmap(filePath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Whatever ImageCompressUtils.GetLocalOrNetBitmap returns is re-encoded as a quality-100
		// JPEG in memory first; a null bitmap would throw here.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			baos.writeTo(stream);
		} catch (FileNotFoundException e) {
			// Write errors are only printed, and the File is returned either way, so it may be
			// missing or partial.
			e.printStackTrace();
		} catch(IOException e){
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Same steps and the same quality 100 as createCompressFile; only the closing of the stream is
	 * arranged differently.
	 */
	public static File createHighCompressFile(String filePath){
		String newpath = BaseApplication.getContextObject().getCacheDir() + filePath.substring(filePath.lastIndexOf("/"), filePath.length());
		File file = new File(newpath);
		Bitmap bitmap = ImageCompressUtils.GetLocalOrNetBitmap(filePath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		try {
			FileOutputStream stream = new FileOutputStream(file);
			baos.writeTo(stream);
			stream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e){
			e.printStackTrace();
		}
		return file;
	}
}
