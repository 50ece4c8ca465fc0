/*
 * Lets the user pick photos with the camera or the gallery from a bottom dialog, keeps a capped
 * list of the chosen photos, then uploads each one to Qiniu storage and reports the resulting
 * URLs. show() opens the dialog, and onClick sends the user to openCamera or openGallery. Both
 * hand GalleryFinal the shared internalListener, which merges each result into photos and forwards
 * the whole list to the caller's photoListener. startUpload later walks photos: it fetches a fresh
 * upload token from the server for each index, then encodes and puts that photo. Completion
 * handlers count successes and call UploadCallback when the count reaches the photo count. photos,
 * uploadedUrls, uploadedCount and the loading dialog are shared by these asynchronous callbacks,
 * so startUpload only has work once a pick has filled photos.
 */
package com.jaldalia.business.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.jaldalia.business.R;
import com.jaldalia.business.bean.BaseRespObject;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.dialog.LoadingDialog;
import com.jaldalia.business.httpupdate.OkHttpHelper;
import com.jaldalia.business.httpupdate.ServerSetting;
import com.jaldalia.business.httpupdate.SimpleCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Also acts as the click listener for the three buttons of the pick dialog.
 */
public class UploadPicUtils implements View.OnClickListener {

    private Context context;
    private LoadingDialog progressDialog;

    /**
     * Filled by upload completions in the order they finish, which need not follow the order of
     * photos. It is cleared at each startUpload, and the same list is returned by getUploadedUrls
     * and passed to onUploaded.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();
    private long uploadedCount = 0;//上传的数量
    /**
     * Set only around the crop step: it is true while the crop screen opened for a first result is
     * pending, so the listener treats the next result as the cropped photo.
     */
    private boolean isUploading = false;

    private FunctionConfig galleryConfig;

    private Dialog pickDialog;

    private int outputWidth = 587;
    /**
     * outputHeight is also passed as the request code of the storage permission request in
     * openGallery.
     */
    private int outputHeight = 369;
    /**
     * Request code shared by the camera permission request and the GalleryFinal camera launch.
     */
    private int cameraRequestCode = 189;
    /**
     * Upper bound on photos kept. A value of 1 switches openGallery to single selection; larger
     * values set the multi-select limit.
     */
    private int maxCount = 9;

    /**
     * Accumulated picked photos, null until the first successful pick. Each later pick is appended
     * after the oldest entries are trimmed.
     */
    private ArrayList<PhotoInfo> photos;

    /**
     * Every GalleryFinal call in this class gets this listener, so results pass through the crop
     * and trimming logic before the caller sees them.
     */
    private final GalleryFinal.OnHanlderResultCallback internalListener;
    private GalleryFinal.OnHanlderResultCallback photoListener;

    public ArrayList<String> getUploadedUrls() {
        return this.uploadedUrls;
    }

    public void setMaxCount(int max) {
        this.maxCount = max;
    }

    public void setGalleryConfig(FunctionConfig config) {
        this.galleryConfig = config;
    }

    /**
     * Only stores its arguments and builds internalListener; nothing appears until show() is
     * called.
     */
    public UploadPicUtils(Context context, GalleryFinal.OnHanlderResultCallback photoListener) {

        this.context = context;
        this.photoListener = photoListener;

        this.internalListener = new GalleryFinal.OnHanlderResultCallback() {
            @Override
            public void onHanlderFailure(int requestCode, String errorMsg) {
                if (photoListener != null) {
                    photoListener.onHanlderFailure(requestCode, errorMsg);
                }
            }

            @Override
            public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {

                // On the first result, when galleryConfig.isCrop() is true, only the first photo is
                // sent on again with internalListener itself. That second result comes back while
                // isUploading is true, skips this branch and is merged below. resultList must not
                // be empty here.
                if (galleryConfig != null &&
                        galleryConfig.isCrop() &&
                        !isUploading) {

                    // 进入新的剪切界面
                    isUploading = true;
                    String path = resultList.get(0).getPhotoPath();

                    GalleryFinal.openCrop(123585, galleryConfig, path, internalListener);
                    return;
                }

                // Reset so that the next pick starts a new crop round.
                isUploading = false;

                if (photos == null) {
                    photos = new ArrayList<>();
                }

                // 只保留一定数量的图片
                while (photos.size() + resultList.size() > maxCount) {
                    // Entries are dropped from the front, so the oldest go first. Example:
                    // maxCount 9, 7 kept and 4 new: the loop runs while the kept count is above 5.
                    // If the new batch alone exceeds maxCount, photos empties and the break ends
                    // the loop.
                    if (photos.size() > 0) {
                        photos.remove(photos.remove(0));
                    } else {
                        // 防止死循环
                        break;
                    }
                }

                // New photos go at the end, so they are the last to be trimmed by later picks.
                photos.addAll(resultList);

                Log.i("photo", photos.size() + "");

                if (photoListener != null) {
                    // The caller gets the whole accumulated list, not only this pick, with the
                    // requestCode of this result.
                    photoListener.onHanlderSuccess(requestCode, photos);
                }
            }
        };
    }

