// Stand-in for the CTCC sign-in library's timeouts in milliseconds, which this stand-in, answering
// at once, does not need.
package cn.com.chinatelecom.account.api;

public class CtSetting {
    public CtSetting(int connectTimeout, int readTimeout, int totalTimeout) {
    }
}
