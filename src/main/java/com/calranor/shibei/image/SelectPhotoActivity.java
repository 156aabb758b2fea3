/*
 * onCreate resets the shared selection, fixes the limit and draws the counter. It then either asks
 * for read permission or loads at once; the permission answer triggers a load whether or not
 * permission was granted. The grid adapter reports every selection change to onSelectChange, which
 * updates the counter and the done button and may end the screen. The back button and
 * finishWithSelection are the two ways this code sets a result and finishes.
 */
package com.calranor.shibei.image;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.image.adapter.GirdItemAdapter;
import com.calranor.shibei.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片选择：列出 MediaStore 里的图片（新的在前），可选 max_sizes 张（默认 9）。
 * 选中的路径放在 GirdItemAdapter.mSelectedImage 里，每次打开时清空，所以结果只含这一次选的图片。
 * 结果放在 extra "selectImages"：max_sizes 为 1 时是一个路径，resultCode 为 RESULT_FIRST_USER
 * （选中即返回）；否则是 List.toString() 的 "[/a.jpg, /b.jpg]"，resultCode 为 RESULT_OK。
 * 传入的 "key" 原样放回结果。返回键或没选图片时是 RESULT_CANCELED。
 */
public class SelectPhotoActivity extends BaseActivity implements View.OnClickListener,
        GirdItemAdapter.OnSelectChangeListener {

    private static final int DEFAULT_MAX_SIZE = 9;
    private static final int PERMISSION_REQUEST = 1;

    private int maxSize;
    private int key;
    private TextView tvCount;
    private TextView tvEmpty;
    private Button btnDone;
    private List<String> paths = new ArrayList<String>();
    private GirdItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_photo_main);

        maxSize = getIntent().getIntExtra("max_sizes", DEFAULT_MAX_SIZE);
        // A zero or negative limit is raised to 1, which also switches on return-on-pick mode.
        if (maxSize < 1) {
            maxSize = 1;
        }
        key = getIntent().getIntExtra("key", 0);
        // The selection list is static, so without this clear it would still hold picks from an
        // earlier visit.
        GirdItemAdapter.mSelectedImage.clear();

        tvCount = (TextView) findViewById(R.id.tv_select_count);
        tvEmpty = (TextView) findViewById(R.id.tv_select_empty);
        btnDone = (Button) findViewById(R.id.btn_select_done);
        GridView gridView = (GridView) findViewById(R.id.gv_select_photo);
        findViewById(R.id.btn_header_back).setOnClickListener(this);
        btnDone.setOnClickListener(this);

        adapter = new GirdItemAdapter(this, paths, maxSize);
        adapter.setOnSelectChangeListener(this);
        gridView.setAdapter(adapter);
        // Draws "已选 0/N" and disables done before anything is picked. With a limit of 1 this does
        // not finish the screen, since the count is 0.
        onSelectChange(0);

        String permission = readPermission();
        // readPermission is null below API 23, so checkSelfPermission is reached only where
        // runtime permissions exist.
        if (permission != null && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, PERMISSION_REQUEST);
        } else {
            loadImages();
        }
    }

    /**
     * 读图片要在运行时申请的权限，6.0 以下不用申请时为 null
     */
    private String readPermission() {
        // API 33 and above use READ_MEDIA_IMAGES; API 23 to 32 use READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= 33) {
            return Manifest.permission.READ_MEDIA_IMAGES;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST) {
            // 没给权限也查一次：能看到的图片（如本应用存的）照样列出
            loadImages();
        }
    }

    /**
     * 从 MediaStore 读出所有图片的路径，按加入时间新的在前
     */
    private void loadImages() {
        // Cleared first so that a repeated load does not duplicate paths.
        paths.clear();
        Cursor cursor = null;
        try {
            // Requests only the file path column, sorted newest first by DATE_ADDED.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Rows with a null or empty path are skipped.
                    if (!TextUtils.isEmpty(path)) {
                        paths.add(path);
                    }
                }
            }
        } catch (SecurityException e) {
            // A denied read shows a toast and keeps whatever paths were read before the exception.
            ToastUtils.toastShort(context, "没有读取图片的权限");
        } finally {
            // Closed on every path out of the try, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        adapter.notifyDataSetChanged();
        // The empty hint shows whenever no path was found.
        tvEmpty.setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelectChange(int count) {
        tvCount.setText("已选 " + count + "/" + maxSize);
        // Done can be pressed only once at least one picture is picked.
        btnDone.setEnabled(count > 0);
        // 只要一张时选中就返回
        if (maxSize == 1 && count == 1) {
            finishWithSelection();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                // Back returns RESULT_CANCELED with no data, so the key is not echoed.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_select_done:
                finishWithSelection();
                break;
            default:
                break;
        }
    }

    private void finishWithSelection() {
        List<String> selected = GirdItemAdapter.mSelectedImage;
        // An empty selection counts as a cancel, even when done is pressed.
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        // The key is echoed only when the caller sent one; otherwise the default 0 read in
        // onCreate would look like a real key.
        if (getIntent().hasExtra("key")) {
            data.putExtra("key", key);
        }
        if (maxSize == 1) {
            // In single mode the first selected path is returned as a plain string.
            data.putExtra("selectImages", selected.get(0));
            setResult(RESULT_FIRST_USER, data);
        } else {
            data.putExtra("selectImages", selected.toString());
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
