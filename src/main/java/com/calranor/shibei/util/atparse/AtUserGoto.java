package com.calranor.shibei.util.atparse;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.calranor.shibei.util.StringUtil;
import com.calranor.shibei.util.tools.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @用户 与表情的解析和拼接。
 * 服务器文本里 @用户 写作 {@code <!user_id=ID!>@名字<!user_id!>}，表情写作
 * {@code #[face/png/f_static_001.png]#}（短文）或 {@code <img src="face/png/f_static_001.png"/>}（长文 HTML）。
 * 显示时 @名字 变成可点击的蓝字（点自己进个人主页，点别人进他的主页），表情变成 assets 里的同名图片。
 */
public class AtUserGoto {

    // group 1: user id, group 2: the visible "@name"
    private static final Pattern AT_MARKUP = Pattern.compile("<!user_id=([^!<>]*)!>(.*?)<!user_id!>");
    // group 1: the asset path, for example face/png/f_static_001.png
    private static final Pattern FACE_SHORT = Pattern.compile("#\\[(face/[^\\]#]+?)\\]#");
    private static final Pattern MARKUP = Pattern.compile(AT_MARKUP.pattern() + "|" + FACE_SHORT.pattern());
    // A whole opening or closing tag of these kinds marks the text as HTML (the body of a long
    // post). Plain text gets its line breaks and special characters kept; HTML is handed over as
    // it is. "a<b & c" has no whole tag, so it stays plain text.
    private static final Pattern HTML_TAG = Pattern.compile(
            "(?i)</?(p|div|br|span|font|b|i|u|img|strong|em|h[1-6])(\\s[^<>]*)?/?>");
    private static final String OPEN_AT = "<!user_id=";
    private static final String MID_AT = "!>";
    private static final String CLOSE_AT = "<!user_id!>";

    /**
     * 把解析后的文字放进 textView，替换原有内容
     */
    public static void parseAtFaceSet(Context context, String content, TextView textView) {
        textView.setText(parse(context, content, textView));
        enableLinks(textView);
    }

    /**
     * 把解析后的文字接在 textView 现有内容后面
     */
    public static void parseAtFaceAppend(Context context, String content, TextView textView) {
        textView.append(parse(context, content, textView));
        enableLinks(textView);
    }

    /**
     * 拼出一个 @用户 的服务器标记，末尾带一个空格：
     * pingjieAt("42", "Tom") 得到 "<!user_id=42!>@Tom<!user_id!> "
     */
    public static String pingjieAt(String id, String name) {
        return OPEN_AT + id + MID_AT + "@" + name + CLOSE_AT + " ";
    }

    /**
     * 把输入框里的纯文本 "@名字" 换成服务器标记。atNames 里是 "@名字"，ids 里按同样顺序是用户 id。
     * 已经是标记的部分原样保留，名字长的先匹配（"@Tommy" 不会被当成 "@Tom"）。
     * 例如 "hi @Tom" 与 ["@Tom"]、["42"] 得到 "hi <!user_id=42!>@Tom<!user_id!>"。
     */
    public static String getServerString(String text, List<String> atNames, List<String> ids) {
        if (text == null || atNames == null || ids == null) {
            return text;
        }
        final Map<String, String> idOfName = new HashMap<>();
        List<String> names = new ArrayList<>();
        int count = Math.min(atNames.size(), ids.size());
        for (int i = 0; i < count; i++) {
            String name = atNames.get(i);
            if (name != null && name.length() > 0 && !idOfName.containsKey(name)) {
                idOfName.put(name, ids.get(i));
                names.add(name);
            }
        }
        if (names.isEmpty()) {
            return text;
        }
        Collections.sort(names, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return b.length() - a.length();
            }
        });
        StringBuilder alternatives = new StringBuilder();
        for (String name : names) {
            if (alternatives.length() > 0) {
                alternatives.append('|');
            }
            alternatives.append(Pattern.quote(name));
        }
        // group 1 is an existing mention, which is copied unchanged; group 2 is a bare name.
        Pattern pattern = Pattern.compile("(" + OPEN_AT + "[^!<>]*" + MID_AT + ".*?" + CLOSE_AT + ")|("
                + alternatives + ")");
        Matcher m = pattern.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String replacement = m.group(1) != null ? m.group(1)
                    : OPEN_AT + idOfName.get(m.group(2)) + MID_AT + m.group(2) + CLOSE_AT;
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * 全角转半角，同 StringUtil.ToDBC
     */
    public static String ToDBC(String input) {
        return StringUtil.ToDBC(input);
    }

    private static CharSequence parse(final Context context, String content, final TextView textView) {
        if (content == null || content.length() == 0) {
            return "";
        }
        boolean isHtml = HTML_TAG.matcher(content).find();
        // Mentions become <clicklink user_id=ID!> tags for MyAtTagHandler, which reads the ids back
        // with the trailing '!' and drops it. Short-form faces become <img> tags like long posts.
        StringBuilder html = new StringBuilder();
        Matcher m = MARKUP.matcher(content);
        int last = 0;
        while (m.find()) {
            html.append(plain(content.substring(last, m.start()), isHtml));
            if (m.group(1) != null) {
                html.append("<clicklink user_id=").append(m.group(1)).append("!>")
                        .append(plain(m.group(2), isHtml)).append("</clicklink>");
            } else {
                html.append("<img src=\"").append(m.group(3)).append("\"/>");
            }
            last = m.end();
        }
        html.append(plain(content.substring(last), isHtml));

        String source = html.toString();
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String src) {
                return faceDrawable(context, src, textView);
            }
        };
        @SuppressWarnings("deprecation")
        SpannableStringBuilder result = new SpannableStringBuilder(Html.fromHtml(source, imageGetter,
                new MyAtTagHandler(context, source)));
        // Paragraph tags leave line breaks at the end, which would add empty lines below the text.
        while (result.length() > 0 && result.charAt(result.length() - 1) == '\n') {
            result.delete(result.length() - 1, result.length());
        }
        return result;
    }

    /**
     * Plain text is escaped and its line breaks kept; HTML text is used as it is.
     */
    private static String plain(String text, boolean isHtml) {
        if (isHtml) {
            return text;
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\r\n", "<br/>").replace("\n", "<br/>");
    }

    /**
     * An emoji is the asset of that path, drawn about one line high. Other images (the pictures in
     * a long post) are left out of these text views and get an empty drawable.
     */
    private static Drawable faceDrawable(Context context, String src, TextView textView) {
        int index = src == null ? -1 : src.indexOf("face/");
        if (index >= 0) {
            try {
                InputStream in = context.getAssets().open(src.substring(index));
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                if (bitmap != null) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                    int size = (int) (textView.getTextSize() * 1.3f);
                    drawable.setBounds(0, 0, size, size);
                    return drawable;
                }
            } catch (IOException e) {
                LogUtil.e("AtUserGoto", "no emoji asset " + src);
            }
        }
        ColorDrawable empty = new ColorDrawable(Color.TRANSPARENT);
        empty.setBounds(0, 0, 0, 0);
        return empty;
    }

    /**
     * Makes the @ links clickable on a display TextView. Touches that miss a link are not taken,
     * so a list row or a parent's click listener still gets them. Edit boxes keep their own cursor
     * handling.
     */
    private static void enableLinks(TextView textView) {
        if (textView instanceof EditText) {
            return;
        }
        textView.setMovementMethod(LinkOnlyMovementMethod.INSTANCE);
        // setMovementMethod makes the view focusable and clickable, which would swallow every
        // touch and keep ListView rows from being clicked.
        textView.setFocusable(false);
        if (!textView.hasOnClickListeners()) {
            textView.setClickable(false);
            textView.setLongClickable(false);
        }
    }

    private static class LinkOnlyMovementMethod extends LinkMovementMethod {
        static final LinkOnlyMovementMethod INSTANCE = new LinkOnlyMovementMethod();

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length == 0) {
                return false;
            }
            return super.onTouchEvent(widget, buffer, event);
        }
    }
}
