/*
 * A singleton with one public, unsynchronized flag; GameExample sets it after MCApi.init and
 * before any channel is initialized.
 */
package com.weldatra.paysdk.config.login;

/**
 * The player's answers that the SDK must respect.
 */
public class LoginState {
    private static final LoginState sInstance = new LoginState();

    public static LoginState getInstance() {
        return sInstance;
    }

    /**
     * False until the game sets it, once the player has accepted the privacy terms.
     */
    public boolean deviceInfoAllowed = false;
}
