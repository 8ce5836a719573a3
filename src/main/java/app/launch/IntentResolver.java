/*
 * Picks a single handling app for an implicit intent. resolveBestActivity queries matching
 * activities together with their filters and chooses one in this order: by one package name, then
 * by the URI host listed in the filter, then by a second package, then by display name.
 * setPackageFor pins the intent to the chosen package, and matchesAuthority is the host test used
 * in the second step.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import codec.StringDecoder;
import codec.StringDecoder2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentResolver {
    /**
     * 是否包含对应的authority
     */
    public static boolean matchesAuthority(Intent intent, ResolveInfo info) {
        // Without a data URI there is no host to compare, so the result is false.
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        // info.filter is filled only when the query passes GET_RESOLVED_FILTER, as
        // resolveBestActivity does.
        if (info.filter.hasDataAuthority(data)) {
            Iterator<IntentFilter.AuthorityEntry> iterator = info.filter.authoritiesIterator();
            while (iterator != null && iterator.hasNext()) {
                IntentFilter.AuthorityEntry authority = iterator.next();
                // Matches on host alone; port and path are not compared.
                if (TextUtils.equals(authority.getHost(), data.getHost())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setPackageFor(Intent intent, Context context) {
        // An intent with no scheme is left without a package.
        if (intent == null || intent.getScheme() == null) {
            return;
        }
        ResolveInfo info = resolveBestActivity(intent, context);
        if (info == null) {
            return;
        }
        intent.setPackage(info.activityInfo.packageName);
    }

    public static ResolveInfo resolveBestActivity(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER fills info.filter, which matchesAuthority reads.
        List<ResolveInfo> appList = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (appList == null) {
            return null;
        }
        if (appList.size() == 1) {
            // 只有一个可处理的activity的直接返回
            return appList.get(0);
        }
        // Reached only when the list is empty.
        if (appList.size() <= 1) {
            // 没有可处理该intent的activity
            return null;
        }
        // 指定包名的activity优先，其次是authority匹配的，再次是备选包名的
        ResolveInfo fallback = null;
        ResolveInfo preferred = null;
        // Sorting by display name makes the first authority match and the first-element default
        // independent of query order.
        Collections.sort(appList, new ResolveInfo.DisplayNameComparator(pm));
        for (ResolveInfo info : appList) {
            // If several activities share one of these packages, the last one in sorted order is
            // kept.
            if (TextUtils.equals(info.activityInfo.packageName, StringDecoder.decode(new byte[]{}, 100))) {
                fallback = info;
            } else if (TextUtils.equals(info.activityInfo.packageName, StringDecoder2.decode(new byte[]{}, 70))) {
                preferred = info;
            }
        }

        ResolveInfo match = null;
        if ((match = preferred) == null) {
            // uri的authority完全匹配
            for (ResolveInfo info : appList) {
                // Example: handlers sorted A, B, C, none in either named package, and only B's
                // filter lists the intent's host; then B is returned, and if none lists it, A.
                if (IntentResolver.matchesAuthority(intent, info)) {
                    match = info;
                    break;
                }
            }
        }

        if (match == null && fallback != null) {
            match = fallback;
        }

        if (match == null) {
            // 取排序后的第一个
            match = appList.get(0);
        }

        return match;
    }
}
