// Stand-in for Huawei HMS Scan Kit's ScanUtil (not served): decoding and code generation handed on to ZXing.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.EncodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.qrcode.detector.Detector;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.huawei.hms.ml.scan.HmsScanFrame;
import com.huawei.hms.ml.scan.HmsScanFrameOptions;
import com.huawei.hms.ml.scan.HmsScanResult;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ScanUtil {
    /** The state of a decode that saw a QR code it could not read: the preview should zoom in. */
    private static final int ZOOM_STATE = 4098;

    public static HmsScanResult decode(Context context, HmsScanFrame frame, HmsScanFrameOptions options) {
        LuminanceSource source;
        if (frame.getYuvImage() != null) {
            YuvImage yuv = frame.getYuvImage();
            source = new PlanarYUVLuminanceSource(yuv.getYuvData(), yuv.getStrides()[0], yuv.getHeight(),
                    0, 0, yuv.getWidth(), yuv.getHeight(), false);
        } else {
            Bitmap bitmap = frame.getBitmap();
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(source));
        List<BarcodeFormat> formats = new ArrayList<>();
        // Only the QR and Code 128 bits of the scan types are read, so any other requested type is
        // never decoded here, unlike Scan Kit, which reads many more formats.
        if ((options.getScanTypes() & HmsScanBase.QRCODE_SCAN_TYPE) != 0) formats.add(BarcodeFormat.QR_CODE);
        if ((options.getScanTypes() & HmsScanBase.CODE128_SCAN_TYPE) != 0) formats.add(BarcodeFormat.CODE_128);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (options.isPhotoMode()) hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        Result[] results;
        try {
            results = options.isMultiMode()
                    ? new GenericMultipleBarcodeReader(reader).decodeMultiple(image, hints)
                    : new Result[]{reader.decode(image, hints)};
        } catch (ReaderException notFound) {
            return new HmsScanResult(seesUnreadableQrCode(image, hints, formats) ? ZOOM_STATE : 0, new HmsScan[0]);
        }
        HmsScan[] scans = new HmsScan[results.length];
        for (int i = 0; i < results.length; i++) {
            // The zoom value is always 1.0 here rather than a suggested zoom from Scan Kit.
            scans[i] = new HmsScan(results[i].getText(), 1.0, bounds(results[i].getResultPoints()));
        }
        return new HmsScanResult(0, scans);
    }

    private static boolean seesUnreadableQrCode(BinaryBitmap image, Map<DecodeHintType, ?> hints,
                                                List<BarcodeFormat> formats) {
        if (!formats.contains(BarcodeFormat.QR_CODE)) return false;
        try {
            new Detector(image.getBlackMatrix()).detect(hints);
            return true;
        } catch (ReaderException e) {
            return false;
        }
    }

    private static Rect bounds(ResultPoint[] points) {
        Rect rect = new Rect();
        if (points == null || points.length == 0) return rect;
        rect.set((int) points[0].getX(), (int) points[0].getY(), (int) points[0].getX(), (int) points[0].getY());
        for (ResultPoint p : points) {
            if (p != null) rect.union((int) p.getX(), (int) p.getY());
        }
        return rect;
    }

    public static Bitmap buildBitmap(String content, int type, int width, int height, HmsBuildBitmapOption option)
            throws WriterException {
        BarcodeFormat format;
        // Only QR and Code 128 codes can be generated; any other type throws here, while Scan Kit
        // can also build formats such as Data Matrix and PDF417.
        if (type == HmsScanBase.QRCODE_SCAN_TYPE) format = BarcodeFormat.QR_CODE;
        else if (type == HmsScanBase.CODE128_SCAN_TYPE) format = BarcodeFormat.CODE_128;
        else throw new WriterException("unsupported scan type " + type);
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, option.getBitmapMargin());
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        BitMatrix matrix;
        try {
            matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
        } catch (com.google.zxing.WriterException | IllegalArgumentException e) {
            throw new WriterException(e.getMessage());
        }
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pixels[y * w + x] = matrix.get(x, y) ? option.getBitmapColor() : option.getBitmapBackgroundColor();
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
