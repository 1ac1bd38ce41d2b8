// Stand-in for the CUCC wo channel library's result listener.
package com.unikuwei.mianmi.account.shield;

public interface ResultListener {
    void onResult(String result);
}
