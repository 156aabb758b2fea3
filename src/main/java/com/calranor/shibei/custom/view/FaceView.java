/*
 * Supplies an emoji panel that writes picked faces into one EditText. The constructor finds or
 * attaches a panel view that several instances can share. clickFaceBtn switches between that panel
 * and the soft keyboard. Each opening rebuilds a 7-column grid over FaceAdapter, so taps reach
 * this instance's insertFace, or deleteBeforeCursor for the last cell. insertFace stores a face as
 * img-tag text covered by an ImageSpan of the asset bitmap, and deleteBeforeCursor removes such a
 * tag whole.
 */
package com.calranor.shibei.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.calranor.shibei.R;
import com.calranor.shibei.util.tools.LogUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * 表情面板，把选中的表情写进绑定的输入框。
 * 表情图片在 assets 的 face/png/f_static_000.png 到 f_static_026.png；写进输入框的是
 * {@code <img src="face/png/f_static_000.png"/>}，上面盖一个表情图片的 ImageSpan（发送时就是这段文字，
 * CommentDialogActivity、RichTextEditor 和 AtUserGoto 都认这个写法）。最后一格是删除键。
 * 面板放在宿主布局里 id 为 chat_face_container 的 ViewGroup 中；布局里没有时，
 * 把 view_face_panel 加到界面底部。同一界面的多个 FaceView 共用这一个面板，谁打开就写进谁的输入框。
 */
public class FaceView {

    /**
     * Positions 0 to 26 are faces and position 27, one past the last face, is the delete cell, so
     * the grid holds 28 cells: four full rows of seven.
     */
    private static final int FACE_COUNT = 27;
    private static final int COLUMNS = 7;

    private final Context context;
    private final EditText editText;
    /** 表情面板 */
    public View chat_face_container;

    public FaceView(Context context, EditText editText) {
        this.context = context;
        this.editText = editText;
        // The panel is searched from the Activity's decor view when there is one, otherwise from
        // the input box's own root; with neither, root stays null and no lookup happens.
        View root = null;
        if (context instanceof Activity) {
            root = ((Activity) context).getWindow().getDecorView();
        } else if (editText != null) {
            root = editText.getRootView();
        }
        if (root != null) {
            chat_face_container = root.findViewById(R.id.chat_face_container);
        }
        if (chat_face_container == null) {
            // No panel in the layout: one is inflated without a parent and pinned to the bottom of
            // the content view at full width. If no content ViewGroup is found, the inflated panel
            // stays unattached.
            chat_face_container = LayoutInflater.from(context).inflate(R.layout.view_face_panel, null);
            View content = root == null ? null : root.findViewById(android.R.id.content);
            if (content instanceof ViewGroup) {
                ((ViewGroup) content).addView(chat_face_container, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        }
    }

    /**
     * 表情按钮：面板开着就关上并弹出键盘，关着就收起键盘并打开面板
     */
    public void clickFaceBtn() {
        // An open panel is closed and the keyboard is given back to the input box, so the two
        // never show together.
        if (chat_face_container.getVisibility() == View.VISIBLE) {
            hideFaceView();
            if (editText != null) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        } else {
            // The keyboard is hidden first, then the panel is filled and shown.
            if (editText != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            // The grid is rebuilt on every opening because the panel may last have been filled by
            // another FaceView bound to a different input box.
            showGrid();
            chat_face_container.setVisibility(View.VISIBLE);
        }
    }

    public void hideFaceView() {
        chat_face_container.setVisibility(View.GONE);
    }

    public int getFaceVisibility() {
        return chat_face_container.getVisibility();
    }

    /**
     * 面板里放上这个 FaceView 的表情格子，点击写进本输入框
     */
    private void showGrid() {
        // A panel that is not a ViewGroup cannot hold the grid, so it is shown as it is.
        if (!(chat_face_container instanceof ViewGroup)) {
            return;
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        grid.setAdapter(new FaceAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position FACE_COUNT (27) is the delete cell; positions 0 to 26 insert the face
                // with that index.
                if (position == FACE_COUNT) {
                    deleteBeforeCursor();
                } else {
                    insertFace(position);
                }
            }
        });
        ViewGroup container = (ViewGroup) chat_face_container;
        // Any earlier grid is dropped, including one that writes into another input box.
        container.removeAllViews();
        container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static String facePath(int index) {
        // The index is padded to three digits, e.g. 5 gives face/png/f_static_005.png; the same
        // string is the asset path and the text inside the img tag.
        return String.format("face/png/f_static_%03d.png", index);
    }

    /**
     * The asset is decoded afresh on each call, with no cache. A missing asset is logged and gives
     * null, which leaves the inserted text uncovered and the grid cell empty.
     */
    private Bitmap loadFace(int index) {
        try {
            InputStream in = context.getAssets().open(facePath(index));
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            LogUtil.e("FaceView", "no emoji asset " + facePath(index));
            return null;
        }
    }

    /**
     * 在光标处插入表情文字，并用表情图片盖住它
     */
    private void insertFace(int index) {
        if (editText == null) {
            return;
        }
        // The tag text is what the Editable really holds; the span only changes how it is drawn.
        String text = "<img src=\"" + facePath(index) + "\"/>";
        SpannableString span = new SpannableString(text);
        Bitmap bitmap = loadFace(index);
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            // The image is a square 1.3 times the text size, e.g. 40px text gives 52px.
            int size = (int) (editText.getTextSize() * 1.3f);
            drawable.setBounds(0, 0, size, size);
            span.setSpan(new ImageSpan(drawable, facePath(index)), 0, text.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Editable editable = editText.getText();
        // With no selection (-1) the ends clamp to 0, and they are ordered, so a backwards
        // selection is replaced the same way. Without a selection the face goes in at the cursor.
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editable.replace(Math.min(start, end), Math.max(start, end), span);
    }

    /**
     * 删除键：光标前是一个表情就整个删掉，否则删一个字
     */
    private void deleteBeforeCursor() {
        if (editText == null) {
            return;
        }
        Editable editable = editText.getText();
        int cursor = editText.getSelectionStart();
        // With nothing before the cursor, or no cursor at all (-1), there is nothing to delete.
        if (cursor <= 0) {
            return;
        }
        String before = editable.subSequence(0, cursor).toString();
        int start = cursor - 1;
        // A trailing "/> is taken as the end of a face tag, and the tag start is the last <img
        // src="face/ before the cursor. E.g. for hi followed by one tag, with the cursor at the
        // end, tag is 2, so everything from index 2 goes and hi is left. Without such a start,
        // only one character is deleted.
        if (before.endsWith("\"/>")) {
            int tag = before.lastIndexOf("<img src=\"face/");
            if (tag >= 0) {
                start = tag;
            }
        }
        editable.delete(start, cursor);
    }

    private class FaceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return FACE_COUNT + 1;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused when given; only new cells get their size and padding.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(context);
                // Cells are 40dp high, e.g. 120px at density 3, with a sixth of that (20px) as
                // padding on each side.
                int size = (int) (40 * context.getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                int padding = size / 6;
                imageView.setPadding(padding, padding, padding, padding);
            }
            if (position == FACE_COUNT) {
                imageView.setImageResource(android.R.drawable.ic_input_delete);
            } else {
                imageView.setImageBitmap(loadFace(position));
            }
            return imageView;
        }
    }
}
