/*
 * Form for a merchant's business details, used both right after registration and later for edits.
 * initParams reads the mode and account id from the intent; in edit mode initData loads the saved
 * record from the server into the form. Taps pick a logo and a cover image through lazily built
 * uploaders, choose a type from a dialog, or open SetLocationActivity to pick a place. On confirm
 * the inputs are checked, the images are uploaded, and only when every needed upload has reported
 * back is one JSON request posted. That request either binds the business to the account or edits
 * the current business.
 */
package com.jaldalia.business.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.BitmapUtils;

import com.squareup.picasso.Picasso;
import com.jaldalia.business.R;
import com.jaldalia.business.base.BaseActivity;
import com.jaldalia.business.bean.BaseRespObject;
import com.jaldalia.business.bean.BusinessBaseInfo;
import com.jaldalia.business.bean.BusinessInfo;
import com.jaldalia.business.dialog.BusinessTypePickerDialog;
import com.jaldalia.business.httpupdate.JsonParams;
import com.jaldalia.business.httpupdate.OkHttpHelper;
import com.jaldalia.business.httpupdate.SimpleCallback;
import com.jaldalia.business.utils.BarType;
import com.jaldalia.business.utils.PhoneUtils;
import com.jaldalia.business.utils.UploadPicUtils;
import com.jaldalia.business.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class MessageFixActivity extends BaseActivity {

    private static final String TAG = "MessageFixActivity";

    /**
     * Request code for SetLocationActivity; onActivityResult reads a place only when this code
     * comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_LOCATION = 5646;

    @BindView(R.id.et_business_name_messagefix)
    EditText etBusinessNameMessagefix;//商家名称
    @BindView(R.id.et_keyword_messagefix)
    EditText etKeyword;
    @BindView(R.id.et_opentime_messagefix)
    EditText etOpentime;
    @BindView(R.id.et_phone_messagefix)
    EditText etPhone;
    @BindView(R.id.et_address_messagefix)
    EditText etAddress;
    @BindView(R.id.iv_logo_messagefix)
    CircleImageView ivLogo;
    @BindView(R.id.et_notice_messagefix)
    EditText etNotice;
    @BindView(R.id.tv_type_messagefix)
    TextView tvType;
    @BindView(R.id.iv_cover_messagefix)
    ImageView ivCoverMessagefix;
    @BindView(R.id.ll_setcover_messagefix)
    LinearLayout llSetcoverMessagefix;

    /**
     * Each uploader is built on the first pick and reused afterwards; it keeps the chosen photos
     * and, after startUpload, the uploaded URLs.
     */
    private UploadPicUtils coverUploader;
    private UploadPicUtils logoUploader;
    /**
     * Reset by checkAndUpload on every confirm; the upload callbacks set them, and whichever
     * callback finishes last triggers submitBusiness.
     */
    private boolean logoUploaded;
    private boolean coverUploaded;

    private BusinessTypePickerDialog typePicker;
    /**
     * Holds the local path of a newly picked cover, the saved cover URL loaded in edit mode, or
     * the URL returned by the cover upload, depending on what ran last.
     */
    private String coverUrl;
    /**
     * Set only by the logo pick callback; validateInput uses a non-null value as proof that a logo
     * was chosen.
     */
    private String logoPath;

    private String businessName;
    private String keyword;
    private String businessTime;
    private String phone;
    private String address;
    private String notice;

    /**
     * Both stay 0.0 until a place is chosen or loaded, and validateInput treats a zero in either
     * one as no place chosen.
     */
    private double latitude, longitude;

    /**
     * 1 until the saved type (edit flow) or the type picker sets it; sent as "Type".
     */
    private int businessType = 1;

    /**
     * True when the screen was opened from registration; it selects the bind request instead of
     * the edit request and skips loading saved data.
     */
    private boolean fromRegister;

    private int accountId ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_fix;
    }

    @Override
    public void initParams() {
        // A missing extra leaves edit mode on and the account id at 0.
        fromRegister = getIntent().getBooleanExtra("isFromRegister",false);
        accountId = getIntent().getIntExtra("AccountId",0);
    }

    @Override
    public void initData() {
        // A new registration has no saved record, so only the edit flow fetches one.
        if (!fromRegister){
            loadBaseInfo();
        }
    }

    @Override
    public void initViews() {

    }


    @OnClick({R.id.iv_logo_messagefix, R.id.ll_setaddress_messagefix, R.id.tv_type_messagefix, R.id.ll_setcover_messagefix, R.id.tv_btnOk_messagefix,R.id.tv_select_pic_messagefix})
    public void onClick(View view) {
        // Handles every tap bound to this method; each view id chooses its action.
        switch (view.getId()) {
            case R.id.tv_logo_messagefix:
            case R.id.iv_logo_messagefix:
                pickLogo();
                break;
            case R.id.ll_setaddress_messagefix:
                startActivityForResult(new Intent(this,SetLocationActivity.class),REQUEST_CODE_LOCATION);
                break;
            case R.id.tv_type_messagefix:
                showTypePicker();
                break;
            case R.id.ll_setcover_messagefix:
            case R.id.tv_select_pic_messagefix:
                pickCover();
                break;
            case R.id.tv_btnOk_messagefix:
                checkAndUpload();
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancel, leaves the fields unchanged.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_LOCATION:
                    // The latitude is read from the extra keyed "altitude"; a missing extra gives
                    // 0.0, which fails the place check in validateInput.
                    latitude = data.getDoubleExtra("altitude",0.0);
                    longitude= data.getDoubleExtra("longitude",0.0);
                    String locationString = data.getStringExtra("location");
                    etAddress.setText(locationString);

                    Log.i(TAG, locationString+"x"+latitude+"y"+longitude);

                    break;
            }
        }
    }

    private void pickLogo() {

        // The uploader is created only once, so a second pick reuses it and replaces its photo
        // choice.
        if (logoUploader == null) {
            logoUploader = new UploadPicUtils(this, new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {

                    // Only the first result is used; the preview is compressed with the limit
                    // 524288, while the raw photo path is kept for the upload.
                    Bitmap bitmap = BitmapUtils.compressBitmap(resultList.get(0).getPhotoPath(), true, 524288L);

                    ivLogo.setImageBitmap(bitmap);
                    logoPath = resultList.get(0).getPhotoPath();
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {

                }
            });

        }

        // The count is set to 1 before every show, matching the callback's use of only the first
        // photo.
        logoUploader.setMaxCount(1);
        logoUploader.show();

    }

    private void pickCover(){
        if (coverUploader == null) {
            coverUploader = new UploadPicUtils(this, new GalleryFinal.OnHanlderResultCallback() {
                @Override
                public void onHanlderSuccess(int requestCode, List<PhotoInfo> resultList) {

                    // The cover preview gets a larger limit (1048576) than the logo, and its local
                    // path goes into coverUrl until the upload replaces it.
                    Bitmap bitmap = BitmapUtils.compressBitmap(resultList.get(0).getPhotoPath(), true, 1048576L);

                    ivCoverMessagefix.setImageBitmap(bitmap);
                    coverUrl = resultList.get(0).getPhotoPath();
                }

                @Override
                public void onHanlderFailure(int requestCode, String errorMsg) {

                }
            });

        }

        coverUploader.setMaxCount(1);
        coverUploader.show();

    }

    private void showTypePicker() {
        if (typePicker == null) {
            typePicker = new BusinessTypePickerDialog(this,new BusinessTypePickerDialog.OnTypeSelectedListener() {
                @Override
                public void onTypeSelected(final int type, String content) {
                    // The numeric type is what gets submitted; the text is only shown to the user.
                    businessType = type;
                    tvType.setText(content);
                }
            });
        }
        typePicker.show();
    }

    private void submitBusiness() {

        // The logo URL is read from its uploader's result and the cover from coverUrl (the saved
        // one, or the uploaded one), so this runs only after the uploads have reported back.
        // BusinessKey is always sent empty.
        JsonParams.Builder builder = new JsonParams.Builder()
                .add("BusinessName", businessName)
                .add("BusinessKey", "")
                .add("BusinessTime", businessTime)
                .add("BusinessDes", keyword)
                .add("Tel", phone)
                .add("Address", address)
                .add("Type", businessType+"")
                .add("BusinessLogo", logoUploader.getUploadedUrls().get(0))
                .add("BusinessCover", coverUrl)
                .add("Notice", notice)
                .add("Latitude",latitude+"")
                .add("Longitude",longitude+"");
        // The endpoint and the id field depend on the mode: registration sends AccountId to the
        // bind endpoint, and editing sends the current business Id from the BusinessInfo singleton
        // to the edit endpoint.
        String url;
        if (fromRegister){
            url = "https://api.merchant.example/api/v1/OsAccount/AccountBind";
            builder.add("AccountId",accountId+"");
        }else {
            url = "https://api.merchant.example/api/v1/OsBusiness/BusinessEdit";
            builder.add("Id", BusinessInfo.getInstance().getBusinessId()+"");
        }


        String params = builder.build().toJson();
        // The callback is built with this activity and true; the result is checked by the state
        // field, not by the HTTP status alone.
        OkHttpHelper.getInstance().postJson(url, params, new SimpleCallback<BaseRespObject<String>>(this,true) {
            @Override
            public void onSuccess(Response response, BaseRespObject<String> data) {
                // State 1 means success; only the registration flow closes the screen after it,
                // while an edit stays open.
                if (data.getState() == 1){
                    showToast(data.getMessage());
                    if (fromRegister){
                        finish();
                    }
                }else {
                    Log.i(TAG, data.getMessage());
                    showToast(data.getMessage());
                }
            }

            @Override
            public void onParseError(Response response, int errorCode, Exception e) {
                // A response that cannot be parsed only shows a generic failure toast; the form
                // stays as it was.
                showToast("提交失败");
            }
        });

    }

    /**
     * Fills the form from the server copy. coverUrl, the type and the place are set too, so an
     * edit keeps them without picking them again.
     */
    private void fillForm(BusinessBaseInfo info){

        etBusinessNameMessagefix.setText(info.getBusinessName());
        etKeyword.setText(info.getBusinessDes());
        etOpentime.setText(info.getBusinessTime());
        etPhone.setText(info.getTel());
        etAddress.setText(info.getAddress());
        // The type's display name comes from BarType, and the numeric value is stored so that a
        // resubmit sends it unchanged.
        tvType.setText(BarType.getBarTypeName(info.getType()));
        businessType = info.getType();
        latitude = info.getLatitude();
        longitude = info.getLongitude();
        etNotice.setText(info.getNotice());
        // Picasso loads the saved cover into the preview asynchronously. logoPath is not set here,
        // so validateInput still asks for a logo pick in the edit flow.
        Picasso.with(this).load(info.getBusinessCover()).into(ivCoverMessagefix);
        coverUrl = info.getBusinessCover();
    }
    /**
     * 获取详细商家信息
     */
    private void loadBaseInfo(){

        // The request is keyed by the business id held in the BusinessInfo singleton.
        String params = new JsonParams.Builder()
                .add("BusinessId",BusinessInfo.getInstance().getBusinessId()+"")
                .build().toJson();
        OkHttpHelper.getInstance().postJson("https://api.merchant.example/api/v1/OsBusiness/TakeBaseInfo", params, new SimpleCallback<BaseRespObject<BusinessBaseInfo>>(this,true) {

            @Override
            public void onSuccess(Response response, BaseRespObject<BusinessBaseInfo> data) {

                // A state other than 1 shows the server's message and leaves the form empty.
                if (data.getState() == 1){
                    fillForm(data.getData());
                }else {
                    showToast(data.getMessage());
                }
            }

            @Override
            public void onParseError(Response response, int errorCode, Exception e) {

            }
        });

    }

    /**
     * Copies every text field into the members that submitBusiness sends, then checks them in a
     * fixed order; the first failure shows its toast and returns false, so only one problem is
     * reported per tap.
     */
    private boolean validateInput(){
        businessName = etBusinessNameMessagefix.getText().toString();
        keyword = etKeyword.getText().toString();
        businessTime = etOpentime.getText().toString();
        phone = etPhone.getText().toString();
        address = etAddress.getText().toString();
        notice = etNotice.getText().toString();

        if (TextUtils.isEmpty(businessName)){
            showToast("请输入商家名");
            return false;
        }
        if (TextUtils.isEmpty(businessTime)){
            showToast("请设置营业时间");
            return false;
        }
        if (TextUtils.isEmpty(phone)){
            showToast("请设置联系电话");

            return false;
        }else {
            // A number passes if PhoneUtils accepts it as either a mobile or a landline number.
            if (!PhoneUtils.isMobileNumber(phone)&&!PhoneUtils.isTelNumber(phone)){
                showToast("请输入正确的电话号码");
                return false;
            }
        }
        if (TextUtils.isEmpty(address)){
            showToast("请设置地址");
            return false;
        }
        if (TextUtils.isEmpty(notice)){
            showToast("请设置公告");
            return false;
        }
        // This check also guarantees that logoUploader exists, because logoPath is set only inside
        // its callback, and checkAndUpload relies on that.
        if (logoPath == null){
            showToast("请设置商家logo");
            return false;
        }
        if (coverUrl == null){
            showToast("请设置封面图");
            return false;
        }
        // For example, latitude 30.5 with longitude 0.0 is rejected; both coordinates must be
        // non-zero.
        if (latitude == 0.0 || longitude == 0.0){
            showToast("请从地图选择位置");
            return false;
        }

        return true;
    }

    /**
     * 检验表单是否完整
     */
    private void checkAndUpload() {

        // Reset on each attempt. submitBusiness runs only after both flags are set; the saved cover
        // of the edit flow, with no new pick, needs no upload.
        coverUploaded = coverUploader == null || coverUploader.getPhotos() == null;
        logoUploaded = false;

        // Nothing uploads unless validation passes, so a failed check never sends a request.
        if (validateInput()) {
            // The cover uploads only when a new one was picked; its returned URL replaces the
            // local path in coverUrl before the submit reads it.
            if (!coverUploaded) coverUploader.startUpload(new UploadPicUtils.UploadCallback() {

                @Override
                public void onUploaded(ArrayList<String> urls) {
                    coverUrl = urls.get(0);
                    coverUploaded = true;
                    // For example, in registration with both images picked, the cover and logo
                    // callbacks can finish in either order, and only the second one to finish sees
                    // both flags true and submits.
                    if (coverUploaded && logoUploaded) submitBusiness();
                }
            });

            // The logo always uploads, because validateInput requires a logo pick. In an edit that
            // keeps the saved cover, coverUploaded is already true, so this callback alone
            // triggers the submit.
            logoUploader.startUpload(new UploadPicUtils.UploadCallback() {
                @Override
                public void onUploaded(ArrayList<String> urls) {
                    logoUploaded = true;
                    if (coverUploaded && logoUploaded) submitBusiness();
                }
            });
        }
    }
}
