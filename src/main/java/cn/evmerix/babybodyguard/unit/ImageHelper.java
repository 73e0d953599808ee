/*
 * Saves a bitmap as a full-quality JPEG in a fixed folder on external storage, asks the media
 * scanner to index it, and shows a toast with the saved path. Any exception is printed and
 * swallowed, so a failed save shows no toast.
 */
package cn.evmerix.babybodyguard.unit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import cn.evmerix.babybodyguard.R;

import java.io.File;
import java.io.FileOutputStream;

public class ImageHelper {
    public static void saveBitmapToLocalSDCart(Context context, Bitmap bitmap) {
        try {
            String sdCart = Environment.getExternalStorageDirectory().toString(); // 获取sd卡路径

            File direct = new File(sdCart + Constants.IMAGE_SAVE_PATH);
            // The folder must exist before createTempFile can create a file in it.
            direct.mkdirs(); // 创建文件夹

            // 创建随机文件
            File file = File.createTempFile("photo", ".jpg", new File(sdCart + Constants.IMAGE_SAVE_PATH));

            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }

            // 通知扫描文件
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            context.sendBroadcast(intent);

            // Concatenating the File appends its full path to the message.
            ToastHelper.ShowToast(context.getString(R.string.image_save_in) + file, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
