// Stand-in for the CTCC sign-in library's result listener.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