    /***
     * 上传图片
     *
     * @param uploadToken
     * @param index
     */
    private void uploadPhoto(String uploadToken, int index) {

        // The key is the business id, an underscore, the current time in milliseconds and .jpg,
        // e.g. 42_123456789.jpg. The public URL below is the same key on the image host.
        String qiniuKey = BusinessInfo.getInstance().getBusinessId() +
                "_" + System.currentTimeMillis() + ".jpg";

        String picUrl = "http://image.shop.example/" + qiniuKey;

        Log.e("picUrl", picUrl);

        // 调用七牛接口，开始上传
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Decodes the whole file and re-encodes it as JPEG at quality 100, so the bytes sent are a
        // fresh JPEG whatever the source format. The full image is held in memory while this runs.
        BitmapFactory.decodeFile(photos.get(index).getPhotoPath()).compress(Bitmap.CompressFormat.JPEG, 100, output);
        byte[] data = output.toByteArray();

        UploadManager uploadManager = ServerSetting.uploadManager();
        // The put is asynchronous. complete() runs later, possibly after other uploads in the same
        // batch have finished.
        uploadManager.put(data, qiniuKey, uploadToken, new UpCompletionHandler() {

            @Override
            public void complete(final String key, final ResponseInfo info, final JSONObject jsonObject) {

                Log.i("qiniu info", " :" + info);
                Log.i("qiniu key", " :" + key);
                Log.i("qiniu JSONObject", " :" + jsonObject);

                // A failed upload is not recorded: uploadedCount stays short, so onUploaded is not
                // called for this batch.
                if (!info.isOK()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ToastUtils.showToast(context, "图片上传失败", Toast.LENGTH_SHORT);
                    return;
                }

                // picUrl is captured from the enclosing call, so each completion records the URL
                // of its own key.
                uploadedUrls.add(picUrl);
                uploadedCount++;

                // 全部图片上传成功
                if (uploadedCount >= photos.size() && callback != null) {
                    // Example: with 3 photos, the third successful completion dismisses the dialog
                    // and reports all three URLs.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    callback.onUploaded(uploadedUrls);
                }

                Log.e("uploadPic", "count" + uploadedCount);
            }

        }, null);
    }

