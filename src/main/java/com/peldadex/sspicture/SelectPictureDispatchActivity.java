package com.peldadex.sspicture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.ysrjlapp.R;
import com.peldadex.ysrjlapp.picture.SelectPictureConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Picks pictures, by action: "ACTION_CAMERA" takes a photo, "ACTION_BUCKET" chooses from the device's albums.
 * Extras: "maxSelectNum" (how many pictures in all) and "imgList" (Serializable list of the paths chosen before,
 * which count against the limit and stay chosen). Returns RESULT_OK with "imgList": the chosen local paths, earlier
 * ones first (an ArrayList of absolute paths). Backing out returns RESULT_CANCELED.
 */
public class SelectPictureDispatchActivity extends Activity {

    public static final String ACTION_CAMERA = "ACTION_CAMERA";
    public static final String ACTION_BUCKET = "ACTION_BUCKET";
    public static final String EXTRA_MAX_SELECT_NUM = "maxSelectNum";
    public static final String EXTRA_IMG_LIST = "imgList";

    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PERMISSION = 2;
    private static final String ALL = "所有图片";

    private int maxSelectNum;
    private ArrayList<String> selected = new ArrayList<>();
    private String cameraPath;

    /** album name → its pictures, newest first; the first entry holds every picture */
    private final Map<String, List<String>> buckets = new LinkedHashMap<>();
    private final List<String> shown = new ArrayList<>();
    private GridAdapter adapter;
    private TextView tv_finish;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        maxSelectNum = getIntent().getIntExtra(EXTRA_MAX_SELECT_NUM, 9);
        List<String> before = (List<String>) getIntent().getSerializableExtra(EXTRA_IMG_LIST);
        if (savedInstanceState != null) {
            selected = savedInstanceState.getStringArrayList(EXTRA_IMG_LIST);
            cameraPath = savedInstanceState.getString("cameraPath");
        } else if (before != null) {
            selected.addAll(before);
        }
        String[] permissions = isCamera()
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        if (granted(permissions)) {
            start(savedInstanceState == null);
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        }
    }

    private boolean isCamera() {
        return ACTION_CAMERA.equals(getIntent().getAction());
    }

    private boolean granted(String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int r : grantResults.length == 0 ? new int[]{PackageManager.PERMISSION_DENIED} : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "没有相机或存储权限，无法选择图片", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }
        start(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(EXTRA_IMG_LIST, selected);
        outState.putString("cameraPath", cameraPath);
    }

    private void start(boolean fresh) {
        if (isCamera()) {
            // Recreated while the camera was open: the result is still to come.
            if (fresh) {
                openCamera();
            }
        } else {
            showAlbum();
        }
    }

    // ---- camera ----

    private void openCamera() {
        if (selected.size() >= maxSelectNum) {
            toastMax();
            finish();
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), getPackageName() + "/camera");
        dir.mkdirs();
        // A new name for every photo: a compressed copy for upload is kept by path.
        File file = new File(dir, "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new java.util.Date()) + ".jpg");
        cameraPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        File file = cameraPath == null ? null : new File(cameraPath);
        if (resultCode == RESULT_OK && file != null && file.length() > 0) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            selected.add(cameraPath);
            finishWithResult();
        } else {
            finish();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra(EXTRA_IMG_LIST, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private void toastMax() {
        Toast.makeText(this, "最多只能选择" + maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
    }

    // ---- album ----

    private void showAlbum() {
        setContentView(R.layout.activity_select_picture_bucket);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_finish = findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new GridAdapter();
        rv.setAdapter(adapter);
        showCount();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, List<String>> found = queryBuckets();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBucketsLoaded(found);
                    }
                });
            }
        }).start();
    }

    private void showCount() {
        tv_finish.setText("完成(" + selected.size() + "/" + maxSelectNum + ")");
    }

    /**
     * Every picture on the device, newest first, grouped by album; albums of the same name in different folders are
     * one album when SelectPictureConfig.MERGE_SAME_NAME_BUCKET is set.
     */
    private Map<String, List<String>> queryBuckets() {
        Map<String, List<String>> result = new LinkedHashMap<>();
        List<String> all = new ArrayList<>();
        result.put(ALL, all);
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return result;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                String name = cursor.getString(2) == null ? "" : cursor.getString(2);
                String key = SelectPictureConfig.MERGE_SAME_NAME_BUCKET ? name : name + "\u0000" + cursor.getString(1);
                List<String> list = result.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    result.put(key, list);
                }
                list.add(path);
                all.add(path);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private void onBucketsLoaded(Map<String, List<String>> found) {
        if (isFinishing()) {
            return;
        }
        buckets.clear();
        buckets.putAll(found);
        final List<String> keys = new ArrayList<>(buckets.keySet());
        List<String> names = new ArrayList<>();
        for (String key : keys) {
            String name = key.split("\u0000")[0];
            names.add(name + " (" + buckets.get(key).size() + ")");
        }
        Spinner spinner = findViewById(R.id.sp_bucket);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showBucket(keys.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        showBucket(ALL);
        findViewById(R.id.tv_empty).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void showBucket(String key) {
        shown.clear();
        shown.addAll(buckets.get(key));
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path, int position) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxSelectNum) {
            toastMax();
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyItemChanged(position);
        showCount();
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
            int pad = size / 40;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
            cell.setPadding(pad, pad, pad, pad);
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView check = new ImageView(parent.getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size / 4, size / 4, android.view.Gravity.END | android.view.Gravity.TOP);
            lp.setMargins(pad * 2, pad * 2, pad * 2, pad * 2);
            cell.addView(check, lp);
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final String path = shown.get(position);
            FrameLayout cell = (FrameLayout) holder.itemView;
            SelectPictureConfig.imageLoader.displayImage(SelectPictureDispatchActivity.this, path, (ImageView) cell.getChildAt(0));
            ((ImageView) cell.getChildAt(1)).setImageResource(selected.contains(path)
                    ? R.mipmap.multiple_choice_icon_checked : R.mipmap.multiple_choice_icon_normal);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(path, holder.getBindingAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
