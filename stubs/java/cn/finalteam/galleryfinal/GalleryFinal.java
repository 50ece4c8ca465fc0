/*
 * Stand-in for GalleryFinal of the GalleryFinal library (cn.finalteam.galleryfinal), written from
 * this app's calls of it. It stands in for the phone's gallery and camera: the gallery is the
 * device's Pictures folder, and the camera saves a new plain picture there.
 */
package cn.finalteam.galleryfinal;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** Opens the picker; each result reaches the callback on the main thread. */
public class GalleryFinal {

    /** Gets what a picker call produced, with the request code it was given. */
    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /** Returns the newest picture. */
    public static void openGallerySingle(int requestCode, OnHanlderResultCallback callback) {
        pick(requestCode, 1, callback);
    }

    public static void openGallerySingle(int requestCode, FunctionConfig config,
                                         OnHanlderResultCallback callback) {
        // The config is ignored here, so crop and camera options never take effect, unlike the
        // library, whose picker applies them.
        pick(requestCode, 1, callback);
    }

    /** Returns the newest pictures, as many as the config's multiple-pick maximum. */
    public static void openGalleryMuti(int requestCode, FunctionConfig config,
                                       OnHanlderResultCallback callback) {
        pick(requestCode, config.mutiSelectMaxSize, callback);
    }

    public static void openCamera(int requestCode, OnHanlderResultCallback callback) {
        takePhoto(requestCode, callback);
    }

    public static void openCamera(int requestCode, FunctionConfig config,
                                  OnHanlderResultCallback callback) {
        // The config is ignored here, unlike the library, which opens its crop screen after the
        // shot when the config enables crop.
        takePhoto(requestCode, callback);
    }

    /** Returns the picture it was given, as it is. */
    public static void openCrop(int requestCode, FunctionConfig config, String photoPath,
                                OnHanlderResultCallback callback) {
        if (photoPath != null && new File(photoPath).isFile()) {
            succeed(requestCode, Collections.singletonList(photo(new File(photoPath))), callback);
        } else {
            fail(requestCode, "图片不存在", callback);
        }
    }

    private static File picturesFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private static void pick(int requestCode, int count, OnHanlderResultCallback callback) {
        File[] files = picturesFolder().listFiles();
        List<File> pictures = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            String name = file.getName().toLowerCase(Locale.US);
            if (file.isFile() && name.matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                pictures.add(file);
            }
        }
        if (pictures.isEmpty()) {
            fail(requestCode, "没有找到图片", callback);
            return;
        }
        Collections.sort(pictures, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                long newer = b.lastModified() - a.lastModified();
                return newer > 0 ? 1 : newer < 0 ? -1 : 0;
            }
        });
        List<PhotoInfo> result = new ArrayList<>();
        for (File file : pictures.subList(0, Math.min(Math.max(count, 1), pictures.size()))) {
            result.add(photo(file));
        }
        succeed(requestCode, result, callback);
    }

    /** Saves a plain grey picture named after the time into the Pictures folder. */
    private static void takePhoto(int requestCode, OnHanlderResultCallback callback) {
        File folder = picturesFolder();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try {
            folder.mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            succeed(requestCode, Collections.singletonList(photo(file)), callback);
        } catch (IOException e) {
            fail(requestCode, "拍照失败", callback);
        } finally {
            bitmap.recycle();
        }
    }

    private static PhotoInfo photo(File file) {
        PhotoInfo info = new PhotoInfo();
        info.setPhotoPath(file.getAbsolutePath());
        return info;
    }

    private static void succeed(final int requestCode, List<PhotoInfo> photos,
                                final OnHanlderResultCallback callback) {
        final List<PhotoInfo> result = new ArrayList<>(photos);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderSuccess(requestCode, result);
            }
        });
    }

    private static void fail(final int requestCode, final String message,
                             final OnHanlderResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onHanlderFailure(requestCode, message);
            }
        });
    }
}
