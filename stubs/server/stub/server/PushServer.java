/*
 * Stand-in for the app's push server (it can't be had): a WebSocket server on this machine that
 * speaks the app's JSON text frames. The app connects as ws://host/?app=..&uid=..&token=..; each
 * chat message it sends is acknowledged with "received"; frames for a user (chat messages from an
 * up, "message" notices) are delivered at once, or kept until that user connects.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PushServer extends WebSocketServer {

    private final Map<String, WebSocket> online = new ConcurrentHashMap<>();
    private final Map<String, List<String>> pending = new ConcurrentHashMap<>();
    /** Chat frames the app sent (with senderUid added), and the ids it confirmed as read. */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();
    public final List<String> readReceipts = new CopyOnWriteArrayList<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private long msgSeq = 1;

    private PushServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
    }

    public static PushServer start(int port) {
        PushServer server = new PushServer(port);
        server.start();
        try {
            server.started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    public String url() {
        return "ws://127.0.0.1:" + getPort() + "/";
    }

    public void shutdown() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public boolean isOnline(String uid) {
        return online.containsKey(uid);
    }

    /** Closes the user's connection, as a lost network would. */
    public void drop(String uid) {
        WebSocket socket = online.remove(uid);
        if (socket != null) {
            socket.close();
        }
    }

    /** Delivers a frame to the user now, or keeps it until the user connects. */
    public synchronized void push(String uid, String frame) {
        WebSocket socket = online.get(uid);
        if (socket != null && socket.isOpen()) {
            socket.send(frame);
        } else {
            pending.computeIfAbsent(uid, k -> new ArrayList<>()).add(frame);
        }
    }

    /** A chat message from an up (or "1", support) to the user. */
    public String sendChat(String toUid, String fromUid, String nick, String head, String content) {
        JsonObject sender = new JsonObject();
        sender.addProperty("uid", fromUid);
        sender.addProperty("nick", nick);
        sender.addProperty("head", head);
        JsonObject entry = new JsonObject();
        String msgId;
        synchronized (this) {
            msgId = "s-" + (msgSeq++);
        }
        entry.addProperty("msgId", msgId);
        entry.addProperty("content", content);
        entry.addProperty("contentType", "text");
        entry.addProperty("sendTime", System.currentTimeMillis());
        JsonObject frame = new JsonObject();
        frame.addProperty("code", "immsg");
        frame.add("sender", sender);
        JsonArray list = new JsonArray();
        list.add(entry);
        frame.add("msgList", list);
        push(toUid, frame.toString());
        return msgId;
    }

    /** A "message" frame with one custom entry (type 101 counts, type 1000 notifications). */
    public void sendNotice(String toUid, JsonObject custom) {
        JsonObject entry = new JsonObject();
        entry.addProperty("content", "");
        entry.add("custom", custom);
        JsonArray list = new JsonArray();
        list.add(entry);
        JsonObject frame = new JsonObject();
        frame.addProperty("code", "message");
        frame.add("msgList", list);
        push(toUid, frame.toString());
    }

    /** An unread count for the user: status 1 comments and replies, 2 likes, 3 notices. */
    public void sendCount(String toUid, int status) {
        JsonObject custom = new JsonObject();
        custom.addProperty("type", 101);
        custom.addProperty("status", status);
        sendNotice(toUid, custom);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String uid = query(handshake.getResourceDescriptor(), "uid");
        conn.setAttachment(uid);
        synchronized (this) {
            online.put(uid, conn);
            List<String> kept = pending.remove(uid);
            if (kept != null) {
                for (String frame : kept) {
                    conn.send(frame);
                }
            }
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        String uid = conn.getAttachment();
        if (uid != null) {
            online.remove(uid, conn);
        }
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject frame = new JsonParser().parse(message).getAsJsonObject();
        String msgId = frame.has("msgId") ? frame.get("msgId").getAsString() : null;
        if (frame.has("msgType") && frame.get("msgType").getAsInt() == 2) {
            readReceipts.add(msgId);
            return;
        }
        frame.addProperty("senderUid", (String) conn.getAttachment());
        received.add(frame);
        JsonObject ack = new JsonObject();
        ack.addProperty("code", "received");
        ack.addProperty("msgId", msgId);
        ack.addProperty("sendTime", System.currentTimeMillis());
        conn.send(ack.toString());
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            started.countDown();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    private static String query(String resource, String name) {
        String q = URI.create(resource).getRawQuery();
        if (q != null) {
            for (String part : q.split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0 && part.substring(0, eq).equals(name)) {
                    return java.net.URLDecoder.decode(part.substring(eq + 1));
                }
            }
        }
        return "";
    }
}
