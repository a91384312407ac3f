// Stand-in for Firebase's start-up provider: on the first start makes the push token and tells the app's FirebaseInstanceIdService.
package com.google.firebase.iid;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.List;

/**
 * Declared in the app's manifest (as Firebase's own provider would be merged in); it serves no
 * data.
 */
public final class FirebaseInitProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        // Unlike Firebase's provider, which initialises FirebaseApp, this one only makes a token
        // and starts the app's services for the event.
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        if (!instanceId.hasToken()) {
            instanceId.getToken();
            Intent event = new Intent(FirebaseInstanceIdService.ACTION_INSTANCE_ID_EVENT)
                    .setPackage(context.getPackageName());
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(event, 0);
            for (ResolveInfo info : services) {
                Intent intent = new Intent(event).setComponent(
                        new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
                try {
                    context.startService(intent);
                } catch (RuntimeException e) {
                    Log.w("FirebaseInitProvider", "could not start " + info.serviceInfo.name, e);
                }
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
