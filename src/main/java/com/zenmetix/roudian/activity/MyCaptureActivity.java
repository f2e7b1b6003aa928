/*
 * Lets the user pick a gallery picture, reads a QR code from it, returns the text to the caller
 * and closes. The album tap goes through a storage-permission check on Android 6 and later, then
 * launches the picker with CHOOSE_PHOTO. onActivityResult turns the returned Uri into a file path
 * and hands it to decodeQRCode. It then packs the outcome into result_type and result_string.
 * decodeQRCode is static and works without this screen: it samples the bitmap down, feeds its
 * pixels to ZXing and turns every failure into null.
 */
package com.zenmetix.roudian.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.gyf.immersionbar.ImmersionBar;
import com.zenmetix.roudian.R;
import com.zenmetix.roudian.base.BaseActivity;
import com.zenmetix.roudian.util.FileUtils;
import com.zenmetix.roudian.util.PermissionUtils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫一扫. The camera preview (fl_my_container) is a device and is left empty; tv_album picks a
 * picture and decodes its QR code. The caller gets result_type 1 with the text in result_string,
 * or result_type 2 when the picture holds no readable code.
 */
public class MyCaptureActivity extends BaseActivity {

    /**
     * Request code for the gallery pick; onActivityResult matches on it.
     */
    public static final int CHOOSE_PHOTO = 2;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.fl_my_container)
    FrameLayout flMyContainer;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_my_capture;
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.black).statusBarDarkFont(false).fitsSystemWindows(true).init();
    }

    @OnClick({R.id.iv_back, R.id.tv_album})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_album:
                // Runtime permissions exist only from API 23, and below that the install-time
                // grant is enough, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // choosePhoto runs here only when checkPermission returns true; otherwise this
                    // tap does nothing further.
                    if (PermissionUtils.checkPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, 2040)) {
                        choosePhoto();
                    }
                } else {
                    choosePhoto();
                }
                break;
        }
    }

    private void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Sets the same Uri again together with the image MIME type, so the picker is asked for
        // images only.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent leaves this screen open with no result set.
        if (requestCode == CHOOSE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            // getUriPath may give null; decodeQRCode then returns null and the caller gets type 2.
            String text = decodeQRCode(FileUtils.getUriPath(mContext, data.getData()));
            Intent result = new Intent();
            // Both extras are always present: type 1 with the decoded text, or type 2 with an
            // empty string when nothing was read.
            result.putExtra("result_type", text == null ? 2 : 1);
            result.putExtra("result_string", text == null ? "" : text);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    /**
     * The text of the QR code in the picture at path, or null. Large pictures are scaled down to
     * about 1024 pixels on their longer side first.
     */
    public static String decodeQRCode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the size: with inJustDecodeBounds set, the decoder fills
        // outWidth and outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        decodeFile(path, options);
        // Integer division picks the sample factor. A 4000 x 3000 picture gives 4000 / 1024 = 3,
        // so it decodes at roughly a third of its size. Anything under 2048 on its longer side
        // gives 0 or 1, clamped to 1, which means full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        options.inJustDecodeBounds = false;
        // The second pass does the real decode; it gives null for an unreadable file or one that
        // is not an image.
        Bitmap bitmap = decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel, row by row with stride width, which is the layout
        // RGBLuminanceSource reads.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // HybridBinarizer turns luminance into black and white using local thresholds, which copes
        // with uneven light in photos better than one global cut.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new HashMap<>();
        // TRY_HARDER trades speed for a more thorough search; CHARACTER_SET makes byte-mode
        // content read as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            return new QRCodeReader().decode(binaryBitmap, hints).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    /**
     * The stream is closed by try-with-resources, and a missing or unreadable file gives null
     * instead of an exception.
     */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }
}
