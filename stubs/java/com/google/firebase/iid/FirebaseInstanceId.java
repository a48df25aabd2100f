package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId: the token is made once per install and kept in the
 * app's private storage.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;
    private final SharedPreferences store;

    private FirebaseInstanceId(Context context) {
        store = context.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
    }

    static void init(Context context) {
        instance = new FirebaseInstanceId(context.getApplicationContext());
    }

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        String token = store.getString("token", null);
        if (token == null) {
            // Makes a random UUID at once; Firebase's getToken() may instead return null while it
            // fetches.
            token = UUID.randomUUID().toString();
            store.edit().putString("token", token).apply();
        }
        return token;
    }
}
