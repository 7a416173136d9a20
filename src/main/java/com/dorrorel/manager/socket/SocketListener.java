/*
 * Keeps one socket.io connection per user, turns order events received on it into printer
 * commands, and tracks connection state in static fields that are also posted over EventBus.
 * getInstance with arguments either creates the singleton or, when the state is initial or failed,
 * retries the connection; the socket is set up on a background thread. Events on the user's
 * channel are parsed with Gson. Submit-order actions then pass through GetSystemConfigSubcreber to
 * gather local settings and go onto a ConcurrentLinkedQueue drained by ServerCommandScanThread,
 * which is restarted whenever it has stopped. Destroy stops the worker, closes the socket and
 * clears the singleton.
 */
package com.dorrorel.manager.socket;

import android.text.TextUtils;

import com.dorrorel.manager.entity.ServerCommandBean;
import com.dorrorel.manager.entity.ServerCommandType;
import com.dorrorel.manager.entity.SocketJson;
import com.dorrorel.manager.entity.SocketStateMessage;
import com.dorrorel.manager.json.NullStringToEmptyAdapterFactory;
import com.dorrorel.manager.utils.L;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.socket.client.IO;
import io.socket.client.Socket;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;

public class SocketListener {
    /**
     * Connection states, posted as SocketStateMessage values: 0 initial, 1 connecting, 2
     * connected, 3 failed.
     */
    public static int STATE_INITIAL = 0;
    public static int STATE_CONNECTING = 1;
    public static int STATE_CONNECTED = 2;
    public static int STATE_FAILED = 3;

    private static String socketUrl;
    private static String userId;
    /**
     * Static and written from socket callback threads as well as the caller's thread; transitions
     * into CONNECTING happen under lock.
     */
    private static int state;

    private static SocketListener singleten;
    private Socket socket;
    /**
     * Guards the state check in beginSocketIfNotConnected and the socket and destroyed fields
     * shared with Destroy.
     */
    private byte[] lock = new byte[]{};
    private Queue<ServerCommandBean> queue = new ConcurrentLinkedQueue<>();
    private boolean destroyed;

    private Thread mThread;

    private ServerCommandScanThread serverCommandScanThread;


    /**
     * The URL and user id are used only when no instance exists. Later calls keep the stored
     * values and just retry the connection if needed.
     */
    public static SocketListener getInstance(String socketUri, String user_id) {
        synchronized (SocketListener.class) {
            if (singleten == null) {
                state = STATE_INITIAL;
                singleten = new SocketListener(socketUri, user_id);
            } else {
                singleten.beginSocketIfNotConnected();
            }
            return singleten;
        }
    }

    public static SocketListener getInstance() {
        return singleten;
    }

    private SocketListener(String socketUri, String user_id) {
        // The queue worker is started before the connection, so commands can be queued at once.
        PrintServerCommand();
        SocketListener.socketUrl = socketUri;
        SocketListener.userId = user_id;
        beginSocketIfNotConnected();
    }

