/*
 * Posts and updates status-bar notifications for work keyed by a string flag, such as a file
 * transfer, and remembers each flag's notification id and finished file. show hashes the flag into
 * an id, records it in idMap, builds either a standard or a custom-layout notification and posts
 * it. updateProgress and showCompleted then reuse the shared builder and remoteViews fields to
 * repost under the id looked up by key. cancelByKey and cancel drop the notification and its map
 * entries, and getFile returns the file stored by showCompleted.
 */
package app.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.fy.wdnc.mi.R;
import com.ixranix.FileActionReceiver;

import app.common.text.codec.decode.StringDecoder;
import app.common.text.codec.decode.StringDecoder2;

import java.io.File;
import java.util.HashMap;

/**
 * 通知管理
 */
public class NotificationHelper {
    public int defaultIconRes = R.drawable.ipl;
    public NotificationManager notificationManager;
    public Context context;
    public HashMap<String, String> idMap;
    public HashMap<String, File> fileMap;
    public NotificationCompat.Builder builder;
    public Notification notification;
    public RemoteViews remoteViews;

    /**
     * Process-wide instance; getInstance creates it from the first context passed and ignores the
     * context on later calls.
     */
    public static NotificationHelper instance;

    public NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 135));
        this.context = context;
        this.idMap = new HashMap<>();
        this.fileMap = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public void cancel(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
            idMap.remove(String.valueOf(id));
        }
    }

    /**
     * Each id gets its own channel and its own broadcast PendingIntent, because notifyId is the
     * request code. FLAG_UPDATE_CURRENT makes a repeat call for the same id replace the extras of
     * the existing intent rather than add a second one.
     */
    public final NotificationCompat.Builder buildNotification(Context context, int notifyId, String notifyTitle, String notifyText, String flag, int drawable, int type) {
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecoder.decode(new byte[]{}, 237));
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 254), type);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 91), notifyId);
        intent.putExtra(StringDecoder.decode(new byte[]{}, 214), flag);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels exist only from Android O onward. Creating a channel whose id already exists
        // updates its name and description, so repeat calls are harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(String.valueOf(notifyId), notifyTitle, NotificationManager.IMPORTANCE_MIN);
            mChannel.setDescription(notifyText);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notifyId))
                .setContentTitle(notifyTitle)
                .setContentText(notifyText)
                .setSmallIcon(drawable)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), drawable))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        return builder;
    }
    /**
     * Also clears the stored file when the key has no id, as long as the manager is present.
     */
    public void cancelByKey(String key) {
        if (notificationManager != null) {
            String id = this.idMap.get(key);
            if (!TextUtils.isEmpty(id)) {
                notificationManager.cancel(Integer.parseInt(id));
                idMap.remove(key);
            }
            fileMap.remove(key);
        }
    }

    /**
     * The bytes come from the platform default charset. Because hash keeps its value below 2^28,
     * the mask and cast leave the number unchanged, so the id is never negative. For example, "A"
     * gives byte 65, so the id is 65, and an empty name gives 0.
     */
    public final int hashId(String name)
    {
        byte[] s = name.getBytes();
        return (int) (hash(s) & 0x00000000ffffffffL);
    }

    // ELF-style hash over the bytes
    public long hash(byte[] key) {
        // h stays below 2^28 after each step. The shift brings it below 2^32 plus 255, and any
        // bits from 28 up are first folded down into bits 4 to 9 and then cleared.
        long h = 0;
        for (int i = 0; i < key.length; i++) {
            h = (h << 4) + (key[i] & 0xFF);

            // 0xF0000000 is an int literal, so it is sign-extended when widened to long. g
            // therefore takes every bit of h from bit 28 upward, not only bits 28 to 31.
            long g = h & 0xF0000000;
            if (g != 0) {
                h ^= g >> 24;
                h ^= g;
            }
        }
        return h;
    }

    /**
     * Does nothing until show has set builder. A custom layout is updated when remoteViews is set,
     * which happens once buildCustomNotification has run. Otherwise the standard progress bar and
     * text are used. The update is only posted when key maps to an id recorded by show.
     */
    public void updateProgress(int progress, String key) {
        if (notificationManager == null || builder == null) return;
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.wsa, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.s4q, View.GONE);
            // The maximum is fixed at 100, so progress is read as a percentage; a value of 100 or
            // more fills the bar.
            remoteViews.setProgressBar(R.id.wsa, 100, progress, false);
        } else {
            builder.setContentText(progress + StringDecoder.decode(new byte[]{}, 68));
            builder.setProgress(100, progress, false);
            if (progress >= 100) {
                builder.setContentText(StringDecoder.decode(new byte[]{}, 57));
            }
        }
        String id = idMap.get(key);
        if (!TextUtils.isEmpty(id)) {
            notificationManager.notify(Integer.parseInt(id), builder.build());
        }
    }

    /**
     * Stores the new layout in the shared remoteViews field as well as attaching it to the
     * builder. Later calls to updateProgress and showCompleted edit this same object before
     * reposting.
     */
    public final NotificationCompat.Builder buildCustomNotification(Context context, int notifyId, String notifyTitle, String notifyText, String flag, int drawable, int type) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.lcr);
        remoteViews.setImageViewResource(R.id.ozl, drawable);
        remoteViews.setTextViewText(R.id.r5i, notifyTitle);
        remoteViews.setTextViewText(R.id.s4q, notifyText);

        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(StringDecoder2.decode(new byte[]{}, 174));
        intent.putExtra(StringDecoder.decode(new byte[]{}, 212), type);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 159), notifyId);
        intent.putExtra(StringDecoder2.decode(new byte[]{}, 92), flag);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(String.valueOf(notifyId), notifyTitle, NotificationManager.IMPORTANCE_MIN);
            mChannel.setDescription(notifyText);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            mChannel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notifyId))
                .setContentTitle(notifyTitle)
                .setContentText(notifyText)
                .setSmallIcon(drawable)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(notifyId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), drawable))
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);
        return builder;
    }

    public File getFile(String flag) {
        return fileMap.get(flag);
    }

    /**
     * Hides the custom progress bar and shows the text line, or fills the standard bar to 100.
     */
    public void showCompleted(File file, String flag) {
        if (notificationManager == null || builder == null) return;
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.wsa, View.GONE);
            remoteViews.setTextViewText(R.id.r5i, StringDecoder2.decode(new byte[]{}, 240));
            remoteViews.setViewVisibility(R.id.s4q, View.VISIBLE);
            remoteViews.setProgressBar(R.id.wsa, 100, 100, false);
        } else {
            builder.setContentText(StringDecoder.decode(new byte[]{}, 155));
            builder.setProgress(100, 100, false);
        }
        // When flag has no recorded id, a fixed fallback string is parsed as the id instead.
        String id = StringDecoder2.decode(new byte[]{}, 177);
        if (idMap != null && !TextUtils.isEmpty(flag) && idMap.containsKey(flag)) {
            id = idMap.get(flag);
        }
        if (!TextUtils.isEmpty(id)) {
            notificationManager.notify(Integer.parseInt(id), builder.build());
        }
        // The file is stored even when nothing is posted, so getFile(flag) can still return it
        // afterwards.
        fileMap.put(flag, file);
    }

    public void show(String title, String content, String flag, int type, int style) {
        // An empty or null flag is ignored, because it is the key for every later lookup.
        if (TextUtils.isEmpty(flag)) return;
        // The id is a hash of flag, so showing the same flag again reuses its id and channel and
        // replaces the earlier notification.
        int id = hashId(flag);
        idMap.put(flag, String.valueOf(id));
        if (style == 2) {
            builder = buildCustomNotification(context, id, title, content, flag, defaultIconRes, type);
        } else if (style != 3) {
            builder = buildNotification(context, id, title, content, flag, defaultIconRes, type);
        }
        notification = builder.build();
        // Cancelling first makes the notification appear again instead of being updated silently
        // in place. cancel removes the idMap entry keyed by the id's text, not the flag entry just
        // added.
        cancel(id);
        notificationManager.notify(id, notification);
    }
}
