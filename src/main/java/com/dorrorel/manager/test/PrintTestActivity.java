/*
 * Binds to a printer service over AIDL and uses it to print a test line, and also builds a receipt
 * text from order data. onCreate starts the bind. The ServiceConnection then fills woyouService
 * when the service connects and clears it when the service disconnects. The button3 click
 * (printBitmaps) prints only while that proxy is set, so clicks made before the connection
 * completes do nothing. detailContent turns an OrderData and an OrderReceivedDetail.Data into
 * newline-separated receipt lines. onDestroy releases the binding.
 */
package com.dorrorel.manager.test;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorrorel.manager.R;
import com.dorrorel.manager.entity.OrderData;
import com.dorrorel.manager.entity.OrderDetail;
import com.dorrorel.manager.entity.OrderReceivedDetail;
import com.dorrorel.manager.utils.L;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class PrintTestActivity extends Activity {
    /**
     * Null until onServiceConnected runs and again after a disconnect, so every use must check it
     * first.
     */
    private IWoyouService woyouService = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_print_activity);
        ButterKnife.bind(this);
        // Binding is asynchronous; the proxy arrives later through connService, not by the time
        // this returns.
        initPrintService();
    }

    private ServiceConnection connService = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the proxy here makes printBitmaps skip printing instead of calling a dead
            // binder.
            woyouService = null;
            L.xirin("onServiceDisconnected");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw IBinder in the IWoyouService proxy used by printBitmaps.
            woyouService = IWoyouService.Stub.asInterface(service);
            L.xirin("onService connected");
        }
    };

    private void initPrintService() {
        Intent intent = new Intent();
        // Setting the package makes the intent explicit, which Android requires for bindService
        // since API 21.
        intent.setPackage("woyou.aidlservice.jiuiv5");
        intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
        // BIND_AUTO_CREATE starts the service if needed; if no such service exists,
        // onServiceConnected never runs and woyouService stays null.
        bindService(intent, connService, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bindService call in onCreate and runs before super.onDestroy.
        unbindService(connService);
        super.onDestroy();
    }

    @OnClick(R.id.button3)
    void printBitmaps() {
        if (woyouService != null) {
            try {
                // Sends one fixed line ending in a newline, with a font file name and size 30. The
                // callback methods are empty, so any result or error reported by the service has
                // no effect here.
                woyouService.printTextWithFont("\u0628\u06d0\u0633\u0649\u067e \u0686\u0649\u0642\u0649\u0631\u0649\u0634\n", "UkijTuzTom.ttf", 30, new ICallback.Stub() {
                    @Override
                    public void onRunResult(boolean isSuccess) throws RemoteException {

                    }

                    @Override
                    public void onReturnString(String result) throws RemoteException {

                    }

                    @Override
                    public void onRaiseException(int code, String msg) throws RemoteException {

                    }
                });
            } catch (RemoteException e) {
                // Thrown when the binder call fails, for example after the service process dies.
                e.printStackTrace();
            }
        }
    }

    private String detailContent(OrderData orderDetail, OrderReceivedDetail.Data detail) {
        StringBuilder printTextBuilder = new StringBuilder();
        printTextBuilder.append("\u0632\u0627\u0643\u0627\u0632 \u0646\u0648\u0645\u06c7\u0631\u0649:" + orderDetail.getOrder_no());
        printTextBuilder.append("\n");
        // consume_type selects the payment label: 0 gives one label, 1 or 2 share another, and any
        // other value prints the label with nothing after it.
        int at = detail.getConsume_type();
        if (at == 0) {
            printTextBuilder.append("\u067e\u06c7\u0644 \u062a\u06c6\u0644\u06d5\u0634 \u0634\u06d5\u0643\u0644\u0649: \u0646\u06d5\u0642 \u067e\u06c7\u0644");
            printTextBuilder.append("\n");
        } else if (1 == at || 2 == at)
        {
            printTextBuilder.append("\u067e\u06c7\u0644 \u062a\u06c6\u0644\u06d5\u0634 \u0634\u06d5\u0643\u0644\u0649: \u062a\u0648\u0631\u062f\u0627 \u062a\u06c6\u0644\u0649\u06af\u06d5\u0646");
            printTextBuilder.append("\n");
        } else {
            printTextBuilder.append("\u067e\u06c7\u0644 \u062a\u06c6\u0644\u06d5\u0634 \u0634\u06d5\u0643\u0644\u0649:");
            printTextBuilder.append("\n");
        }
        // The parentheses add before concatenating; with numeric price 12 and shipment 3 this
        // appends 15, not 123.
        printTextBuilder.append("\u062c\u06d5\u0645\u0626\u0649\u064a \u067e\u06c7\u0644:\uffe5" + (detail.getPrice() + detail.getShipment()));
        printTextBuilder.append("\n\n");
        printTextBuilder.append("\u062a\u0627\u0645\u0627\u0642 \u0626\u0649\u0633\u0645\u0649                   \u0628\u0627\u06be\u0627\u0633\u0649   \u0633\u0627\u0646\u0649");
        printTextBuilder.append("\n-------------------------------------------\n");
        // Each item becomes one line: name, two spaces, currency mark, price, four spaces, count.
        // Columns are not padded, so long names shift the rest of the line; an empty list leaves
        // the two dashed separators back to back.
        for (int i = 0; i < orderDetail.getOrder_detail().size(); i++) {
            OrderDetail detailItem = orderDetail.getOrder_detail().get(i);
            printTextBuilder.append(detailItem.getName());
            printTextBuilder.append("  ");
            printTextBuilder.append("\uffe5");
            printTextBuilder.append(detailItem.getPrice());
            printTextBuilder.append("    ");
            printTextBuilder.append(detailItem.getCount());
            printTextBuilder.append("\n");
        }
        printTextBuilder.append("-------------------------------------------\n");
        printTextBuilder.append("\u064a\u06d5\u062a\u0643\u06c8\u0632\u06c8\u0634 \u06be\u06d5\u0642\u0642\u0649:                \uffe5" + detail.getShipment());
        printTextBuilder.append("\n-------------------------------------------\n");
        // Each trim call here and below throws NullPointerException if its field is null.
        printTextBuilder.append("\u064a\u06d5\u062a\u0643\u06c8\u0632\u06c8\u0634 \u0626\u0627\u062f\u0631\u06d0\u0633\u0649: " + orderDetail.getBuilding_name() + "|" + orderDetail.getOrder_address().trim());
        printTextBuilder.append("\n");
        printTextBuilder.append("\u064a\u06d5\u062a\u0643\u06c8\u0632\u06c8\u0634 \u06cb\u0627\u0642\u062a\u0649: " + orderDetail.getBooking_time());
        printTextBuilder.append("\n");

        printTextBuilder.append("\u062a\u0627\u067e\u0634\u06c7\u0631\u06c7\u06cb\u0627\u0644\u063a\u06c7\u0686\u0649: " + orderDetail.getName().trim());
        printTextBuilder.append("\n");

        // Mask the middle digits of the phone number
        String mobile = orderDetail.getMobile().trim().substring(0, Math.min(7, orderDetail.getMobile().trim().length())) + "***" + orderDetail.getMobile().trim().substring(Math.min(10, orderDetail.getMobile().trim().length()));

        // A mobile shorter than 10 characters after trimming keeps what it has of the two parts.
        // For example, 13812345678 prints as 1381234***8.
        printTextBuilder.append("\u064a\u0627\u0646\u0641\u0648\u0646 \u0646\u0648\u0645\u06c7\u0631\u0649: " + mobile);
        printTextBuilder.append("\n");
        // The last line has no trailing newline.
        printTextBuilder.append("\u0626\u06d5\u0633\u0643\u06d5\u0631\u062a\u0649\u0634: " + detail.getDescription().trim());
        return printTextBuilder.toString();
    }
}
