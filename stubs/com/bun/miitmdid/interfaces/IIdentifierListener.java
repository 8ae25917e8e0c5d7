// Stands in for MSA OAID SDK's IIdentifierListener (the real one can't be had here).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
