// Stands in for MSA OAID SDK's IdSupplier (the real one can't be had here).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
