// Stand-in for the device-id library's answer object: this device's OAID is one random UUID kept
// for the process.
package com.bun.miitmdid.pojo;

import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public class IdSupplierImpl implements IdSupplier {
    private static final String OAID = UUID.randomUUID().toString();

    public IdSupplierImpl() {
    }

    @Override
    public String getOAID() {
        return OAID;
    }
}
