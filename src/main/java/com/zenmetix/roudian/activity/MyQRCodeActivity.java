/*
 * Draws the signed-in user's id as a QR code about 220dp square. createQRCode is static: ZXing
 * encodes the text into a bit matrix, and each module becomes a black or white pixel of an ARGB
 * bitmap.
 */
package com.zenmetix.roudian.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.util.DisplayUtils;
import com.zenmetix.roudian.util.SPUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的二维码: a QR code holding my user id as text, which the scanner reads back as an integer.
 */
public class MyQRCodeActivity extends BaseActivity {

    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_my_qr_code;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // Falls back to 0 when no id is stored, which still encodes as the text "0".
        int userId = (int) SPUtils.get("userId", 0);
        ivQrCode.setImageBitmap(createQRCode(String.valueOf(userId), DisplayUtils.dp2px(mContext, 220)));
    }

    /**
     * Black modules on white, size x size pixels; null if the text can't be encoded.
     */
    public static Bitmap createQRCode(String content, int size) {
        // MARGIN 1 keeps a one-module quiet zone instead of ZXing's usual four, so the code fills
        // more of the square.
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // Given width and height, QRCodeWriter scales the modules up to fill size x size.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        // Sizes are read back from the matrix rather than taken from size, so the pixel array
        // always matches what was encoded.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: pixel (x, y) sits at y * width + x, so (3, 2) in a 600-wide
                // image lands at 1203.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // ARGB_8888 keeps the full colour ints written above.
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