    private void beginSocketIfNotConnected() {
        L.zbl("state===state   " + state);
        synchronized (lock) {
            // In CONNECTING or CONNECTED this is a no-op, so repeated getInstance calls never open
            // parallel connections.
            if (state == STATE_FAILED || state == STATE_INITIAL) {
                state = STATE_CONNECTING;
                EventBus.getDefault().post(new SocketStateMessage(state));
                mThread = null;
                mThread = new Thread(() -> {
                    L.zbl("咋不开始"+state + socketUrl + userId);
                    L.zbl("url is http://" + socketUrl + ":6003");
                    // Any earlier socket is detached from its listeners and closed before it is
                    // replaced.
                    if (socket != null) {
                        try {
                            L.zbl("正在关闭中1");
                            socket.off();
                            socket.close();

                            socket = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    Socket newSocket;
                    try {
                        // The port is appended to the stored address, so socketUrl must already
                        // carry the scheme and host.
                        newSocket = IO.socket(socketUrl + ":6003");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        // Going back to FAILED lets a later getInstance call try again.
                        state = STATE_FAILED;
                        L.zbl("URISyntaxException");
                        return;
                    }
                    // With userId "42" the channel is
                    // private-user_id.42:App\Events\OrderStateChangeEvent, since the escaped pair
                    // is a single backslash.
                    String key = "private-user_id." + userId + ":App\\Events\\OrderStateChangeEvent";
                    L.zbl("key is " + key);
                    newSocket.on(Socket.EVENT_CONNECT, args -> {
                        L.zbl("Socket.EVENT_CONNECT" + state);
                        state = STATE_CONNECTED;
                        EventBus.getDefault().post(new SocketStateMessage(state));
                    }).on(key, this::doServerCommandEvent)
                            .on(Socket.EVENT_CONNECT_ERROR, args -> {
                                L.zbl("Socket.EVENT_CONNECT_ERROR" + state);
                                state = STATE_FAILED;
                                EventBus.getDefault().post(new SocketStateMessage(state));
                            }).on(Socket.EVENT_CONNECT_TIMEOUT, args -> {
                                L.zbl("Socket.EVENT_CONNECT_TIMEOUT" + state);
                                state = STATE_FAILED;
                                EventBus.getDefault().post(new SocketStateMessage(state));
                            }).on(Socket.EVENT_DISCONNECT, args -> {
                                L.zbl("Socket.EVENT_DISCONNECT" + state);
                                state = STATE_FAILED;
                                EventBus.getDefault().post(new SocketStateMessage(state));
                            });
                    // Checked again under lock because Destroy may have run while this thread was
                    // setting up. In that case the new socket is never stored or connected.
                    synchronized (lock) {
                        if (destroyed) {
                            newSocket.off();
                            return;
                        }
                        socket = newSocket;
                        socket.connect();
                    }
                });
                mThread.start();
            }

        }
    }

    /**
     * The payload is expected as JSON text in args[0].
     */
    private void doServerCommandEvent(Object[] args) {
        L.zbl("收到了广播");
        if (args[0] != null && !TextUtils.isEmpty(String.valueOf(args[0]))) {
            L.zbl("args[0]=====" + args[0]);
            String json = String.valueOf(args[0]);
            try {
                Gson gson = new GsonBuilder().registerTypeAdapterFactory(
                        new NullStringToEmptyAdapterFactory<>()).create();
                SocketJson socketJson = gson.fromJson(json, SocketJson.class);
                // The type starts as REFRESH, and only an action equal to the submit-order literal
                // changes it; every other action is dropped here.
                ServerCommandType type = ServerCommandType.REFRESH;
                if (socketJson != null) {
                    if (socketJson.getAction().equals("提交订单"))
                        type = ServerCommandType.SUBMITORDER;
                    if (type != ServerCommandType.REFRESH) {
                        addCommandToPrinterQueueWithGettingLocalInfo(type, json);
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    public void addCommandToPrinterQueueWithGettingLocalInfo(ServerCommandType commandType, String json) {
        // The anonymous subclass supplies the settings reader. Subscribing and observing on the
        // main thread means both the SystemConfig reads and the enqueue run there.
        Observable.create(new GetSystemConfigSubcreber(commandType, json) {

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HashMap<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HashMap<String, Object> stringObjectHashMap) {
                        try {
                            ServerCommandType type = (ServerCommandType) stringObjectHashMap.get("type");
                            String content = stringObjectHashMap.get("str").toString();
                            // Enqueues through the current singleton, passing the whole settings
                            // map along with the job.
                            SocketListener.getInstance().addCommandToPrinterQueue(type, content, stringObjectHashMap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Locks on the worker class so two concurrent enqueues cannot both see a stopped worker and
     * start two threads.
     */
    private void PrintServerCommand() {
        synchronized (ServerCommandScanThread.class) {
            // A worker that found the queue empty has set running to false, so the next enqueue
            // replaces it with a new thread.
            if (serverCommandScanThread == null || !serverCommandScanThread.isRunning()) {
                serverCommandScanThread = new ServerCommandScanThread(queue);
                serverCommandScanThread.start();
            }
        }
    }

    /**
     * The worker's exit flag is set first. The socket is closed under lock together with
     * destroyed, so an in-flight setup thread discards its socket, and clearing the singleton
     * makes the next getInstance build a new instance.
     */
    public void Destroy() {
        L.print("QUEUE SIZE" + queue.size());
        if (serverCommandScanThread != null) {
            serverCommandScanThread.setExit(true);
            serverCommandScanThread.Destroy();
        }
        synchronized (lock) {
            destroyed = true;
            if (socket != null) {
                L.zbl("正在关闭中1");
                // Set before closing, so a later instance's beginSocketIfNotConnected will attempt
                // a connection.
                state = STATE_FAILED;
                // 关闭
                socket.off();
                socket.close();
            }
            socket = null;
        }
        singleten = null;
        serverCommandScanThread = null;
        mThread = null;
    }

    public void addCommandToPrinterQueue(ServerCommandType type, String content) {
        // The job is added before the worker check, so a newly started worker finds it in the
        // queue.
        queue.add(new ServerCommandBean(type, content));
        PrintServerCommand();
    }

    public void addCommandToPrinterQueue(ServerCommandType type, String content, HashMap<String, Object> param) {
        queue.add(new ServerCommandBean(type, content, param));
        PrintServerCommand();
        L.print("添加任务");
    }

    /**
     * Writes integers as JSON strings and reads them back by parsing the string form. For example,
     * "12" reads as 12, while "abc" logs the parse error and reads as -1.
     */
    public class IntegerDefaultAdapter extends TypeAdapter<Integer> {
        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            out.value(String.valueOf(value));
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            try {
                return Integer.valueOf(in.nextString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return -1;
        }
    }
}
