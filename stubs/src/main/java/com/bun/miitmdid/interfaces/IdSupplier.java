// Stand-in for the device-id library's answer.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
