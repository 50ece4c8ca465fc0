/*
 * Renders a code both as "邀请码：" text and as a QR bitmap. The constructor binds the two views and
 * draws the first code, and setInviteCode can redraw for a new one at any time.
 */
package com.jaldalia.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jaldalia.business.R;

/**
 * Shows the business invite code as text and as a QR code.
 */
public class QrCodeDialog extends Dialog {

    private static final int QR_SIZE = 400;

    private ImageView qrImage;
    private TextView codeText;

    public QrCodeDialog(Context context, String code) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_qr_code);
        qrImage = (ImageView) findViewById(R.id.iv_qrcode_dialog);
        codeText = (TextView) findViewById(R.id.tv_code_dialog);
        setInviteCode(code);
    }

    /**
     * Redraws the text and the QR code for the given code.
     */
    public void setInviteCode(String code) {
        codeText.setText("邀请码：" + code);
        qrImage.setImageBitmap(createQrBitmap(code));
    }

    /**
     * Returns null for a null or empty code or when encoding fails. setImageBitmap(null) then
     * leaves the image view empty, while the text still shows.
     */
    private static Bitmap createQrBitmap(String content) {
        if (content == null || content.length() == 0) {
            return null;
        }
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            // Width and height are read back from the matrix rather than assumed to be QR_SIZE.
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // The pixel array is row-major: on a 400-wide matrix, module x=3, y=2 lands at
                    // 2 * 400 + 3 = 803. Set modules become opaque black and the rest opaque
                    // white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }
}
