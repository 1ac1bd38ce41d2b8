/*
 * Holds the game's context and fills SdkConfig from an asset; init must run before anything reads
 * either of them.
 */
package com.weldatra.open;

import android.content.Context;

import com.weldatra.paysdk.config.SdkConfig;
import com.weldatra.paysdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's entry point. init must run first: it keeps the game's context and loads the app's
 * asset "sdk_config.properties". Without that asset every setting is empty and every channel stays
 * off.
 */
public class MCApi {
    private static final String TAG = "MCApi";
    private static final String CONFIG_ASSET = "sdk_config.properties";
    private Context context;

    MCApi() {
    }

    public void init(Context context) {
        this.context = context;
        InputStream in = null;
        // A missing asset is only logged: in stays null, and load(null) then clears every setting.
        try {
            in = context.getAssets().open(CONFIG_ASSET);
        } catch (IOException e) {
            Logger.error(TAG, "no " + CONFIG_ASSET + ": " + e);
        }
        SdkConfig.getInstance().load(in);
    }

    /**
     * Null until init has run.
     */
    public Context getContext() {
        return context;
    }
}