    /**
     * Asks the server for a new upload token with an empty JSON body, one request per photo. A
     * state of 1 carries the token in data and starts the upload of photos at index. Any other
     * state shows the server message. Every failure path dismisses the shared loading dialog, so
     * one failed request ends the progress display for the whole batch.
     */
    private void fetchToken(int index) {

        OkHttpHelper.getInstance().postJson("http://api.shop.example/api/v1/QiNiu/TakeToken",
                "{}",
                new SimpleCallback<BaseRespObject<String>>(context, false) {

                    @Override
                    public void onParseError(Response response, int errorCode, Exception e) {

                        ToastUtils.showToast(context, "网络连接失败", Toast.LENGTH_LONG);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onSuccess(Response response, BaseRespObject<String> resultObject) {

                        if (resultObject.getState() == 1) {
                            String uploadToken = resultObject.getData();
                            uploadPhoto(uploadToken, index);
                        } else {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showToast(context, resultObject.getMessage(), Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        ToastUtils.showToast(context, "网络连接失败", Toast.LENGTH_LONG);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 显示选择图片框
     */
    private void showPickDialog() {
        // Built once and reused; the camera, photo and cancel buttons all route back to onClick.
        if (pickDialog == null) {
            pickDialog = new Dialog(context, R.style.floag_dialog);
            pickDialog.setContentView(R.layout.item_popupwindows);
            pickDialog.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
            pickDialog.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
            pickDialog.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);

            Window window = pickDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attr = pickDialog.getWindow().getAttributes();
            // Width matches the parent and height wraps content, with the window placed at the
            // bottom by the gravity set above.
            attr.width = WindowManager.LayoutParams.MATCH_PARENT;
            attr.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        pickDialog.show();
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Opens the camera only when requestCameraPermission returns true. GalleryFinal's default
        // settings are used when no galleryConfig is set.
        if (PermissionUtils.requestCameraPermission((Activity) context, cameraRequestCode)) {

            if (galleryConfig == null) {
                Log.d("UploadPicUtils", "照相无设置");
                GalleryFinal.openCamera(cameraRequestCode, internalListener);
            } else {
                Log.d("UploadPicUtils", "照相有设置");
                GalleryFinal.openCamera(cameraRequestCode, galleryConfig, internalListener);
            }
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {

        // A maxCount of 1 uses single selection with request code 13141. Any other value uses
        // multi-select with request code 1857.
        if (this.maxCount == 1) {
            // 如果是单选
            if (PermissionUtils.requestStoragePermissions((Activity) context, outputHeight)) {
                if (galleryConfig == null) {
                    Log.d("UploadPicUtils", "单选无设置");
                    GalleryFinal.openGallerySingle(13141, internalListener);
                } else {
                    Log.d("UploadPicUtils", "单选有设置");
                    GalleryFinal.openGallerySingle(13141, galleryConfig, internalListener);
                }
            }
        }
        // 如果是多选
        else {
            if (PermissionUtils.requestStoragePermissions((Activity) context, outputHeight)) {

                FunctionConfig config;
                if (galleryConfig == null) {
                    // photos is passed as the current selection and maxCount as the selection
                    // limit.
                    config = new FunctionConfig.Builder()
                            .setSelected(photos)
                            .setEnablePreview(true)
                            .setMutiSelectMaxSize(maxCount)
                            .build();
                } else {
                    // Copies the caller's camera, crop, rotate and force-crop settings onto a
                    // config that also carries the selection and the limit.
                    config = new FunctionConfig.Builder()
                            .setSelected(photos)
                            .setEnablePreview(true)
                            .setMutiSelectMaxSize(maxCount)
                            .setEnableCamera(galleryConfig.isCamera())
                            .setEnableCrop(galleryConfig.isCrop())
                            .setCropHeight(galleryConfig.getCropHeight())
                            .setCropWidth(galleryConfig.getCropWidth())
                            .setEnableRotate(galleryConfig.isRotate())
                            .setCropSquare(galleryConfig.isCropSquare())
                            .setForceCrop(galleryConfig.isForceCrop())
                            .setForceCropEdit(galleryConfig.isForceCropEdit())
                            .build();
                }

                GalleryFinal.openGalleryMuti(1857, config, internalListener);
            }
        }
    }

    /**
     * 打开上传界面
     */
    public void show() {
        showPickDialog();
    }

    public void setOutputWidth(int width) {
        this.outputWidth = width;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public void setOutputHeight(int height) {
        this.outputHeight = height;
    }

    public int getOutputWidth() {
        return this.outputWidth;
    }

    public int getOutputHeight() {
        return this.outputHeight;
    }

    public FunctionConfig getGalleryConfig() {
        return galleryConfig;
    }

    public interface UploadCallback {
        void onUploaded(ArrayList<String> result);
    }

    private UploadCallback callback;

    /**
     * Shows a non-cancelable loading dialog and resets the results, then starts one token request
     * per photo without waiting between them. With photos null or empty, it dismisses the dialog
     * and asks the user to choose pictures.
     */
    public void startUpload(UploadCallback callback) {

        if (progressDialog == null) {
            progressDialog = new LoadingDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(this.context.getString(R.string.loading));
        }

        progressDialog.show();

        // Kept in a field because the upload completion handlers read it later.
        this.callback = callback;
        this.uploadedUrls.clear();

        if (photos != null) {
            uploadedCount = 0;
        } else {
            progressDialog.dismiss();
            ToastUtils.showToast(context, "请选择图片", Toast.LENGTH_SHORT);
            return;
        }

        if (photos.size() == 0) {
            progressDialog.dismiss();
            ToastUtils.showToast(context, "请选择图片", Toast.LENGTH_SHORT);
            return;
        }

            /*
            上传图片
             */
        for (int i = 0; i < photos.size(); i++) {
            // Only the index is passed, and it is looked up in photos when the token arrives, so
            // photos must stay unchanged until the batch finishes.
            fetchToken(i);
        }
    }

    public ArrayList<PhotoInfo> getPhotos() {
        return this.photos;
    }


    @Override
    public void onClick(View view) {
        // Each button dismisses the pick dialog before acting, so the dialog is gone when the
        // camera or gallery screen opens.
        switch (view.getId()) {
            case R.id.item_popupwindows_camera: {

                pickDialog.dismiss();
                openCamera();
                break;
            }

            case R.id.item_popupwindows_Photo:
                pickDialog.dismiss();
                openGallery();
                break;
            case R.id.item_popupwindows_cancel:
                pickDialog.dismiss();
                break;
            default:
                break;
        }
    }


}
