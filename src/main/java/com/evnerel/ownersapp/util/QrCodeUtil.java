/*
 * Renders text as a QR code bitmap. ZXing encodes the content into a bit matrix of the requested
 * size, each set module is painted in one color and each clear one in another, and the pixels are
 * copied into an ARGB bitmap. The short method fixes error correction H, margin 4 and black on
 * white.
 */
package com.evnerel.ownersapp.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeUtil {

    public static Bitmap createQrCode(String content, int width, int height, String charset) {
        return createStyledQrCode(content, width, height, charset, "H", "4", Color.BLACK, Color.WHITE);
    }

    /**
     * 生成带样式的二维码
     *
     * @param content   内容
     * @param width     宽度
     * @param height    高度
     * @param character_set   编码方式
     * @param error_correction    容错等级 L、M、Q、H
     * @param margin    空白边距
     * @param color_black    黑色色块
     * @param color_white    白色色块
     * @return BitMap
     */
    public static Bitmap createStyledQrCode(String content, int width, int height,
                                            String character_set, String error_correction, String margin,
                                            int color_black, int color_white) {
        // Empty content or a negative size returns null before any encoding; a zero width or
        // height passes this check.
        if (TextUtils.isEmpty(content)) return null;
        if (width < 0 || height < 0) return null;
        try {
            /** 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            // Each hint is added only when its string is non-empty, so a null or empty charset,
            // level or margin leaves ZXing's default for it.
            if (!TextUtils.isEmpty(character_set)) {
                hints.put(EncodeHintType.CHARACTER_SET, character_set); // 字符转码格式设置
            }
            if (!TextUtils.isEmpty(error_correction)) {
                hints.put(EncodeHintType.ERROR_CORRECTION, error_correction); // 容错级别设置
            }
            if (!TextUtils.isEmpty(margin)) {
                hints.put(EncodeHintType.MARGIN, margin); // 空白边距设置
            }
            BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            /** 2.将BitMatrix(位矩阵)对象转为int数组 */
            int[] pixels = new int[width * height];
            // Pixels are stored row by row, so (x, y) lands at y * width + x; with width 200, the
            // point (5, 2) is index 405.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if(bitMatrix.get(x, y)){
                        pixels[y * width + x] = color_black;
                    }
                    else{
                        pixels[y * width + x] = color_white;
                    }
                }
            }

            /** 3.创建Bitmap对象,根据int数组设置Bitmap每个像素点的颜色 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Offset 0 and stride equal to width match the row-major layout of the array.
            bitmap.setPixels(pixels, 0, width,0,0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
