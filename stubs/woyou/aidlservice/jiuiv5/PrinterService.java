package woyou.aidlservice.jiuiv5;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.RemoteException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the Sunmi built-in printer (a device that can't be had here), bound for the intent
 * action woyou.aidlservice.jiuiv5.IWoyouService. Each printed bitmap is written as a PNG file
 * (receipt-1.png, receipt-2.png, ... in the folder named by the system property "printer.out",
 * default target/printer) and each text line and raw command goes to standard output.
 */
public class PrinterService extends Service {
    private static int printed;

    private final IWoyouService.Stub binder = new IWoyouService.Stub() {
        @Override
        public void sendRAWData(byte[] data, ICallback callback) throws RemoteException {
            StringBuilder hex = new StringBuilder();
            for (byte b : data) {
                hex.append(String.format(" %02X", b));
            }
            System.out.println("[printer] raw" + hex);
            done(callback, true);
        }

        @Override
        public void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
            File dir = new File(System.getProperty("printer.out", "target/printer"));
            File file = new File(dir, "receipt-" + (++printed) + ".png");
            dir.mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                System.out.println("[printer] bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + " -> " + file);
                done(callback, true);
            } catch (IOException e) {
                if (callback != null) {
                    callback.onRaiseException(-1, e.toString());
                }
            }
        }

        @Override
        public void printTextWithFont(String text, String typeface, float fontsize, ICallback callback) throws RemoteException {
            System.out.println("[printer] text " + text.replace("\n", "\\n"));
            done(callback, true);
        }
    };

    private static void done(ICallback callback, boolean success) throws RemoteException {
        if (callback != null) {
            callback.onRunResult(success);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
